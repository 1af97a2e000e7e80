package com.k9.snaphub.activities.messages;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.k9.snaphub.helpers.AppHelper;

/**
 * On a long press over a message row, starts an action mode with the activity as its callback and
 * selects that row. It does nothing if the row's message is unselectable or a mode is already
 * active. The mode is kept in the activity's actionMode field, which other code shares.
 */
class MessagesPopupActivity$RecyclerViewBenOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MessagesPopupActivity activity;

    private MessagesPopupActivity$RecyclerViewBenOnGestureListener(MessagesPopupActivity messagesPopupActivity) {
        this.activity = messagesPopupActivity;
    }

    MessagesPopupActivity$RecyclerViewBenOnGestureListener(MessagesPopupActivity messagesPopupActivity, byte dummy) {
        this(messagesPopupActivity);
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        try {
            // Any exception while finding the row or its message is caught below and only logged,
            // so the press then has no effect.
            View child = this.activity.messagesList.findChildViewUnder(event.getX(), event.getY());
            int i = this.activity.messagesList.getChildAdapterPosition(child);
            if (!this.activity.messagesAdapter.getMessage(i).isUnselectable()) {
                // While a mode is active, this returns before super.onLongPress, so the press
                // neither starts a second mode nor toggles the row.
                if (this.activity.actionMode != null)
                    return;
                // The mode is stored before toggleSelection, so the toggle runs with actionMode
                // already set.
                this.activity.actionMode = this.activity.startActionMode(this.activity);
                this.activity.toggleSelection(i);
            }
            super.onLongPress(event);
            return;
        }catch (Exception e) {
            AppHelper.logDebug();
        }
    }
}
