/*
 * Binds the comments screen's views with ButterKnife. The constructor fills the activity's view
 * fields, then wires the send button to onSendComment and the close view to onClose with
 * debouncing click listeners. unbind nulls every bound field, then detaches both listeners. It may
 * run only once.
 */
package com.k9.snaphub.activities.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class CommentsActivity_ViewBinding implements Unbinder {
    private CommentsActivity target;
    /**
     * Held so unbind can detach the send listener. The same view is also stored in the activity's
     * commentSendBtn field.
     */
    private View sendButtonView;
    private View closeView;
    @UiThread
    public CommentsActivity_ViewBinding(final CommentsActivity target, View source) {
        this.target = target;
        target.CommentList = Utils.findRequiredViewAsType(source, R.id.CommentList, "field 'CommentList'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.message_empty, "field 'messageEmpty'", TextView.class);
        target.messageEmptyIcon = Utils.findRequiredViewAsType(source, R.id.message_empty_icon, "field 'messageEmptyIcon'", TextView.class);
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.commentInput = Utils.findRequiredViewAsType(source, R.id.commentInput, "field 'commentInput'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // One required lookup serves both the field and the click method. castView then checks
        // that it is an ImageButton.
        sendButtonView = Utils.findRequiredView(source, R.id.commentSendBtn, "field 'commentSendBtn' and method 'onSendComment'");
        target.commentSendBtn = Utils.castView(sendButtonView, R.id.commentSendBtn, "field 'commentSendBtn'", ImageButton.class);
        // The debouncing listener drops rapid repeat taps, so one press does not call
        // onSendComment twice.
        sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendComment();
            }
        });
        // The close view is needed only for its click, so it gets no activity field.
        closeView = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentsActivity target = this.target;
        // Guards against a second unbind, which would otherwise fail later on the null listener
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call reaches the guard.
        this.target = null;
        target.CommentList = null;
        target.emptyLayout = null;
        target.messageEmpty = null;
        target.messageEmptyIcon = null;
        target.titleToolbar = null;
        target.swipeRefreshLayout = null;
        target.commentInput = null;
        target.progressBar = null;
        target.commentSendBtn = null;

        // Listeners are removed last, so the views no longer reach the activity through their
        // click handlers.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
