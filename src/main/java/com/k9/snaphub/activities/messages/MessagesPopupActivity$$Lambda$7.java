/*
 * Click listener that calls sendMessage on the captured activity directly, not through an access$
 * method.
 */
package com.k9.snaphub.activities.messages;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$7 implements View.OnClickListener {
  private final MessagesPopupActivity arg$1;

  private MessagesPopupActivity$$Lambda$7(MessagesPopupActivity arg$1) {
    this.arg$1 = arg$1;
  }

  public static View.OnClickListener lambdaFactory$(MessagesPopupActivity arg$1) {
    return new MessagesPopupActivity$$Lambda$7(arg$1);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View view) {
    // The clicked view is ignored, so every view using this listener triggers the same send.
    this.arg$1.sendMessage();
  }
}
