/*
 * Keeps an AutoCompleteTextView's suggestion drop-down beside the line the cursor is on, and caps
 * the view at 16 visible lines once its text grows that long. Before each edit, the drop-down
 * offset is recomputed from the current layout. After each edit, the line count decides whether
 * scrolling is switched on.
 */
package com.k9.snaphub.helpers.editTextHelper;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.widget.AutoCompleteTextView;
import android.widget.Scroller;

import com.k9.snaphub.helpers.AppHelper;

/**
 * <p>
 * AutoCompleteTextView listener that moves the drop-down to the cursor line
 * and makes the view scrollable once it reaches 16 lines.
 */
public class AutoCompleteTextChangeListener implements TextWatcher {
    /**
     * The view whose layout, drop-down and line limit this listener changes.
     */
    private AutoCompleteTextView mTextView;
    /**
     * Used only to build the Scroller once the text reaches 16 lines.
     */
    private Context mContext;

    public AutoCompleteTextChangeListener(Context context, AutoCompleteTextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        try {
            Layout layout = mTextView.getLayout();
            int pos = mTextView.getSelectionStart();
            int line = layout.getLineForOffset(pos);
            int baseline = layout.getLineBaseline(line);
            int DropDownVerticalOffset = mTextView.getHeight();
            // The drop-down hangs below the view, so subtracting the view height lifts it to the
            // cursor line's baseline: a height of 400 and a baseline of 150 give an offset of
            // -250.
            mTextView.setDropDownVerticalOffset(baseline - DropDownVerticalOffset);
        } catch (Exception e) {
            // Exceptions, such as a null layout before the view is first laid out, are only
            // logged, and the previous offset stays.
            AppHelper.logError();

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // This runs on every change while the text has 16 or more lines, and dropping below 16
        // undoes none of it.
        if (mTextView.getLineCount() >= 16) {

            mTextView.setScroller(new Scroller(mContext));
            mTextView.setMaxLines(16);
            mTextView.setVerticalScrollBarEnabled(true);
            mTextView.setMovementMethod(new ScrollingMovementMethod());

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
