/*
 * Connects BlockedUsersActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor looks up each annotated field by id in the source view and routes clicks on the
 * close view to onClose. unbind clears all of that again and may run only once.
 */
package com.k9.snaphub.activities.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.RecyclerViewFastScroller;

public class BlockedUsersActivity_ViewBinding implements Unbinder {

    private BlockedUsersActivity target;

    /**
     * Kept so that unbind can detach the click listener it installed.
     */
    private View closeView;

    @UiThread
    public BlockedUsersActivity_ViewBinding(final BlockedUsersActivity target, View source) {

        this.target = target;

        // Each lookup fails at once if the layout lacks the id or holds a different view type; the
        // quoted text names the field in that error.
        this.target.ContactsList = Utils.findRequiredViewAsType(source, R.id.ContactsList, "field 'ContactsList'", RecyclerView.class);
        this.target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
        this.target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.titleToolbar, "field 'titleToolbar'", TextView.class);
        this.target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
        this.target.emptyContacts = Utils.findRequiredViewAsType(source, R.id.emptyContacts, "field 'emptyContacts'", LinearLayout.class);

        View view = closeView = Utils.findRequiredView(source, R.id.closeCV, "method 'onClose'");
        // DebouncingOnClickListener drops clicks fired in quick succession, so a double tap calls
        // onClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClose();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {

        final BlockedUsersActivity target = this.target;


        // The target is nulled on the first unbind, so a second call reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }


        this.target = null;
        target.ContactsList = null;
        target.fastScroller = null;
        target.titleToolbar = null;
        target.header = null;
        target.emptyContacts = null;

        // Removing the listener stops the close view from keeping a reference to the activity
        // after unbinding.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
