/*
 * Installs a process-wide crash handler when the application starts. Any uncaught exception is
 * turned into a stack-trace string, a DebugActivity launch carrying it under the "error" extra is
 * handed to AlarmManager, and the process then kills itself.
 */
package com.ralvanor.windows_10_emulator;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class SketchApplication extends Application {
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    @Override
    public void onCreate() {
        // Captured before the replacement below, since after that call the default handler is the
        // new one.
        uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();


        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Intent intent = new Intent(getApplicationContext(), DebugActivity.class);


                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("error", getStackTrace(throwable));
                // Schedule the debug screen, then kill this process
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 11111, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // AlarmManager holds the PendingIntent in the system, so the launch can still
                // happen after this process is killed on the next line.
                mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, pendingIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(2);

                uncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        });
        super.onCreate();
    }

    private String getStackTrace(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);

        // printStackTrace already includes causes, so each step repeats the tail: for A caused by
        // B, the output holds A's full trace, then B's again.
        while (throwable != null) {
            throwable.printStackTrace(pw);
            throwable = throwable.getCause();
        }

        String stacktrace = writer.toString();
        // The text is already copied into stacktrace, so closing here does not change it.
        pw.close();

        return stacktrace;
    }
}
