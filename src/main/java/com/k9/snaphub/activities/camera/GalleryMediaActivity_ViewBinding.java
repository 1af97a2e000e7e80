/*
 * Wires GalleryMediaActivity to its layout. The constructor looks up the tab layout, the pager and
 * the title view in the given root and stores them in the activity's fields. It also routes clicks
 * on the close button to closeActivity. unbind reverses all of this and can run only once per
 * binding.
 */
package com.k9.snaphub.activities.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class GalleryMediaActivity_ViewBinding implements Unbinder {
  private GalleryMediaActivity target;

  private View closeButtonView;

  @UiThread
  public GalleryMediaActivity_ViewBinding(final GalleryMediaActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type, so a layout change
    // fails at bind time rather than at first use.
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTablayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'closeActivity'");
    closeButtonView = view;
    // The debouncing listener drops rapid repeat taps, so closeActivity is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryMediaActivity target = this.target;
    // A second unbind call fails here instead of nulling fields that may already belong to a new
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTablayout = null;
    target.mViewPager = null;
    target.mToolbar = null;

    // Removing the listener drops the anonymous class's reference to the activity, letting it be
    // collected.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
