/*
 * Holds the single running application object and sets up process-wide state on start: Realm, a
 * foreground tracker, a boot service, a default crash handler and the UI locale. Static helpers
 * reach it through getInstance, so they work only after onCreate has stored it. getRealm opens a
 * Realm named from a string resource plus a preference suffix, and deletes the file instead of
 * migrating when the schema changes. Screen sizes and dp conversion share display metrics cached
 * on first use.
 */
package com.k9.snaphub.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.k9.snaphub.helpers.ExceptionHandler;
import com.k9.snaphub.helpers.ForegroundRuning;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.backup.Backup;
import com.k9.snaphub.helpers.files.backup.GoogleDriveBackupHandler;
import com.k9.snaphub.interfaces.NetworkListener;
import com.k9.snaphub.receivers.NetworkChangeListener;
import com.k9.snaphub.services.BootService;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

public class SocApplication extends Application {
    static SocApplication instance;

    public static synchronized SocApplication getInstance() {
        return instance;

    }

    public static Realm getRealm() {

        return Realm.getInstance(new RealmConfiguration.Builder().name(getInstance().getString(2131689534) + PreferenceManager.getDatabaseSuffix(getInstance()) + ".realm").deleteRealmIfMigrationNeeded().build());

    }

    private DisplayMetrics displayMetrics = null;

    public final int getScreenHeight() {
        if (displayMetrics == null) {
            displayMetrics = getResources().getDisplayMetrics();
        }
        return displayMetrics.heightPixels;
    }

    public final int getScreenWidth() {
        if (displayMetrics == null) {
            displayMetrics = getResources().getDisplayMetrics();
        }
        return displayMetrics.widthPixels;
    }

    public final int dpToPx(float dp) {
        if (displayMetrics == null) {
            displayMetrics = getResources().getDisplayMetrics();
        }
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28 px.
        return (int) (0.5f + dp * displayMetrics.density);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance and the static helpers work for the steps below.
        instance = this;
        Realm.init(this);

        ForegroundRuning.init(this);
        startService(new Intent(this, BootService.class));
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        // to change language
        if (!PreferenceManager.getLanguage(this).equals("")) {
            Locale myLocale = new Locale(PreferenceManager.getLanguage(this));
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            // Only system locales like en_US, with a region after en, save en as the choice.
            if (Locale.getDefault().toString().startsWith("en_")) {
                PreferenceManager.setLanguage(this, "en");

            }
        }
    }

    public static void setNetworkListener(NetworkListener listener) {
        NetworkChangeListener.networkListener = listener;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs once the base context is attached, before onCreate.
        MultiDex.install(this);
    }

    @NonNull
    public static Backup createBackupHandler() {
        return new GoogleDriveBackupHandler();
    }

}
