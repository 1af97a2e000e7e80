/*
 * Runnable that, when run, passes the activity captured at creation to
 * MessagesPopupActivity.access$5900, deferring that call to whoever executes it.
 */
package com.k9.snaphub.activities.messages;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$5 implements Runnable {
  private final MessagesPopupActivity arg$1;

  private MessagesPopupActivity$$Lambda$5(MessagesPopupActivity arg$1) {
    this.arg$1 = arg$1;
  }

  /**
   * Each call creates a new Runnable holding the given activity.
   */
  public static Runnable lambdaFactory$(MessagesPopupActivity arg$1) {
    return new MessagesPopupActivity$$Lambda$5(arg$1);
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    MessagesPopupActivity.access$5900(this.arg$1);
  }
}
