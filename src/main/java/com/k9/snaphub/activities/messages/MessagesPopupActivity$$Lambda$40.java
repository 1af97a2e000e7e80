/*
 * Runnable holding an activity and a MessagesModel from creation; run passes both to
 * MessagesPopupActivity.access$9300.
 */
package com.k9.snaphub.activities.messages;

import com.k9.snaphub.models.messages.MessagesModel;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$40 implements Runnable {
  private final MessagesPopupActivity arg$1;
  /**
   * The reference is stored when the factory is called, so the same model object reaches
   * access$9300 however late run executes.
   */
  private final MessagesModel arg$2;

  private MessagesPopupActivity$$Lambda$40(MessagesPopupActivity arg$1, MessagesModel arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  public static Runnable lambdaFactory$(MessagesPopupActivity arg$1, MessagesModel arg$2) {
    return new MessagesPopupActivity$$Lambda$40(arg$1, arg$2);
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    MessagesPopupActivity.access$9300(this.arg$1, this.arg$2);
  }
}
