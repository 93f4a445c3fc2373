/*
 * Robolectric tests of PaintActivity, run with native graphics so drawn pixels can be read back.
 * Tests tap tool and colour buttons and feed synthetic touch strokes to the canvas view inside
 * drawing_panel. They then save through the save button and decode the PNG written to the external
 * cache dir to check colours at known points. Dialog tests press buttons of the latest AlertDialog
 * and idle the main looper so the handlers run.
 */
package com.ralvanor.windows_10_emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintActivityTest {

    /**
     * Holds all twenty colour swatches. Test stroke row i lies at y = 10 + 15*i, so the rows run
     * from 10 to 295.
     */
    private static final int[] SWATCHES = {R.id.red_colour, R.id.pink_colour, R.id.purple_colour,
            R.id.dark_purple_colour, R.id.indigo_colour, R.id.blue_colour, R.id.light_blue_colour, R.id.cyan_colour,
            R.id.teal_colour, R.id.green_colour, R.id.light_green_colour, R.id.lime_colour, R.id.yellow_colour,
            R.id.amber_colour, R.id.orange_colour, R.id.dark_orange, R.id.brown_colour, R.id.grey_colour,
            R.id.blue_grey_colour, R.id.black_colour};

    private PaintActivity paint;

    @Before
    public void open() {
        paint = Robolectric.buildActivity(PaintActivity.class).setup().get();
    }

    private void tap(int id) {
        paint.findViewById(id).performClick();
    }

    /** A finger stroke across the drawing from x0 to x1 at height y. */
    private void stroke(float x0, float x1, float y) {
        // The first child of drawing_panel is the view that receives the touches.
        View canvas = ((LinearLayout) paint.findViewById(R.id.drawing_panel)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Moves every 10 px from x0+10 up to x1, all with the same event time. For 20 to 120 that
        // is ten moves before the final up at 120.
        for (float x = x0 + 10; x <= x1; x += 10) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Saves through the save button and reads back the written picture. */
    private Bitmap save() throws IOException {
        tap(R.id.btn_save_img);
        // The save button is expected to write image.png into the external cache dir. Bytes 1 to 3
        // of a PNG file spell "PNG" after the leading signature byte.
        byte[] png = Files.readAllBytes(new File(paint.getExternalCacheDir(), "image.png").toPath());
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Presses a button of the dialog that showed last. */
    private static AlertDialog press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idles so the click's dismissal and listeners have run before the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static int swatchColour(View swatch) {
        return ((ColorDrawable) swatch.getBackground()).getColor();
    }

    @Test
    public void everySwatchDrawsInTheColourItShows() throws IOException {
        for (int i = 0; i < SWATCHES.length; i++) {
            tap(SWATCHES[i]);
            // Strokes use the default width of 10, so rows 15 px apart do not overlap and x = 70
            // lies mid-stroke.
            stroke(20, 120, 10 + 15 * i);
        }
        Bitmap picture = save();
        for (int i = 0; i < SWATCHES.length; i++) {
            // Each pixel must equal the swatch's own background colour, so the shown and drawn
            // colours agree.
            assertEquals("swatch " + i, swatchColour(paint.findViewById(SWATCHES[i])), picture.getPixel(70, 10 + 15 * i));
        }
    }

    @Test
    public void sizeBarSetsTheStrokeWidthAndItsLabel() throws IOException {
        SeekBar size = paint.findViewById(R.id.seekbar_size);
        TextView label = paint.findViewById(R.id.size_displayer);
        assertEquals("10", label.getText().toString());
        size.setProgress(20);
        // At width 20, a stroke at y = 100 covers about 90 to 110: y = 108 is inside and black, y
        // = 114 is outside and white.
        assertEquals("20", label.getText().toString());
        stroke(20, 120, 100);
        Bitmap picture = save();
        assertEquals(Color.BLACK, picture.getPixel(70, 108));
        assertEquals(Color.WHITE, picture.getPixel(70, 114));

        // Zero is not accepted; the bar ends at 1 and the label shows "1".
        size.setProgress(0);
        assertEquals(1, size.getProgress());
        assertEquals("1", label.getText().toString());
    }

    @Test
    public void eraserPaintsWhiteAndPencilBringsBackTheLastColour() throws IOException {
        tap(R.id.blue_colour);
        stroke(20, 120, 50);
        tap(R.id.eraser_btn_img);
        tap(R.id.red_colour);
        // Picking red while the eraser is on still erases, so the first half of the blue line
        // turns white.
        stroke(20, 60, 50);
        tap(R.id.pencil_btn_img);
        // The pencil restores blue, the colour before the eraser, not red.
        stroke(20, 120, 100);
        Bitmap picture = save();
        int blue = swatchColour(paint.findViewById(R.id.blue_colour));
        assertEquals(Color.WHITE, picture.getPixel(40, 50));
        assertEquals(blue, picture.getPixel(100, 50));
        assertEquals(blue, picture.getPixel(70, 100));
    }

    @Test
    public void saveWritesAPngAndOpensTheSendChooser() throws IOException {
        Bitmap picture = save();
        View panel = paint.findViewById(R.id.drawing_panel);
        // The saved bitmap has the drawing panel's exact size.
        assertEquals(panel.getWidth(), picture.getWidth());
        assertEquals(panel.getHeight(), picture.getHeight());

        // Saving also starts a "Send image" chooser around an ACTION_SEND whose EXTRA_STREAM is
        // the file Uri of the saved PNG.
        Intent chooser = shadowOf(paint).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(paint.getExternalCacheDir(), "image.png")),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void newAsksFirstThenCancelKeepsAndContinueClears() throws IOException {
        stroke(20, 120, 50);
        tap(R.id.new_button_img);
        // Negative keeps the drawing: the stroke pixel is still black after "Create new?" is
        // cancelled.
        AlertDialog dialog = press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Create new?", shadowOf(dialog).getTitle().toString());
        assertEquals(Color.BLACK, save().getPixel(70, 50));

        tap(R.id.new_button_img);
        // Positive clears the canvas to white.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, save().getPixel(70, 50));
    }

    @Test
    public void backAsksBeforeExiting() {
        // Back only shows an Exit dialog; the activity finishes only after its positive button.
        paint.onBackPressed();
        AlertDialog dialog = press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you want to exit the paint?", shadowOf(dialog).getMessage().toString());
        assertFalse(paint.isFinishing());

        paint.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(paint.isFinishing());
    }
}
