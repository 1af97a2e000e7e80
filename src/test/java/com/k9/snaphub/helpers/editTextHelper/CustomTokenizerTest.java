/*
 * Pins CustomTokenizer's token bounds on plain strings: where a token starts before the cursor,
 * where it ends after it, and the text added when a token is completed.
 */
package com.k9.snaphub.helpers.editTextHelper;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The @mention and #tag autocomplete of the publish screen rests on these token bounds. */
@RunWith(RobolectricTestRunner.class)
public class CustomTokenizerTest {
    private final CustomTokenizer tokenizer = new CustomTokenizer();

    @Test
    public void tokenStartsAtTheMarkerBeforeTheCursor() {
        // The start is the index of the marker itself: in "hi @bo" the '@' is at 3, so 3, not 4.
        assertEquals(3, tokenizer.findTokenStart("hi @bo", 6));
        assertEquals(3, tokenizer.findTokenStart("hi #tag", 7));
        // Without '@' or '#' the token starts at 0, the start of the text.
        assertEquals(0, tokenizer.findTokenStart("no marker", 9));
    }

    @Test
    public void tokenEndsAtTheNextSpace() {
        // From index 4 in "hi @bob there", the first space is at 7, so the end is 7.
        assertEquals(7, tokenizer.findTokenEnd("hi @bob there", 4));
        // With no later space, the end is the text's length, 6.
        assertEquals(6, tokenizer.findTokenEnd("hi @bo", 4));
    }

    @Test
    public void completedTokenGetsOneSpace() {
        // Completion appends exactly one space after the token.
        assertEquals("@bob ", tokenizer.terminateToken(new SpannableString("@bob")).toString());
    }
}
