package com.k9.snaphub.helpers.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.k9.snaphub.R;

/**
 * Asks the user to rate the app once they have used it enough: at least LAUNCHES_UNTIL_PROMPT
 * launches and EVENTS_UNTIL_PROMPT significant events (tab changes, profile actions, settings
 * entries). "Later" starts the count again; "Rate now" and "No, thanks" end the prompts for good.
 */
public class RateHelper {

    private static final String PREFS_NAME = "snaphub_rate";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_DONE = "done";

    private static final int LAUNCHES_UNTIL_PROMPT = 5;
    private static final int EVENTS_UNTIL_PROMPT = 10;

    /**
     * Only one prompt is shown at a time.
     */
    private static boolean showing;

    public static void onLaunch(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).apply();
        showIfDue(context);
    }

    public static void significantEvent(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(KEY_EVENTS, prefs.getInt(KEY_EVENTS, 0) + 1).apply();
        showIfDue(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The dialog needs a visible activity; from any other context the counts just keep growing.
     */
    private static void showIfDue(Context context) {
        SharedPreferences prefs = prefs(context);
        if (showing || prefs.getBoolean(KEY_DONE, false)
                || prefs.getInt(KEY_LAUNCHES, 0) < LAUNCHES_UNTIL_PROMPT
                || prefs.getInt(KEY_EVENTS, 0) < EVENTS_UNTIL_PROMPT) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        showing = true;
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_DONE, true).apply();
                    openStorePage(context);
                })
                .setNeutralButton(R.string.rate_later, (dialog, which) ->
                        prefs.edit().putInt(KEY_LAUNCHES, 0).putInt(KEY_EVENTS, 0).apply())
                .setNegativeButton(R.string.rate_no_thanks, (dialog, which) ->
                        prefs.edit().putBoolean(KEY_DONE, true).apply())
                .setOnDismissListener(dialog -> showing = false)
                .show();
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
