/*
 * Binds the contact-transfer screen's views with ButterKnife. The constructor assigns the list,
 * fast scroller and title view to the activity's fields, and routes clicks on the close view to
 * onClose through a debouncing listener. unbind undoes this once and fails if it is called again.
 */
package com.k9.snaphub.activities.messages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.RecyclerViewFastScroller;

public class TransferMessageContactsActivity_ViewBinding implements Unbinder {
    private TransferMessageContactsActivity target;
    /**
     * Kept so unbind can detach the click listener.
     */
    private View closeView;
    @UiThread
    public TransferMessageContactsActivity_ViewBinding(final TransferMessageContactsActivity target, View source) {
        this.target = target;
        target.ContactsList = Utils.findRequiredViewAsType(source, R.id.ContactsList, "field 'ContactsList'", RecyclerView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastScroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", TextView.class);
        // Required lookup: binding fails at once if the layout lacks this view.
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
        TransferMessageContactsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind hits the guard above and throws.
        this.target = null;
        target.ContactsList = null;
        target.fastScroller = null;
        target.titleToolbar = null;

        // Detaching the listener stops the view from keeping the activity reachable.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
