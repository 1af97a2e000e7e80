/*
 * Connects ChatsSettingsActivity's title, two switches, text-size group and three colour labels to
 * its fields. It also connects six rows (close, wallpaper, backup and the three colours) to the
 * activity's handler methods. The constructor runs once on the UI thread, with the inflated layout
 * as its source. unbind, allowed only once, nulls the activity's fields and removes every click
 * listener set here. It leaves alone the switch and radio-group listeners that the activity added
 * itself.
 */
package com.k9.snaphub.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Binds ChatsSettingsActivity's switches, text sizes and colour labels and its row click handlers;
 * unbind reverses it.
 */
public class ChatsSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind; a null here marks the bindings as cleared.
     */
    private ChatsSettingsActivity target;

    /**
     * Each clickable row is kept only so that unbind can remove its listener.
     */
    private View closeView;

    private View wallpaperView;

    private View backupView;

    private View primaryColorView;

    private View secondaryColorView;

    private View accentColorView;

    @UiThread
    public ChatsSettingsActivity_ViewBinding(final ChatsSettingsActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required: a missing id, or a view of the wrong type, throws an
        // IllegalStateException naming the quoted field.
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.titleToolbar, "field 'titleToolbar'", TextView.class);
        target.autoSaveSwitch = Utils.findRequiredViewAsType(source, R.id.autoSaveSwitch, "field 'autoSaveSwitch'", SwitchCompat.class);
        target.readReceiptSwitch = Utils.findRequiredViewAsType(source, R.id.readReceiptSwitch, "field 'readReceiptSwitch'", SwitchCompat.class);
        target.textSizeGroup = Utils.findRequiredViewAsType(source, R.id.textSizeGroup, "field 'textSizeGroup'", RadioGroup.class);
        target.primaryColorText = Utils.findRequiredViewAsType(source, R.id.primaryColorText, "field 'primaryColorText'", TextView.class);
        target.secondaryColorText = Utils.findRequiredViewAsType(source, R.id.secondaryColorText, "field 'secondaryColorText'", TextView.class);
        target.accentColorText = Utils.findRequiredViewAsType(source, R.id.accentColorText, "field 'accentColorText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        closeView = view;
        // All six click listeners are debounced together. After any one fires, further clicks on
        // any debounced view are dropped until the main thread runs the posted re-enable, so a
        // double tap opens only one colour dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.wallpaperBtn, "method 'onWallpaper'");
        wallpaperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onWallpaper();
            }
        });
        view = Utils.findRequiredView(source, R.id.backupBtn, "method 'onBackup'");
        backupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackup();
            }
        });
        // Each of the three colour rows calls its own handler, which passes its label and key on
        // to chooseColor.
        view = Utils.findRequiredView(source, R.id.primaryColorBtn, "method 'onPrimaryColor'");
        primaryColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPrimaryColor();
            }
        });
        view = Utils.findRequiredView(source, R.id.secondaryColorBtn, "method 'onSecondaryColor'");
        secondaryColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSecondaryColor();
            }
        });
        view = Utils.findRequiredView(source, R.id.accentColorBtn, "method 'onAccentColor'");
        accentColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAccentColor();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatsSettingsActivity target = this.target;
        // Reading the target into a local and nulling the field first makes a second unbind throw
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields bound here are cleared; the listeners the activity set on the switches
        // and the group stay on those views.
        target.titleToolbar = null;
        target.autoSaveSwitch = null;
        target.readReceiptSwitch = null;
        target.textSizeGroup = null;
        target.primaryColorText = null;
        target.secondaryColorText = null;
        target.accentColorText = null;

        // Each listener is removed before its row reference is dropped, because the field is the
        // only handle this class has to that view.
        closeView.setOnClickListener(null);
        closeView = null;
        wallpaperView.setOnClickListener(null);
        wallpaperView = null;
        backupView.setOnClickListener(null);
        backupView = null;
        primaryColorView.setOnClickListener(null);
        primaryColorView = null;
        secondaryColorView.setOnClickListener(null);
        secondaryColorView = null;
        accentColorView.setOnClickListener(null);
        accentColorView = null;
    }
}
