/*
 * Wires MainActivity's view fields for ButterKnife. The constructor finds each id in the source
 * view and casts it to the field's type, failing if a view is missing. unbind nulls every field
 * and drops the target.
 */
package com.k9.snaphub.activities.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a second unbind uses this to detect the repeat.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.homeTab = Utils.findRequiredViewAsType(source, R.id.homeTab, "field 'homeTab'", ImageButton.class);
        target.searchTab = Utils.findRequiredViewAsType(source, R.id.searchtab, "field 'searchTab'", ImageButton.class);
        target.exploreTab = Utils.findRequiredViewAsType(source, R.id.explore, "field 'exploreTab'", ImageButton.class);
        target.notificationsTab = Utils.findRequiredViewAsType(source, R.id.notificationsTab, "field 'notificationsTab'", ImageButton.class);
        target.profileTab = Utils.findRequiredViewAsType(source, R.id.profileTab, "field 'profileTab'", ImageButton.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
        target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", FrameLayout.class);
        target.adParentLyout = Utils.findRequiredViewAsType(source, R.id.adParentLayout, "field 'adParentLyout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeTab = null;
        target.searchTab = null;
        target.exploreTab = null;
        target.notificationsTab = null;
        target.profileTab = null;
        target.tabLayout = null;
        target.mView = null;
        target.adParentLyout = null;
    }
}
