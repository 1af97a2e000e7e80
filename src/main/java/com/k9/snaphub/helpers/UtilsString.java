package com.k9.snaphub.helpers;

import android.content.Context;
import android.text.SpannableString;

import com.k9.snaphub.helpers.editTextHelper.TextSpan;

import java.util.ArrayList;

public class UtilsString {

    /**
     * Turns the Java-style escapes that message, status and group-name texts may carry back into
     * characters: \n, \t, \r, \b, \f, \", \', \\ and \\uXXXX (how emoji travel in escaped text).
     * Anything else, including a malformed escape, is kept as written. Null stays null.
     */
    public static String unescape(String text) {
        if (text == null || text.indexOf('\\') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c != '\\' || i + 1 >= length) {
                out.append(c);
                continue;
            }
            char next = text.charAt(i + 1);
            switch (next) {
                case 'n': out.append('\n'); i++; break;
                case 't': out.append('\t'); i++; break;
                case 'r': out.append('\r'); i++; break;
                case 'b': out.append('\b'); i++; break;
                case 'f': out.append('\f'); i++; break;
                case '"': out.append('"'); i++; break;
                case '\'': out.append('\''); i++; break;
                case '\\': out.append('\\'); i++; break;
                case 'u':
                    if (isHex(text, i + 2, i + 6)) {
                        out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                        i += 5;
                    } else {
                        out.append(c);
                    }
                    break;
                default:
                    out.append(c);
                    break;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String text, int start, int end) {
        if (end > text.length()) {
            return false;
        }
        for (int i = start; i < end; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Upper-cases the first character only: "weekend hikers" gives "Weekend hikers".
     */
    public static String capitalizeFirst(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Drops the separator left after the last name of a " ,"-joined list: "You ,sam ," gives
     * "You ,sam".
     */
    public static String removeLastComma(String text) {
        if (text.endsWith(" ,")) {
            return text.substring(0, text.length() - 2);
        }
        if (text.endsWith(",")) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * The {start, end} ranges of each word that begins with tag ('#' or '@'): the tag itself and
     * the letters, digits, underscores and inner dots after it. A tag inside a word ("a@b") or with nothing
     * after it is skipped. "hi #dogs and @sam" with '#' gives [{3, 8}].
     */
    public static ArrayList<int[]> findTagRanges(String text, char tag) {
        ArrayList<int[]> ranges = new ArrayList<>();
        if (text == null) {
            return ranges;
        }
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (text.charAt(i) != tag) {
                continue;
            }
            if (i > 0 && isWordChar(text.charAt(i - 1))) {
                continue;
            }
            int end = i + 1;
            while (end < length && (isWordChar(text.charAt(end)) || text.charAt(end) == '.')) {
                end++;
            }
            // A dot may sit inside a name ("@sam.jones") but not end it ("#dogs.").
            while (end > i + 1 && text.charAt(end - 1) == '.') {
                end--;
            }
            if (end > i + 1) {
                ranges.add(new int[]{i, end});
            }
            i = end - 1;
        }
        return ranges;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * Wraps a link or place text in a TextSpan (underlined) when the mode is "FOR_TEXT", the one
     * mode the screens use; any other mode gives the text unstyled.
     */
    public static CharSequence toSpannable(CharSequence text, Context context, String mode) {
        SpannableString spannable = new SpannableString(text);
        if ("FOR_TEXT".equals(mode)) {
            spannable.setSpan(new TextSpan(context), 0, spannable.length(), 0);
        }
        return spannable;
    }
}
