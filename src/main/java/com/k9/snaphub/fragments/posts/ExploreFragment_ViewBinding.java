/*
 * Copies six views from the inflated fragment_explore root into ExploreFragment's fields when the
 * fragment binds, and sets them back to null in unbind. The binding keeps its fragment only from
 * construction until that single unbind.
 */
package com.k9.snaphub.fragments.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Fills ExploreFragment's bound fields from fragment_explore and clears them on unbind.
 */
public class ExploreFragment_ViewBinding implements Unbinder {
    private ExploreFragment target;

    @UiThread
    public ExploreFragment_ViewBinding(ExploreFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or its view is not of the given
        // class. The quoted text names the field in that error, so a layout that drops or retypes
        // a view fails here, at bind time.
        target.exploreList = Utils.findRequiredViewAsType(source, R.id.exploreList, "field 'exploreList'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
        target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.messageEmpty, "field 'messageEmpty'", TextView.class);
        target.messageEmptyIcon = Utils.findRequiredViewAsType(source, R.id.messageEmptyIcon, "field 'messageEmptyIcon'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.exploreTitle, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreFragment target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the fragment's view fields are null, so the fragment must not reach them
        // after unbind.
        target.exploreList = null;
        target.swipeRefreshLayout = null;
        target.emptyLayout = null;
        target.messageEmpty = null;
        target.messageEmptyIcon = null;
        target.title = null;
    }
}
