/*
 * Touch listener that forwards the captured activity, the touched view and the event to
 * MessagesPopupActivity.access$6200.
 */
package com.k9.snaphub.activities.messages;

import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$8 implements View.OnTouchListener {
  private final MessagesPopupActivity arg$1;

  private MessagesPopupActivity$$Lambda$8(MessagesPopupActivity arg$1) {
    this.arg$1 = arg$1;
  }

  public static View.OnTouchListener lambdaFactory$(MessagesPopupActivity arg$1) {
    return new MessagesPopupActivity$$Lambda$8(arg$1);
  }

  @Override
  @LambdaForm$Hidden
  public boolean onTouch(View view, MotionEvent event) {
    // The boolean goes back to Android unchanged; true marks the touch as consumed, so the view's
    // own touch handling is skipped.
    return MessagesPopupActivity.access$6200(this.arg$1, view, event);
  }
}
