package com.k9.snaphub.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.k9.snaphub.activities.CrashActivity;
import com.k9.snaphub.app.SocApplication;

/**
 * The app's default handler for uncaught exceptions: it opens CrashActivity in a new task and
 * ends the crashed process, so the crash screen (and the main screen it leads back to) run in a
 * fresh one.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("SnapHub", "Uncaught exception in " + thread.getName(), throwable);
        Context context = SocApplication.getInstance();
        Intent intent = new Intent(context, CrashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
