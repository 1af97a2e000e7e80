/*
 * Clickable span that only turns underlining on and leaves the paint's other settings as they are.
 * Its click handler is empty, so taps have no effect.
 */
package com.k9.snaphub.helpers.editTextHelper;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextSpan extends ClickableSpan {

    private final Context context;

    public TextSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {// update drawing state
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {


    }

}
