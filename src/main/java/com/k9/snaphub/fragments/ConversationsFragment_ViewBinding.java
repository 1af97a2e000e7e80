/*
 * Copies the four views that ConversationsFragment declares with @BindView from the inflated
 * layout into its fields, and sets those fields back to null on unbind.
 */
package com.k9.snaphub.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.CustomProgressView;

public class ConversationsFragment_ViewBinding implements Unbinder {
    private ConversationsFragment target;

    @UiThread
    public ConversationsFragment_ViewBinding(ConversationsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type, and names the
        // field in the message.
        target.ConversationList = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'ConversationList'", RecyclerView.class);
        target.emptyConversations = Utils.findRequiredViewAsType(source, R.id.emptyConversations, "field 'emptyConversations'", LinearLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progressBarLoad, "field 'progressBarLoad'", CustomProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind call throws
        // IllegalStateException instead of running twice.
        ConversationsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ConversationList = null;
        target.emptyConversations = null;
        target.mSwipeRefreshLayout = null;
        target.progressBarLoad = null;
    }
}
