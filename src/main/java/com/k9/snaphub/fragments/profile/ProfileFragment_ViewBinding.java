/*
 * Connects ProfileFragment's five view fields to views found by id in the inflated layout, and
 * clears them again in unbind. The constructor requires each id to exist with the stated type.
 * unbind may run only once, because it nulls target first and a second call then throws
 * IllegalStateException.
 */
package com.k9.snaphub.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.titleAppBar = Utils.findRequiredViewAsType(source, R.id.titleAppBar, "field 'titleAppBar'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", ImageButton.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.options, "field 'options'", TextView.class);
    target.sendMessage = Utils.findRequiredViewAsType(source, R.id.sendMessage, "field 'sendMessage'", TextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleAppBar = null;
    target.closeBtn = null;
    target.options = null;
    target.sendMessage = null;
    target.containerLayout = null;
  }
}
