/*
 * Connects a MessagesPopupActivity to its layout. The constructor assigns each required view to
 * the matching target field. The set of fields closely follows MessagesActivity's binding, adding
 * emojiIconLayout and leaving out the toolbar row, reveal frame and attachment icons. No click
 * listeners are attached, so unbind only has to clear fields, and it may run once.
 */
package com.k9.snaphub.activities.messages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class MessagesPopupActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check in unbind relies on this.
   */
  private MessagesPopupActivity target;

  @UiThread
  public MessagesPopupActivity_ViewBinding(MessagesPopupActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming its field if the id is absent from the
    // layout or the view has the wrong type, so the popup layout must contain every id listed
    // here.
    target.mView = Utils.findRequiredViewAsType(source, R.id.coordinateLayout, "field 'mView'", LinearLayout.class);
    target.messagesList = Utils.findRequiredViewAsType(source, R.id.list, "field 'messagesList'", RecyclerView.class);
    target.SendButton = Utils.findRequiredViewAsType(source, R.id.group_send_button, "field 'SendButton'", ImageButton.class);
    target.SendRecordButton = Utils.findRequiredViewAsType(source, R.id.group_send_record_button, "field 'SendRecordButton'", ImageButton.class);
    target.PictureButton = Utils.findRequiredViewAsType(source, R.id.profile_imageBtn, "field 'PictureButton'", ImageButton.class);
    target.EmoticonButton = Utils.findRequiredViewAsType(source, R.id.imageViewEmoticons, "field 'EmoticonButton'", ImageView.class);
    target.keyboradBtn = Utils.findRequiredViewAsType(source, R.id.keyboardBtn, "field 'keyboradBtn'", ImageView.class);
    target.messageWrapper = Utils.findRequiredViewAsType(source, R.id.message_wrapper, "field 'messageWrapper'", EmojiconEditText.class);
    target.ToolbarTitle = Utils.findRequiredViewAsType(source, R.id.textView_main_toolbar_title, "field 'ToolbarTitle'", EmojiconTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.ToolbarImage = Utils.findRequiredViewAsType(source, R.id.imageView_main_toolbar, "field 'ToolbarImage'", ImageView.class);
    target.statusUser = Utils.findRequiredViewAsType(source, R.id.textview_main_toolbar_status, "field 'statusUser'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_loader, "field 'mProgressBar'", ProgressBar.class);
    // Bound only for the popup; the sticker_select id is not bound for MessagesActivity.
    target.emojiIconLayout = Utils.findRequiredViewAsType(source, R.id.sticker_select, "field 'emojiIconLayout'", FrameLayout.class);
    target.BackButton = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'BackButton'", AppCompatImageView.class);
    target.SendMessageLayout = Utils.findRequiredViewAsType(source, R.id.group_send_message_layout, "field 'SendMessageLayout'", LinearLayout.class);
    target.groupLeftSendMessageLayout = Utils.findRequiredViewAsType(source, R.id.group_left_send_message_layout, "field 'groupLeftSendMessageLayout'", LinearLayout.class);
    // Untyped lookup: any view under this id is accepted, as for recordPanel and
    // slideTextContainer.
    target.sendMessagePanel = Utils.findRequiredView(source, R.id.send_message_panel_layout, "field 'sendMessagePanel'");
    target.recordTimeText = Utils.findRequiredViewAsType(source, R.id.recording_time_text, "field 'recordTimeText'", TextView.class);
    target.recordPanel = Utils.findRequiredView(source, R.id.record_panel, "field 'recordPanel'");
    target.slideTextContainer = Utils.findRequiredView(source, R.id.slideTextView, "field 'slideTextContainer'");
    target.slideToCancelText = Utils.findRequiredViewAsType(source, R.id.slideToCancelRecord, "field 'slideToCancelText'", TextView.class);
    // Unlike in MessagesActivity, the close and clear buttons are only stored as fields here. Any
    // clicks on them have to be handled by the popup activity itself.
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.search_close_btn, "field 'closeBtn'", ImageView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchInput'", TextInputEditText.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.search_clear_btn, "field 'clearBtn'", ImageView.class);
    target.searchView = Utils.findRequiredView(source, R.id.search, "field 'searchView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesPopupActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding is marked released before any field is touched.
    this.target = null;

    // Nulls every field the constructor set, releasing the views for collection. Activity code
    // that runs after unbind must expect null for all of them.
    target.mView = null;
    target.messagesList = null;
    target.SendButton = null;
    target.SendRecordButton = null;
    target.PictureButton = null;
    target.EmoticonButton = null;
    target.keyboradBtn = null;
    target.messageWrapper = null;
    target.ToolbarTitle = null;
    target.toolbar = null;
    target.ToolbarImage = null;
    target.statusUser = null;
    target.mProgressBar = null;
    target.emojiIconLayout = null;
    target.BackButton = null;
    target.SendMessageLayout = null;
    target.groupLeftSendMessageLayout = null;
    target.sendMessagePanel = null;
    target.recordTimeText = null;
    target.recordPanel = null;
    target.slideTextContainer = null;
    target.slideToCancelText = null;
    target.closeBtn = null;
    target.searchInput = null;
    target.clearBtn = null;
    // No listeners were attached, so there is nothing to detach after the last field.
    target.searchView = null;
  }
}
