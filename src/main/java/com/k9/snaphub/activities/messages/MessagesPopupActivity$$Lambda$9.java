/*
 * Focus listener that forwards the captured activity and Context, plus the view and its new focus
 * state, to MessagesPopupActivity.access$6300.
 */
package com.k9.snaphub.activities.messages;

import android.content.Context;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$9 implements View.OnFocusChangeListener {
  private final MessagesPopupActivity arg$1;
  /**
   * Stored apart from the activity, so access$6300 gets whichever Context the factory was given.
   */
  private final Context arg$2;

  private MessagesPopupActivity$$Lambda$9(MessagesPopupActivity arg$1, Context arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  public static View.OnFocusChangeListener lambdaFactory$(MessagesPopupActivity arg$1, Context arg$2) {
    return new MessagesPopupActivity$$Lambda$9(arg$1, arg$2);
  }

  @Override
  @LambdaForm$Hidden
  public void onFocusChange(View view, boolean hasFocus) {
    // Both gaining focus (true) and losing it (false) are forwarded.
    MessagesPopupActivity.access$6300(this.arg$1, this.arg$2, view, hasFocus);
  }
}
