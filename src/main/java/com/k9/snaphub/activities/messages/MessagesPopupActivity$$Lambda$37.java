/*
 * Binds an activity and a MessagesModel at creation, so a later call to a with a realm argument
 * hands all three to MessagesPopupActivity.access$9000.
 */
package com.k9.snaphub.activities.messages;

import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.as;
import io.realm.ax;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$37 implements ax {
  private final MessagesPopupActivity arg$1;
  /**
   * The model reference is fixed at construction; access$9000 receives this same object whenever a
   * runs, not one looked up at that time.
   */
  private final MessagesModel arg$2;

  private MessagesPopupActivity$$Lambda$37(MessagesPopupActivity arg$1, MessagesModel arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  public static ax lambdaFactory$(MessagesPopupActivity arg$1, MessagesModel arg$2) {
    return new MessagesPopupActivity$$Lambda$37(arg$1, arg$2);
  }

  @Override
  @LambdaForm$Hidden
  public void a(as realm) {
    MessagesPopupActivity.access$9000(this.arg$1, this.arg$2, realm);
  }
}
