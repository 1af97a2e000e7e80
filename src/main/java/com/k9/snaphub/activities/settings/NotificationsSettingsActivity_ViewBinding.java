/*
 * Connects a NotificationsSettingsActivity to the views under source. The constructor looks up the
 * toolbar title, the four switches and the three sound labels by id and stores them in the
 * activity's fields. It then gives the close button and the three sound rows click listeners that
 * call the matching activity method. The clickable views are also kept here, so that unbind can
 * detach their listeners. unbind clears every field the constructor set, and it may run only once
 * for each binding.
 */
package com.k9.snaphub.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Binds NotificationsSettingsActivity's switches and sound labels and its row click handlers;
 * unbind reverses it.
 */
public class NotificationsSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first by unbind. A null value is how unbind recognises a
     * binding that has already been released.
     */
    private NotificationsSettingsActivity target;

    /**
     * Kept only so unbind can remove this view's listener. The three row views below are kept for
     * the same reason.
     */
    private View closeView;

    private View notificationSoundView;

    private View ringtoneView;

    private View alarmSoundView;

    @UiThread
    public NotificationsSettingsActivity_ViewBinding(final NotificationsSettingsActivity target, View source) {
        this.target = target;

        View view;
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.titleToolbar, "field 'titleToolbar'", TextView.class);
        target.notificationsSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsSwitch, "field 'notificationsSwitch'", SwitchCompat.class);
        target.previewSwitch = Utils.findRequiredViewAsType(source, R.id.previewSwitch, "field 'previewSwitch'", SwitchCompat.class);
        target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.soundSwitch, "field 'soundSwitch'", SwitchCompat.class);
        target.hapticSwitch = Utils.findRequiredViewAsType(source, R.id.hapticSwitch, "field 'hapticSwitch'", SwitchCompat.class);
        target.notificationSoundText = Utils.findRequiredViewAsType(source, R.id.notificationSoundText, "field 'notificationSoundText'", TextView.class);
        target.ringtoneText = Utils.findRequiredViewAsType(source, R.id.ringtoneText, "field 'ringtoneText'", TextView.class);
        target.alarmSoundText = Utils.findRequiredViewAsType(source, R.id.alarmSoundText, "field 'alarmSoundText'", TextView.class);
        // Click targets are looked up untyped, because only their listener is needed. The
        // description string names the handler method for the failure message.
        view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        closeView = view;
        // DebouncingOnClickListener drops a click that comes too soon after another, so a quick
        // double tap calls onClose only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.notificationSoundBtn, "method 'onNotificationSound'");
        notificationSoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNotificationSound();
            }
        });
        view = Utils.findRequiredView(source, R.id.ringtoneBtn, "method 'onRingtone'");
        ringtoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRingtone();
            }
        });
        view = Utils.findRequiredView(source, R.id.alarmSoundBtn, "method 'onAlarmSound'");
        alarmSoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAlarmSound();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationsSettingsActivity target = this.target;
        // A second unbind throws instead of doing nothing, so each binding must be paired with
        // exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any field, so the check above still stops a repeat call even if
        // a later step throws.
        this.target = null;

        target.titleToolbar = null;
        target.notificationsSwitch = null;
        target.previewSwitch = null;
        target.soundSwitch = null;
        target.hapticSwitch = null;
        target.notificationSoundText = null;
        target.ringtoneText = null;
        target.alarmSoundText = null;

        // Removing the listeners lets go of the anonymous classes that capture the activity, so
        // the views no longer keep it reachable.
        closeView.setOnClickListener(null);
        closeView = null;
        notificationSoundView.setOnClickListener(null);
        notificationSoundView = null;
        ringtoneView.setOnClickListener(null);
        ringtoneView = null;
        alarmSoundView.setOnClickListener(null);
        alarmSoundView = null;
    }
}
