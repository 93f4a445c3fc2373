package com.ralvanor.windows_10_emulator;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in its host, Robolectric, from the manifest's launcher activity through
 * the boot screen and sign-in to the desktop, and says which screen it reached. Not part of the
 * test suite; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launchToDesktop() throws Exception {
        TestSupport.knowClipLengths();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity screen = Robolectric.buildActivity(
                Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        report(screen);

        TestSupport.runFor(8500);
        screen = TestSupport.openStarted(screen);
        report(screen);

        screen.findViewById(R.id.textview2).performClick();
        screen = TestSupport.openStarted(screen);
        TestSupport.runFor(300);
        TextView time = screen.findViewById(R.id.time);
        TextView date = screen.findViewById(R.id.date);
        System.out.println("Reached " + screen.getClass().getSimpleName() + ": taskbar clock "
                + time.getText() + ", " + date.getText());
        assertTrue(screen instanceof DesktopActivity);
    }

    private static void report(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
    }
}
