/*
 * Robolectric tests of the desktop screen: clock, boot sound, start menu, volume panel, app list,
 * pinned tiles, power dialog, the This PC menu and taskbar shortcuts. setUp fixes the music
 * stream's maximum volume at 15, then each test calls open to build a resumed DesktopActivity.
 * Helper methods install fake launcher apps, advance the main looper past animations and pop the
 * next started activity. Colours are read from ColorDrawable backgrounds and images from their
 * source resource id.
 */
package com.ralvanor.windows_10_emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {

    /**
     * Parallel to TILE_PACKAGES: the tile at index i is expected to launch the package at the same
     * index.
     */
    private static final int[] TILES = {R.id.img_app_youtube, R.id.img_app_whatsapp, R.id.img_app_facebook,
            R.id.img_app_playstore, R.id.img_app_gmail};
    private static final String[] TILE_PACKAGES = {"com.google.android.youtube", "com.whatsapp",
            "com.facebook.katana", "com.android.vending", "com.google.android.gm"};

    private ActivityController<DesktopActivity> controller;
    private DesktopActivity desktop;

    @Before
    public void setUp() {
        TestSupport.knowClipLengths();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The volume slider's maximum follows this value, so 15 here gives a slider maximum of 15
        // in the volume test.
        shadowOf(audio).setStreamMaxVolume(15);
    }

    private DesktopActivity open() {
        controller = Robolectric.buildActivity(DesktopActivity.class).setup();
        desktop = controller.get();
        return desktop;
    }

    /**
     * Looks up views in the activity most recently built by open.
     */
    private View view(int id) {
        return desktop.findViewById(id);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Idles the main looper 400 ms so the tested show and hide animations reach their end state
     * before it is checked.
     */
    private static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Each call consumes one started intent from the shadow's queue; null means nothing further
     * was started.
     */
    private String started() {
        Intent next = shadowOf(desktop).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Registers a component pkg.Main with a MAIN/LAUNCHER filter and the given label, so the
     * package counts as an installed launchable app.
     */
    private static void install(String pkg, String label) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void clockShowsTimeAndDate() throws Exception {
        open();
        // Time is read before and after the looper runs so the check still passes if the minute or
        // day changes in between.
        Date before = new Date();
        TestSupport.runFor(300);
        Date after = new Date();
        String time = ((TextView) view(R.id.time)).getText().toString();
        String date = ((TextView) view(R.id.date)).getText().toString();
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yy");
        assertTrue(time, time.equals(clock.format(before)) || time.equals(clock.format(after)));
        assertTrue(date, date.equals(day.format(before)) || date.equals(day.format(after)));

        // After destroy the clock must no longer write, so the marker text survives another 300
        // ms.
        controller.pause().stop().destroy();
        ((TextView) view(R.id.time)).setText("stopped");
        TestSupport.runFor(300);
        assertEquals("stopped", ((TextView) view(R.id.time)).getText().toString());
    }

    @Test
    public void bootSoundPlaysFrom2001Ms() throws Exception {
        open();
        // Reads the private boot MediaPlayer by reflection; it is expected to be playing from a
        // position of at least 2001 ms.
        Field field = DesktopActivity.class.getDeclaredField("boot");
        field.setAccessible(true);
        MediaPlayer boot = (MediaPlayer) field.get(desktop);
        assertTrue(boot.isPlaying());
        assertTrue(boot.getCurrentPosition() >= 2001);
    }

    @Test
    public void startButtonOpensAndClosesTheStartMenu() {
        open();
        View menu = view(R.id.start_bar_1);
        View start = view(R.id.img_start_btn_white);
        EditText search = (EditText) view(R.id.edittext1);

        // Opening animates the menu to 0.7 alpha and swaps the start button, search box, search
        // icon and text colour to their open-menu values.
        start.performClick();
        animate();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(0.7f, menu.getAlpha(), 0.01f);
        assertEquals(0xFF616161, background(start));
        assertEquals(Color.WHITE, background(view(R.id.cortona_and_search)));
        assertEquals(R.drawable.windows_search_ico, image(view(R.id.img_cortona)));
        assertEquals(Color.BLACK, search.getCurrentTextColor());

        // Closing is checked without animate(), so the menu is hidden and the tested colours
        // restored on the click itself.
        start.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(Color.BLACK, background(start));
        assertEquals(0xFF616161, background(view(R.id.cortona_and_search)));
        assertEquals(R.drawable.cortona_icon_black, image(view(R.id.img_cortona)));
        assertEquals(Color.WHITE, search.getCurrentTextColor());
    }

    @Test
    public void desktopTapClosesStartMenuThisPcMenuAndVolumePanel() {
        open();
        View panel = view(R.id.vol_control_layout);
        view(R.id.img_start_btn_white).performClick();
        view(R.id.icon_this_pc).performLongClick();
        view(R.id.img_spkr).performClick();
        // The shown volume panel sits at translation 0; hidden, it sits dp(60) lower.
        animate();
        assertEquals(0f, panel.getTranslationY(), 0.01f);

        // One tap on the desktop closes all three overlays.
        view(R.id.desktop_layout).performClick();
        animate();
        assertEquals(View.GONE, view(R.id.start_bar_1).getVisibility());
        assertEquals(Color.BLACK, background(view(R.id.img_start_btn_white)));
        assertEquals(View.GONE, view(R.id.list_this_pc_long).getVisibility());
        assertEquals(dp(60), panel.getTranslationY(), 0.01f);

        // The tap also resets the start button's toggle, so its next click opens the menu instead
        // of closing it.
        view(R.id.img_start_btn_white).performClick();
        assertEquals(View.VISIBLE, view(R.id.start_bar_1).getVisibility());
    }

    @Test
    public void appListShowsLauncherAppsByLabelAndStartsTheTappedOne() {
        install("org.example.zebra", "Zebra notes");
        install("org.example.abacus", "abacus");
        open();
        ListView apps = (ListView) view(R.id.listview_my_apps);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) apps.getAdapter().getView(i, null, apps);
            shown.append(((TextView) row.getChildAt(1)).getText()).append('|');
        }
        // Three rows appear, the installed pair plus this app, ordered by label ignoring case:
        // "abacus" comes before "Windows" although a plain String comparison would put the
        // lowercase label last.
        assertEquals("abacus|Windows 10 Emulator|Zebra notes|", shown.toString());

        // Position 2 is "Zebra notes", so its registered Main component is started.
        apps.performItemClick(null, 2, 2);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.zebra", "org.example.zebra.Main"), next.getComponent());
    }

    @Test
    public void pinnedTilesToastWhenTheAppIsMissingOrCannotStart() {
        open();
        // With no package present, each tile toasts "App not installed" and starts nothing.
        for (int tile : TILES) {
            ShadowToast.reset();
            view(tile).performClick();
            assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
        // A package installed without a launcher activity gives "App can't be opened" instead, and
        // still nothing starts.
        for (int i = 0; i < TILES.length; i++) {
            PackageInfo noLauncher = new PackageInfo();
            noLauncher.packageName = TILE_PACKAGES[i];
            shadowOf(desktop.getPackageManager()).installPackage(noLauncher);
            view(TILES[i]).performClick();
            assertEquals("App can't be opened", ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
    }

    @Test
    public void pinnedTilesStartTheInstalledApp() {
        // Once installed with a launcher entry, each tile starts an activity in its own package.
        for (String pkg : TILE_PACKAGES) {
            install(pkg, pkg);
        }
        open();
        for (int i = 0; i < TILES.length; i++) {
            view(TILES[i]).performClick();
            Intent next = shadowOf(desktop).getNextStartedActivity();
            assertEquals(TILE_PACKAGES[i], next.getComponent().getPackageName());
        }
    }

    @Test
    public void speakerSlidesTheVolumePanelUpAndDown() {
        open();
        View panel = view(R.id.vol_control_layout);
        // The panel starts INVISIBLE, becomes VISIBLE at translation 0 on the first speaker click,
        // and slides down dp(60) on the second.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        view(R.id.img_spkr).performClick();
        animate();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0f, panel.getTranslationY(), 0.01f);
        view(R.id.img_spkr).performClick();
        animate();
        assertEquals(dp(60), panel.getTranslationY(), 0.01f);
    }

    @Test
    public void volumeSliderSetsStreamReadoutAndIconBands() {
        open();
        SeekBar slider = (SeekBar) view(R.id.seekbar_vol_control);
        AudioManager audio = (AudioManager) desktop.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(15, slider.getMax());
        // Rows are {progress, readout, icon}. The readout is progress*100/max truncated: 11*100/15
        // = 73.3 gives 73, and 10 gives 66. The icon bands are 11 to 15, 6 to 10, 1 to 5, and 0
        // for mute.
        int[][] steps = {{15, 100, R.drawable.win_spkr_3}, {11, 73, R.drawable.win_spkr_3},
                {10, 66, R.drawable.win_spkr_2}, {6, 40, R.drawable.win_spkr_2},
                {5, 33, R.drawable.win_spkr_1}, {1, 6, R.drawable.win_spkr_1}, {0, 0, R.drawable.win_spkr_mute}};
        for (int[] step : steps) {
            slider.setProgress(step[0]);
            // Each slider move also sets STREAM_MUSIC to the same value.
            assertEquals(step[0], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            assertEquals(String.valueOf(step[1]), ((TextView) view(R.id.volume_num)).getText().toString());
            assertEquals("progress " + step[0], step[2], image(view(R.id.img_spkr)));
        }

        // Reopening with a maximum of 30 shows that the readout scales with the maximum: 30 gives
        // 100 and 15 gives 50.
        shadowOf(audio).setStreamMaxVolume(30);
        open();
        slider = (SeekBar) view(R.id.seekbar_vol_control);
        slider.setProgress(30);
        assertEquals("100", ((TextView) view(R.id.volume_num)).getText().toString());
        assertEquals(R.drawable.win_spkr_3, image(view(R.id.img_spkr)));
        slider.setProgress(15);
        assertEquals("50", ((TextView) view(R.id.volume_num)).getText().toString());
    }

    @Test
    public void powerButtonDialogCancelsOrShutsDown() {
        open();
        view(R.id.img_power_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancel dismisses the dialog and leaves the desktop running.
        dialog.findViewById(R.id.cancel_help_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(desktop.isFinishing());

        view(R.id.img_power_btn).performClick();
        // OK finishes the activity, kills the process and starts the home screen through
        // ACTION_MAIN with CATEGORY_HOME.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_help_btn).performClick();
        assertTrue(desktop.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent home = shadowOf(desktop).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void longPressOnThisPcShowsItsMenuAndPropertiesOpensSystemInfo() {
        open();
        ListView menu = (ListView) view(R.id.list_this_pc_long);
        // Each of the three This PC views opens the menu on long press. The desktop tap before
        // each press closes the menu, so every press starts from closed.
        for (int id : new int[] {R.id.icon_this_pc, R.id.item_1, R.id.icon_name_this_pc}) {
            view(R.id.desktop_layout).performClick();
            view(id).performLongClick();
            assertEquals(View.VISIBLE, menu.getVisibility());
        }
        String[] entries = {"Open", "Manage", "Pin to start", "Rename", "Delete", "Properties"};
        assertEquals(entries.length, menu.getAdapter().getCount());
        for (int i = 0; i < entries.length; i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(entries[i], ((TextView) row.findViewById(R.id.custom_list_pc)).getText().toString());
        }
        // "Open" at position 0 starts nothing, while "Properties" at position 5 opens
        // SystemInfoActivity.
        menu.performItemClick(null, 0, 0);
        assertNull(started());
        menu.performItemClick(null, 5, 5);
        assertEquals(SystemInfoActivity.class.getName(), started());
    }

    @Test
    public void taskbarIconsAndStartTilesOpenTheApps() throws Exception {
        open();
        view(R.id.paint_icon_taskbar).performClick();
        assertEquals(PaintActivity.class.getName(), started());
        view(R.id.ctrl_panel_icon_task).performClick();
        assertEquals(SystemInfoActivity.class.getName(), started());

        // The start menu is opened before each tile click, and each tile closes it after starting
        // its activity.
        view(R.id.img_start_btn_white).performClick();
        view(R.id.img_ctrl_panel_st_br).performClick();
        assertEquals(SystemInfoActivity.class.getName(), started());
        assertEquals(View.GONE, view(R.id.start_bar_1).getVisibility());
        view(R.id.img_start_btn_white).performClick();
        view(R.id.img_paint_st_bar).performClick();
        assertEquals(PaintActivity.class.getName(), started());
        assertEquals(View.GONE, view(R.id.start_bar_1).getVisibility());

        // The browser icon starts BrowserActivity only after a delay: nothing at the click, the
        // activity after 300 ms.
        view(R.id.img_browser_taskbar).performClick();
        assertNull(started());
        TestSupport.runFor(300);
        assertEquals(BrowserActivity.class.getName(), started());
    }

    /**
     * Converts dp to pixels with the activity's display metrics, the unit of the panel's hidden
     * translation.
     */
    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, desktop.getResources().getDisplayMetrics());
    }
}
