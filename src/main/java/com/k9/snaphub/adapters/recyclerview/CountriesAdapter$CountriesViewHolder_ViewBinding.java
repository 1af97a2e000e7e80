/*
 * Binds a CountriesViewHolder's two TextView fields to the item views with IDs countryName and
 * countryCode, and clears them on unbind. Both views are required, so a layout without either ID
 * fails at binding. Unbind works once, because the target reference is dropped on the first call.
 */
package com.k9.snaphub.adapters.recyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class CountriesAdapter$CountriesViewHolder_ViewBinding implements Unbinder {
  private CountriesAdapter.CountriesViewHolder target;

  @UiThread
  public CountriesAdapter$CountriesViewHolder_ViewBinding(CountriesAdapter.CountriesViewHolder target,
      View source) {
    this.target = target;

    target.countryName = Utils.findRequiredViewAsType(source, R.id.countryName, "field 'countryName'", TextView.class);
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.countryCode, "field 'countryCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountriesAdapter.CountriesViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.countryCode = null;
  }
}
