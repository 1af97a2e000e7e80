/*
 * Connects ChangePasswordActivity's three password fields, title and save button to its fields,
 * and the save and close buttons to onSave and onClose. The constructor runs on the UI thread with
 * the inflated layout. unbind, allowed once, clears those fields and detaches both listeners.
 */
package com.k9.snaphub.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Binds ChangePasswordActivity's form fields and its two click handlers; unbind reverses it.
 */
public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    private View saveView;

    private View closeView;

    @UiThread
    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of another type, throws an IllegalStateException that names the
        // quoted field.
        target.currentPassword = Utils.findRequiredViewAsType(source, R.id.currentPassword, "field 'currentPassword'", EditText.class);
        target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'newPassword'", EditText.class);
        target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirmPassword, "field 'confirmPassword'", EditText.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.titleChangePassword, "field 'title'", TextView.class);
        // One lookup serves both the saveBtn field and the onSave click, so the description names
        // both. castView then checks the type for the field.
        view = Utils.findRequiredView(source, R.id.savePasswordBtn, "field 'saveBtn' and method 'onSave'");
        target.saveBtn = Utils.castView(view, R.id.savePasswordBtn, "field 'saveBtn'", TextView.class);
        saveView = view;
        // Debounced, so a quick double tap cannot send two password changes: further clicks are
        // dropped until the main thread re-enables them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeChangePassword, "method 'onClose'");
        closeView = view;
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
        ChangePasswordActivity target = this.target;
        // The target is nulled before anything else, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentPassword = null;
        target.newPassword = null;
        target.confirmPassword = null;
        target.title = null;
        target.saveBtn = null;

        saveView.setOnClickListener(null);
        saveView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
