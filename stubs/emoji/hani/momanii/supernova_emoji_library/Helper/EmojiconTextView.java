package hani.momanii.supernova_emoji_library.Helper;

/*
 * Stand-in for the supernova emoji library's EmojiconTextView (which no reachable registry
 * serves): a TextView for texts that can hold emoji (statuses, chat titles). Emoji are plain
 * Unicode text here, drawn by the system font.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
