/*
 * Robolectric tests of app start-up: the boot screen's frame animation and its hand-off to
 * sign-in, sign-in opening the desktop, and the default uncaught-exception handler scheduling the
 * crash screen. Time is advanced through TestSupport.runFor, so the timing assertions depend on
 * those durations. Boot frames are identified by the resource id each drawable was created from.
 */
package com.ralvanor.windows_10_emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Returns the drawable resource id the ImageView currently shows, which is how a frame of the
     * boot animation is identified.
     */
    private static int frame(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bootScreenAnimatesThenOpensSignIn() throws Exception {
        MainActivity boot = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView image = boot.findViewById(R.id.img_load_boot);
        assertEquals(R.drawable.boot1, frame(image));

        // After 1500 ms the animation must have moved off its first frame, and a back press during
        // it is ignored: the screen stays open and starts nothing.
        TestSupport.runFor(1500);
        assertNotEquals(R.drawable.boot1, frame(image));
        boot.onBackPressed();
        assertFalse(boot.isFinishing());
        assertNull(shadowOf(boot).getNextStartedActivity());

        // By 8500 ms in total the frames have cycled back to boot1 and LoginActivity has been
        // started.
        TestSupport.runFor(7000);
        assertEquals(R.drawable.boot1, frame(image));
        LoginActivity login = TestSupport.openStarted(boot);
        assertEquals("Sign in", ((TextView) login.findViewById(R.id.textview2)).getText().toString());

        // Reads the private loading_boot counter by reflection. If it is unchanged 300 ms later,
        // the boot timer stopped after the hand-off.
        Field counter = MainActivity.class.getDeclaredField("loading_boot");
        counter.setAccessible(true);
        double stopped = counter.getDouble(boot);
        TestSupport.runFor(300);
        assertEquals(stopped, counter.getDouble(boot), 0);
    }

    @Test
    public void closedBootScreenStopsItsAnimation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView image = controller.get().findViewById(R.id.img_load_boot);
        // Destroying the activity must cancel its timer, so 1300 ms later the ImageView still
        // shows boot1.
        controller.pause().stop().destroy();
        TestSupport.runFor(1300);
        assertEquals(R.drawable.boot1, frame(image));
    }

    @Test
    public void signingInOpensTheDesktop() throws Exception {
        // Called before the desktop is built, as DesktopActivityTest.setUp also does.
        TestSupport.knowClipLengths();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textview2).performClick();

        DesktopActivity desktop = TestSupport.openStarted(login);
        assertEquals(View.VISIBLE, desktop.findViewById(R.id.taskbar_layout).getVisibility());
        assertEquals(View.GONE, desktop.findViewById(R.id.start_bar_1).getVisibility());
        assertEquals(View.GONE, desktop.findViewById(R.id.list_this_pc_long).getVisibility());
    }

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionSchedulesTheCrashScreenWithItsTrace() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException that carries the status, so the handler's
        // exit does not end the test JVM. The empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(),
                    new IllegalStateException("outer", new IllegalArgumentException("inner cause")));
            fail("the handler should end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 2", expected.getMessage());
        } finally {
            // Restores the previous manager and clears the default handler so later tests run
            // without either.
            System.setSecurityManager(previous);
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        // Besides exiting with status 2, the handler must have killed the process and scheduled an
        // alarm whose PendingIntent opens DebugActivity.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent crash = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DebugActivity.class.getName(), crash.getComponent().getClassName());
        String trace = crash.getStringExtra("error");
        // Both the exception and its cause must appear in the "error" extra.
        assertTrue(trace, trace.contains("java.lang.IllegalStateException: outer"));
        assertTrue(trace, trace.contains("java.lang.IllegalArgumentException: inner cause"));

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, crash).setup().get();
        ViewGroup content = debug.findViewById(android.R.id.content);
        // DebugActivity's content is a ScrollView whose child TextView must show that extra
        // unchanged.
        TextView shown = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        assertEquals(trace, shown.getText().toString());
    }
}
