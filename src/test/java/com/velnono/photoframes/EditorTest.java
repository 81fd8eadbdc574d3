/*
 * Robolectric tests for the frame grid and the FullFrameActivity editor. Each test writes an 80x60
 * photo, picks it through the home screen's gallery button by answering the started intent with
 * its Uri, and taps a frame to open the editor. touch builds single- or multi-pointer MotionEvents
 * at given points, and pixel reads the centre of an ImageView's bitmap. The tests cover the grid,
 * dragging and pinching the photo, the frame and effect pickers, stickers, text, save, share and
 * wallpaper.
 */
package com.velnono.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sample.flowerphotoframesnewsamplepotrait.R;
import com.velnono.photoframes.touch.StickerRemoveListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The frame grid and the editor it opens, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * No channel is 0 or 255, so the inverted preview (55,195,235) and a gray result both differ
     * from it clearly.
     */
    private static final int PHOTO = Color.rgb(200, 60, 20);
    private File photo;

    @Before
    public void setUp() throws Exception {
        Screens.sdcard();
        Screens.grantAll();
        photo = Screens.photo("photo.png", 80, 60, PHOTO);
    }

    /** Home, gallery pick of the photo, the frame grid. */
    private GridViewFrames grid() {
        MainActivity home = Screens.home();
        home.findViewById(R.id.fromGallery).performClick();
        // Answers the picker intent the click started with RESULT_OK and the photo's file Uri.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        return Screens.open(home, GridViewFrames.class);
    }

    private static void tap(AdapterView<?> list, int position) {
        // Gets the item view from the adapter and clicks it, then idles the main looper so posted
        // work runs before the asserts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FullFrameActivity editor(int frame) {
        GridViewFrames grid = grid();
        // The grid position becomes the frame index the editor gets, so editor(2) shows bg03.
        tap((GridView) grid.findViewById(R.id.grid_view), frame);
        return Screens.open(grid, FullFrameActivity.class);
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds x,y pairs, one per pointer; pointer i gets id i.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now; meta state, buttons, device, edge flags, source and
        // flags are 0 and the x and y precision 1.
        return MotionEvent.obtain(now, now, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int pixel(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void gridShowsTenFramesAndATapMarksItAndOpensTheEditor() {
        GridViewFrames grid = grid();
        GridView frames = grid.findViewById(R.id.grid_view);
        assertEquals(10, frames.getAdapter().getCount());
        // Position 3 shows bg04: positions count from zero and the drawables from one.
        assertEquals(R.drawable.bg04, shadowOf(((ImageView) frames.getAdapter().getView(3, null, frames)).getDrawable()).getCreatedFromResId());

        tap(frames, 3);
        Intent edit = Screens.next(grid, FullFrameActivity.class);
        assertEquals(3, edit.getIntExtra("id", -1));
        assertEquals(photo.getPath(), edit.getStringExtra("imagepath"));
        // Only the tapped cell gets a visible background; cell 2 stays transparent.
        int marked = ((ColorDrawable) frames.getAdapter().getView(3, null, frames).getBackground()).getColor();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) frames.getAdapter().getView(2, null, frames).getBackground()).getColor());
        assertTrue(Color.alpha(marked) > 0);
    }

    @Test
    public void editorShowsThePhotoUnderTheChosenFrameAndDragsAndZoomsIt() {
        FullFrameActivity editor = editor(2);
        ImageView shown = editor.findViewById(R.id.imageview3);
        assertEquals(PHOTO, pixel(shown));
        assertEquals(R.drawable.bg03, shadowOf(editor.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());

        shown.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Moving from (10,10) to (60,30) at scale 1 translates by 50 and 20.
        shown.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 30));
        assertEquals(50f, shown.getTranslationX(), 0.01f);
        assertEquals(20f, shown.getTranslationY(), 0.01f);
        shown.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 30));

        shown.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index is packed into the action: the second finger goes down at (200,100),
        // 100 pixels from the first, at scale 1.
        shown.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The spacing grows to 200 while the scale is 1, so 1 * 200 * 1 / 100 gives 2; a
        // two-finger move does not drag, so translation stays 50.
        shown.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2f, shown.getScaleX(), 0.01f);
        assertEquals(2f, shown.getScaleY(), 0.01f);
        assertEquals(50f, shown.getTranslationX(), 0.01f);
    }

    @Test
    public void frameDialogPutsTheTappedFrameOn() {
        FullFrameActivity editor = editor(0);
        editor.findViewById(R.id.loadframes).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Frame ...", shadowOf(dialog).getTitle().toString());
        Gallery frames = dialog.findViewById(R.id.gallerydlg);
        assertEquals(10, frames.getAdapter().getCount());
        // Position 6 of the dialog's Gallery puts on bg07, and the tap closes the dialog.
        tap(frames, 6);
        assertEquals(R.drawable.bg07, shadowOf(editor.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void effectsOfferTenPreviewsAndATapShowsThatEffect() throws Exception {
        FullFrameActivity editor = editor(0);
        editor.findViewById(R.id.effects).performClick();
        // The dialog appears only after its ten previews are built, so this waits up to a minute.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.effectsgallery) != null, 60000);
        Dialog picker = ShadowDialog.getLatestDialog();
        Gallery effects = picker.findViewById(R.id.effectsgallery);
        assertEquals(10, effects.getAdapter().getCount());
        ImageView inverted = (ImageView) effects.getAdapter().getView(1, null, effects);
        // Position 1 is the inverted preview: 255-200, 255-60 and 255-20 give (55,195,235).
        Screens.assertNear(Color.rgb(55, 195, 235), pixel(inverted));

        tap(effects, 0);
        ImageView shown = editor.findViewById(R.id.imageview3);
        // The effect lands asynchronously, so this polls until the centre pixel changes.
        Screens.waitFor(() -> pixel(shown) != PHOTO, 10000);
        int gray = pixel(shown);
        // Equal channels show that position 0 gives a gray picture.
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));
        assertFalse(picker.isShowing());
    }

    @Test
    public void stickersAreAddedDraggedAndRemovedAndThePhotoStopsTakingTouchAtFour() throws Exception {
        FullFrameActivity editor = editor(0);
        ImageView shown = editor.findViewById(R.id.imageview3);
        FrameLayout layer = editor.findViewById(R.id.mainframe);
        int[] categories = {R.id.anniversary, R.id.gifts, R.id.gagooles, R.id.love};
        for (int i = 0; i < 4; i++) {
            editor.findViewById(R.id.stickersbut).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(categories[i]).performClick();
            GridView stickers = dialog.findViewById(R.id.gridview);
            // Each category offers 20 stickers and position 5 is picked, so the gifts one is
            // gift06.
            assertEquals(20, stickers.getAdapter().getCount());
            tap(stickers, 5);
            assertFalse(dialog.isShowing());
            assertEquals(i + 1, layer.getChildCount());
            // The photo takes touch while there are fewer than four stickers and refuses it once
            // the fourth is added.
            assertEquals(i < 3, shown.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
        }
        assertEquals("Please Double Tap on image To Delete Sticker", ShadowToast.getTextOfLatestToast());
        // Child 1 came from the second category, gifts, at position 5.
        assertEquals(R.mipmap.gift06, shadowOf(((ImageView) layer.getChildAt(1)).getDrawable()).getCreatedFromResId());

        View sticker = layer.getChildAt(2);
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 10));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 10));
        // A drag of 30 pixels at scale 1.
        assertEquals(30f, sticker.getTranslationX(), 0.01f);
        // Well over the double-tap timeout, so the next down is not paired with the drag's down.
        SystemClock.sleep(1000);
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A lone down keeps the sticker.
        assertEquals(4, layer.getChildCount());
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A second down within the timeout removes it.
        assertEquals(3, layer.getChildCount());
        assertNull(sticker.getParent());
        // Removing a sticker gives the photo its touch back.
        assertTrue(shown.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
    }

    @Test
    public void textDialogPreviewsSizesColoursAndPutsTheTextOnThePicture() {
        FullFrameActivity editor = editor(0);
        editor.findViewById(R.id.textbut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView preview = dialog.findViewById(R.id.enter_text);
        ((EditText) dialog.findViewById(R.id.add_text_on_image)).setText("Happy day");
        // The preview mirrors the typed text.
        assertEquals("Happy day", preview.getText().toString());
        ((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(40);
        // Progress is a size in sp, so 40 becomes 40 * scaledDensity pixels.
        assertEquals(40 * editor.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01f);

        dialog.findViewById(R.id.change_color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        // Accepting the colour picker sets editor.textColor, which the preview shows after the
        // looper idles.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.textColor, preview.getCurrentTextColor());

        ((Button) dialog.findViewById(R.id.submit)).performClick();
        assertFalse(dialog.isShowing());
        Bitmap text = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_text)).getDrawable()).getBitmap();
        // The text bitmap is as wide as the preview view.
        assertEquals(preview.getWidth(), text.getWidth());
    }

    @Test
    public void saveWritesTheFramedPictureIntoTheAppFolderOrSaysItCannot() throws Exception {
        FullFrameActivity editor = editor(0);
        File folder = Screens.creationsDir();
        // A file where the folder should be: the write fails, and the wait ends and says so.
        Screens.photo(folder.getName(), 4, 4, Color.BLACK);
        editor.findViewById(R.id.save).performClick();
        // Saving ends asynchronously, so this polls for the first toast.
        Screens.waitFor(() -> ShadowToast.shownToastCount() == 1, 10000);
        assertEquals("Unable to save Image", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed on failure too.
        assertFalse(editor.saveDialog.isShowing());
        // Removing the blocking file lets the second save create the folder.
        assertTrue(folder.delete());
        editor.findViewById(R.id.save).performClick();
        Screens.waitFor(() -> ShadowToast.shownToastCount() == 2, 10000);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The picture is saved under a numeric name ending in .jpg and passed to the media
        // scanner.
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].toString()));
        // The message has two spaces before the app name.
        assertEquals("Image is Saved in  " + editor.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesTempJpgAndOffersItThroughTheFileProvider() {
        FullFrameActivity editor = editor(0);
        editor.findViewById(R.id.sharebut).performClick();
        // Share writes temp.jpg at the root of external storage before starting the chooser.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temp.jpg").length() > 0);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri uses the app's FileProvider authority and ends at temp.jpg.
        assertEquals("com.sample.flowerphotoframesnewsamplepotrait.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/temp.jpg"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(editor.getString(R.string.app_name)));
    }

    @Test
    public void wallpaperAsksFirstThenSetsTheScreenSizedPicture() {
        FullFrameActivity editor = editor(0);
        editor.findViewById(R.id.wallpaper).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Set this photo frame as Wallpaper?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the work posted by the confirm button runs.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(editor)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        // The wallpaper has the editor's screen width and height.
        assertEquals(editor.screenWidth, wallpaper.getWidth());
        assertEquals(editor.screenHeight, wallpaper.getHeight());
    }
}
