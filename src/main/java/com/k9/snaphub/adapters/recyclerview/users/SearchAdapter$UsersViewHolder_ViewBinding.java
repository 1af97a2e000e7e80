/*
 * Connects each view field of a SearchAdapter.UsersViewHolder to the matching view in an inflated
 * row, and later clears those links. The constructor does all lookups at once, and unbind releases
 * them. The two calls must be paired, and unbind works only once per binding.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class SearchAdapter$UsersViewHolder_ViewBinding implements Unbinder {
    private SearchAdapter.UsersViewHolder target;

    @UiThread
    public SearchAdapter$UsersViewHolder_ViewBinding(SearchAdapter.UsersViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception if the id is missing from the row or the view has
        // another type, and the quoted text names the field. A layout change therefore shows up as
        // soon as a holder is created.
        target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.userStatus = Utils.findRequiredViewAsType(source, R.id.userStatus, "field 'userStatus'", TextView.class);
        target.followBtn = Utils.findRequiredViewAsType(source, R.id.followBtn, "field 'followBtn'", FrameLayout.class);
        target.unFollowBtn = Utils.findRequiredViewAsType(source, R.id.unFollowBtn, "field 'unFollowBtn'", FrameLayout.class);
        target.progressBarUnFollow = Utils.findRequiredViewAsType(source, R.id.progressBarUnFollow, "field 'progressBarUnFollow'", ProgressBar.class);
        target.progressBarFollow = Utils.findRequiredViewAsType(source, R.id.progressBarFollow, "field 'progressBarFollow'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAdapter.UsersViewHolder target = this.target;
        // Clearing target first makes a second unbind call throw instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImage = null;
        target.username = null;
        target.userStatus = null;
        target.followBtn = null;
        target.unFollowBtn = null;
        target.progressBarUnFollow = null;
        target.progressBarFollow = null;
    }
}
