/*
 * Connects CountryActivity's country list, search field and title to its fields, and the close
 * button to onClose. unbind, allowed once, clears them and removes that listener.
 */
package com.k9.snaphub.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Binds CountryActivity's list, search field and title, and its close button; unbind reverses it.
 */
public class CountryActivity_ViewBinding implements Unbinder {
    private CountryActivity target;

    private View closeView;

    @UiThread
    public CountryActivity_ViewBinding(final CountryActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups: a missing id, or a view of another type, throws an
        // IllegalStateException that names the quoted field.
        target.countriesList = Utils.findRequiredViewAsType(source, R.id.countriesList, "field 'countriesList'", RecyclerView.class);
        target.searchCountry = Utils.findRequiredViewAsType(source, R.id.searchCountry, "field 'searchCountry'", EditText.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.titleCountry, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.closeCountry, "method 'onClose'");
        closeView = view;
        // Debounced: repeated taps before the main thread re-enables clicks call onClose only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryActivity target = this.target;
        // The target is read and nulled first, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countriesList = null;
        target.searchCountry = null;
        target.title = null;

        // The anonymous listener holds the activity, so removing it lets the close view let go of
        // the activity.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
