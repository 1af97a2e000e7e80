package hani.momanii.supernova_emoji_library.Helper;

/*
 * Stand-in for the supernova emoji library's EmojiconEditText (which no reachable registry
 * serves): the text field of the chat and group-name screens. Emoji are plain Unicode text here,
 * drawn by the system font; EmojIconActions puts them in.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
