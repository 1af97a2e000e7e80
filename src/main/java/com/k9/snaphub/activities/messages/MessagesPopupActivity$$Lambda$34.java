/*
 * Wraps one MessagesPopupActivity so that calling a with a realm argument hands both the activity
 * and that argument to MessagesPopupActivity.access$8700.
 */
package com.k9.snaphub.activities.messages;

import io.realm.as;
import io.realm.ax;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$34 implements ax {
  private final MessagesPopupActivity arg$1;

  private MessagesPopupActivity$$Lambda$34(MessagesPopupActivity arg$1) {
    this.arg$1 = arg$1;
  }

  /**
   * Each call builds a new wrapper, so two calls with the same activity give distinct objects.
   */
  public static ax lambdaFactory$(MessagesPopupActivity arg$1) {
    return new MessagesPopupActivity$$Lambda$34(arg$1);
  }

  @Override
  @LambdaForm$Hidden
  public void a(as realm) {
    MessagesPopupActivity.access$8700(this.arg$1, realm);
  }
}
