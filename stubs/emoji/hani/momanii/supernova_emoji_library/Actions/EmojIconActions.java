package hani.momanii.supernova_emoji_library.Actions;

/*
 * Stand-in for the supernova emoji library's EmojIconActions (which no reachable registry
 * serves): a simple emoji input for an EmojiconEditText. After ShowEmojIcon() the emoji button
 * opens and closes a panel at the bottom of the screen, a grid of the Unicode face emoji; a tap
 * on one puts it into the text field at the cursor.
 */

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {

    /**
     * Told when the emoji panel opens and closes.
     */
    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }

    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private PopupWindow popup;
    private KeyboardListener keyboardListener;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * Makes the emoji button open the panel, or close it when it is open.
     */
    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup != null && popup.isShowing()) {
                    closeEmojIcon();
                } else {
                    openPanel();
                }
            }
        });
    }

    /**
     * Closes the panel if it is open.
     */
    public void closeEmojIcon() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void openPanel() {
        // The panel takes the soft keyboard's place.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        final String[] emoji = new String[0x1F64F - 0x1F600 + 1];
        for (int i = 0; i < emoji.length; i++) {
            emoji[i] = new String(Character.toChars(0x1F600 + i));
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setBackgroundColor(0xFFF5F5F5);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, emoji) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int start = Math.max(0, editText.getSelectionStart());
                int end = Math.max(0, editText.getSelectionEnd());
                editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji[position]);
            }
        });
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                context.getResources().getDisplayMetrics());
        popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardClose();
                }
            }
        });
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (keyboardListener != null) {
            keyboardListener.onKeyboardOpen();
        }
    }
}
