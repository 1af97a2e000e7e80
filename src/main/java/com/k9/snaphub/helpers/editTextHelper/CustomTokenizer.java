/*
 * Splits text for a MultiAutoCompleteTextView into tokens that begin at an '@' or '#' and end at
 * the next space, so a chosen suggestion replaces only the mention or tag under the cursor.
 */
package com.k9.snaphub.helpers.editTextHelper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public class CustomTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    public static MultiAutoCompleteTextView.Tokenizer create() {
        return new CustomTokenizer();
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {

        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0 && text.charAt(i - 1) == ' ') {
            return text;
        } else {
            // Spanned input comes back with one space appended, and its spans are copied onto the
            // new string at the same offsets.
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + " ");
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                        Object.class, sp, 0);
                return sp;
            } else {
                return "";
            }
        }
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Example: for "hi @bo" with the cursor at 6, the loop walks back to i = 4 and stops
        // because index 3 is '@'. The method then returns 3, so the symbol belongs to the token.
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != '@' && text.charAt(i - 1) != '#') {
            i--;
        }
        // Return the index of the @ or # before the cursor, or 0 if there is none
        if (i < 1 || (text.charAt(i - 1) != '@' && text.charAt(i - 1) != '#')) {
            return i;
        }
        return --i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        // Returns the index of the first space at or after the cursor, or the text length if there
        // is none: "@bo hi" with the cursor at 1 gives 3.
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }
        return len;
    }
}
