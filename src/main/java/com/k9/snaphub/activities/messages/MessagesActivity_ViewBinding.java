/*
 * Connects a MessagesActivity to its chat layout. The constructor looks up every view the activity
 * uses and assigns it to the matching target field, from the message list and send controls to the
 * record panel, search bar, reveal frame and attachment icons. Only the search close and clear
 * buttons get click listeners, which call closeSearchView and clearSearchView. unbind clears all
 * those fields and removes both listeners, and it may run once. Code in the activity can rely on
 * these fields being non-null between construction and unbind.
 */
package com.k9.snaphub.activities.messages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class MessagesActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and unbind checks it to reject a second call.
   */
  private MessagesActivity target;

  /**
   * Held apart from target.closeBtn so unbind can still reach the view after the target's fields
   * are cleared.
   */
  private View closeBtnView;

  /**
   * Same role as closeBtnView, for the clear-search button.
   */
  private View clearBtnView;

  @UiThread
  public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
    // Binding order does not matter to callers, but the first missing or mistyped view stops the
    // constructor with an IllegalStateException, leaving later fields unset.
    this.target = target;

    View view;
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
    target.ToolbarLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_toolbar, "field 'ToolbarLinearLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_loader, "field 'mProgressBar'", ProgressBar.class);
    target.BackButton = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'BackButton'", AppCompatImageView.class);
    target.SendMessageLayout = Utils.findRequiredViewAsType(source, R.id.group_send_message_layout, "field 'SendMessageLayout'", LinearLayout.class);
    target.groupLeftSendMessageLayout = Utils.findRequiredViewAsType(source, R.id.group_left_send_message_layout, "field 'groupLeftSendMessageLayout'", LinearLayout.class);
    // Bound as a plain View with no type check, so any widget under this id is accepted;
    // recordPanel and slideTextContainer below work the same way.
    target.sendMessagePanel = Utils.findRequiredView(source, R.id.send_message_panel_layout, "field 'sendMessagePanel'");
    target.recordTimeText = Utils.findRequiredViewAsType(source, R.id.recording_time_text, "field 'recordTimeText'", TextView.class);
    target.recordPanel = Utils.findRequiredView(source, R.id.record_panel, "field 'recordPanel'");
    target.slideTextContainer = Utils.findRequiredView(source, R.id.slideTextView, "field 'slideTextContainer'");
    target.slideToCancelText = Utils.findRequiredViewAsType(source, R.id.slideToCancelRecord, "field 'slideToCancelText'", TextView.class);
    // The view is fetched once and then cast, so the same instance serves as target.closeBtn and
    // as the host of the click listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.search_close_btn, "field 'closeBtn' and method 'closeSearchView'");
    // castView throws IllegalStateException if the view under this id is not an ImageView.
    target.closeBtn = Utils.castView(view, R.id.search_close_btn, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    // The listener captures the final target parameter rather than this.target, so it keeps
    // working until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeSearchView();
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchInput'", TextInputEditText.class);
    // Same pattern as the close button: one lookup feeds both the clearBtn field and the
    // clear-search listener.
    view = Utils.findRequiredView(source, R.id.search_clear_btn, "field 'clearBtn' and method 'clearSearchView'");
    target.clearBtn = Utils.castView(view, R.id.search_clear_btn, "field 'clearBtn'", ImageView.class);
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearSearchView();
      }
    });
    target.searchView = Utils.findRequiredView(source, R.id.search, "field 'searchView'");
    target.mFrameLayoutReveal = Utils.findRequiredViewAsType(source, R.id.frame_reveal, "field 'mFrameLayoutReveal'", LinearLayout.class);
    // These six attachment icons get no listeners here, so any click handling for them has to be
    // set up by the activity itself.
    target.attachCamera = Utils.findRequiredViewAsType(source, R.id.attachImage, "field 'attachCamera'", ImageView.class);
    target.attachImage = Utils.findRequiredViewAsType(source, R.id.attachPhoto, "field 'attachImage'", ImageView.class);
    target.attachAudio = Utils.findRequiredViewAsType(source, R.id.attachAudio, "field 'attachAudio'", ImageView.class);
    target.attachDocument = Utils.findRequiredViewAsType(source, R.id.attachDocument, "field 'attachDocument'", ImageView.class);
    target.attachVideo = Utils.findRequiredViewAsType(source, R.id.attachVideo, "field 'attachVideo'", ImageView.class);
    target.attachRecordVideo = Utils.findRequiredViewAsType(source, R.id.attachRecord, "field 'attachRecordVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesActivity target = this.target;
    // Calling unbind twice fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released even if a later step throws.
    this.target = null;

    // Nulling each field drops the activity's references to the views. Any activity code that
    // touches these fields after unbind will see null.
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
    target.ToolbarLinearLayout = null;
    target.mProgressBar = null;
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
    target.searchView = null;
    target.mFrameLayoutReveal = null;
    target.attachCamera = null;
    target.attachImage = null;
    target.attachAudio = null;
    target.attachDocument = null;
    target.attachVideo = null;
    target.attachRecordVideo = null;

    // Removing the listeners drops each view's hold on the activity through the captured target.
    // The locally kept views are then released too.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
  }
}
