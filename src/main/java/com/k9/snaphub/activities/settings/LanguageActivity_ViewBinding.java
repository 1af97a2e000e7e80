/*
 * Connects LanguageActivity's title and language group to its fields, and the close button to
 * onClose; unbind, allowed once, undoes it.
 */
package com.k9.snaphub.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Binds LanguageActivity's title and language list and its close handler; unbind reverses it.
 */
public class LanguageActivity_ViewBinding implements Unbinder {
    private LanguageActivity target;

    private View closeView;

    @UiThread
    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        this.target = target;

        View view;
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.titleToolbar, "field 'titleToolbar'", TextView.class);
        // Required lookups throw an IllegalStateException naming the quoted field if the id is
        // missing or the view's type differs.
        target.languageGroup = Utils.findRequiredViewAsType(source, R.id.languageGroup, "field 'languageGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        closeView = view;
        // Debounced: taps made before the main thread re-enables clicks are dropped.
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
        LanguageActivity target = this.target;
        // Nulling the target first makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleToolbar = null;
        target.languageGroup = null;

        // The listener captures the activity, so it is removed before the view reference is
        // dropped.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
