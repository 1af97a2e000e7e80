/*
 * Gesture listener for the messages list that enters selection mode on a long press. It finds the
 * list item under the touch point and looks up its message. If that message is selectable, allows
 * actions and no action mode is active, it starts an action mode with the activity as callback and
 * selects that position. Single taps keep the default behaviour.
 */
package com.k9.snaphub.activities.messages;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.messages.MessagesModel;

class MessagesActivity$RecyclerViewBenOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    final /* synthetic */ MessagesActivity activity;

    private MessagesActivity$RecyclerViewBenOnGestureListener(MessagesActivity messagesActivity) {
        this.activity = messagesActivity;
    }

    /* synthetic */ MessagesActivity$RecyclerViewBenOnGestureListener(MessagesActivity messagesActivity, byte b) {
        // The byte argument is ignored, and this constructor only delegates to the private one.
        this(messagesActivity);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return super.onSingleTapConfirmed(motionEvent);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        AppHelper.logDebug();
        try {
            // Any exception from these lookups or from starting the selection is caught below and
            // only logged, so the long press then does nothing.
            View findChildViewUnder = this.activity.messagesList.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            int childAdapterPosition = this.activity.messagesList.getChildAdapterPosition(findChildViewUnder);
            MessagesModel b = this.activity.messagesAdapter.getMessage(childAdapterPosition);
            if (b.isSelectable() && b.isActionAllowed()) {
                // An action mode that is already running means selection is active. Returning here
                // also skips super.onLongPress.
                if (this.activity.actionMode != null) {
                    return;
                }
                // The new mode is stored in the activity's actionMode before the position is
                // toggled, so later long presses see it and return early.
                this.activity.actionMode = this.activity.startActionMode(this.activity);
                this.activity.toggleSelection(childAdapterPosition);
            }
            super.onLongPress(motionEvent);
        } catch (Exception e) {
            AppHelper.logDebug();
        }
    }
}
