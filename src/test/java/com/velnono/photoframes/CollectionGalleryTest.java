/*
 * Robolectric tests for CollectionGallery, opened from the home screen's moreapps button after
 * pictures are put in the creations folder. The screen has no accessor for its current file, so
 * current reads it back from the share button's chooser intent, preview reads the colour Glide
 * puts in displayImg, and colorOf maps a file name back to the colour it was written with. The
 * tests cover listing, tapping, deleting down to nothing, a file removed outside the app, the
 * wallpaper and a folder that cannot be listed.
 */
package com.velnono.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.sample.flowerphotoframesnewsamplepotrait.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** My creations, reached from the home screen's fourth button. */
@RunWith(RobolectricTestRunner.class)
public class CollectionGalleryTest {

    /**
     * Colour by file index: c0 red, c1 green, c2 blue; colorOf relies on this order.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void setUp() throws Exception {
        Screens.sdcard();
        Screens.grantAll();
    }

    private CollectionGallery open(int count) throws Exception {
        File dir = Screens.creationsDir();
        for (int i = 0; i < count; i++) {
            // Even indices get .jpg and odd ones .png, so open(2) gives c0.jpg and c1.png and both
            // kinds must be listed.
            Screens.photo(dir.getName() + "/c" + i + (i % 2 == 0 ? ".jpg" : ".png"), 40, 30, COLORS[i]);
        }
        // A file that is no picture; the counts of 2 and 3 asserted later show it is left out of
        // the list.
        Screens.photo(dir.getName() + "/notes.txt", 4, 4, Color.BLACK);
        MainActivity home = Screens.home();
        home.findViewById(R.id.moreapps).performClick();
        return Screens.open(home, CollectionGallery.class);
    }

    private static RecyclerView thumbnails(CollectionGallery gallery) {
        return gallery.findViewById(R.id.coll_recyclerView);
    }

    private static void tapThumbnail(CollectionGallery gallery, int position) {
        RecyclerView list = thumbnails(gallery);
        // Measure and layout give the RecyclerView a size so it binds view holders; without them
        // findViewHolderForAdapterPosition has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The file that share hands on: the one the actions work on. */
    private static String current(CollectionGallery gallery) {
        gallery.findViewById(R.id.imgShare).performClick();
        // The chooser's EXTRA_INTENT carries the stream Uri, and its last path segment is the file
        // name.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sample.flowerphotoframesnewsamplepotrait.provider", stream.getAuthority());
        return stream.getLastPathSegment();
    }

    /** The files in list order, found by tapping each thumbnail. */
    private static List<String> order(CollectionGallery gallery) {
        List<String> names = new ArrayList<>();
        // Each tap changes the current file, so when order returns the last entry is the current
        // one.
        for (int i = 0; i < thumbnails(gallery).getAdapter().getItemCount(); i++) {
            tapThumbnail(gallery, i);
            names.add(current(gallery));
        }
        return names;
    }

    /** The colour of the large preview, once Glide has put the picture there. */
    private static int preview(CollectionGallery gallery) throws Exception {
        ImageView large = gallery.findViewById(R.id.displayImg);
        // Glide loads asynchronously; bitmapOf returns null until the real bitmap replaces the
        // placeholder, so this polls for up to 10 seconds.
        Screens.waitFor(() -> bitmapOf(large.getDrawable()) != null, 10000);
        Bitmap shown = bitmapOf(large.getDrawable());
        // The host's canvas leaves Glide's scaled copy drawn at its corner only.
        return shown.getPixel(0, 0);
    }

    private static Bitmap bitmapOf(Drawable drawable) {
        // During a crossfade the drawable is a TransitionDrawable, and layer 1 is the incoming
        // picture.
        if (drawable instanceof android.graphics.drawable.TransitionDrawable) {
            drawable = ((android.graphics.drawable.TransitionDrawable) drawable).getDrawable(1);
        }
        // The launcher icon is the placeholder, so a bitmap made from it does not count as the
        // loaded picture.
        return drawable instanceof BitmapDrawable && shadowOf(drawable).getCreatedFromResId() != R.mipmap.ic_launcher
                ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void listsTheAppsPicturesShowsTheFirstAndATappedOne() throws Exception {
        CollectionGallery gallery = open(2);
        assertEquals(2, thumbnails(gallery).getAdapter().getItemCount());
        List<String> names = order(gallery);
        // Only membership is checked, not the order of the two entries.
        assertTrue(names.contains("c0.jpg") && names.contains("c1.png"));
        tapThumbnail(gallery, 1);
        // names.get(1) is the file at position 1, so its colour must be what the preview shows
        // after that tap.
        Screens.assertNear(colorOf(names.get(1)), preview(gallery));

        // Back asks for an interstitial, which the ads stand-in never has, and leaves.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    private static int colorOf(String name) {
        // Takes the digit after 'c', e.g. "c2.jpg" gives index 2 and so blue; this holds only for
        // single-digit indices.
        return COLORS[name.charAt(1) - '0'];
    }

    private static int count(CollectionGallery gallery) {
        return thumbnails(gallery).getAdapter().getItemCount();
    }

    private static void assertPlaceholder(CollectionGallery gallery) {
        // Idles the main looper so queued loading finishes before the drawable is read.
        shadowOf(Looper.getMainLooper()).idle();
        Drawable shown = ((ImageView) gallery.findViewById(R.id.displayImg)).getDrawable();
        assertEquals(R.mipmap.ic_launcher, shadowOf(shown).getCreatedFromResId());
    }

    @Test
    public void deleteRemovesThePictureAndMovesThePreviewUntilNoneIsLeft() throws Exception {
        CollectionGallery gallery = open(3);
        // order leaves the last entry current, so the tap below moves to the middle one.
        List<String> names = order(gallery);
        // A middle entry: the next one takes its place.
        tapThumbnail(gallery, 1);
        // Waits for the middle picture to show, so the later preview check sees a fresh load.
        preview(gallery);
        gallery.findViewById(R.id.imgDelete).performClick();
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Screens.creationsDir(), names.get(1)).exists());
        assertEquals(2, count(gallery));
        // After index 1 of 3 is deleted, the old index 2 slides to index 1 and becomes current.
        assertEquals(names.get(2), current(gallery));
        Screens.assertNear(colorOf(names.get(2)), preview(gallery));
        // The last entry: the preview steps back to the new last one.
        gallery.findViewById(R.id.imgDelete).performClick();
        assertEquals(1, count(gallery));
        assertEquals(names.get(0), current(gallery));
        Screens.assertNear(colorOf(names.get(0)), preview(gallery));
        // The last picture: the placeholder, and each action says there is nothing.
        gallery.findViewById(R.id.imgDelete).performClick();
        assertEquals(0, count(gallery));
        assertPlaceholder(gallery);
        // With an empty list each action only shows its toast.
        gallery.findViewById(R.id.imgDelete).performClick();
        assertEquals("Image is not available to delete", ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.imgShare).performClick();
        assertEquals("Image is not available to share", ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.imgSetWall).performClick();
        assertEquals("Image is not available to Set wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDeleteKeepsTheListAndShowsThePlaceholderForAPictureGoneOutsideTheApp() throws Exception {
        CollectionGallery gallery = open(2);
        String name = current(gallery);
        preview(gallery);
        // Removes the file behind the gallery's back, so its delete cannot succeed while the list
        // still holds the entry.
        assertTrue(new File(Screens.creationsDir(), name).delete());
        gallery.findViewById(R.id.imgDelete).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(gallery));
        assertEquals(name, current(gallery));
        assertPlaceholder(gallery);
    }

    @Test
    public void setsTheCurrentPictureAsWallpaper() throws Exception {
        CollectionGallery gallery = open(1);
        gallery.findViewById(R.id.imgSetWall).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is as wide as the display, and the centre pixel of the single red picture
        // is checked.
        assertEquals(gallery.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
        Screens.assertNear(Color.RED, wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
        assertEquals("Wallpaper has been changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnlistableFolderStillAnswersAndAnUndecodablePictureSetsNoWallpaper() throws Exception {
        // A file where the folder should be: nothing is listed, and the buttons still answer.
        File dir = Screens.photo(Screens.creationsDir().getName(), 4, 4, Color.BLACK);
        MainActivity home = Screens.home();
        home.findViewById(R.id.moreapps).performClick();
        Screens.open(home, CollectionGallery.class).findViewById(R.id.imgDelete).performClick();
        assertEquals("Image is not available to delete", ShadowToast.getTextOfLatestToast());

        // Turns the path into a real folder and writes eight zero bytes under a picture name.
        assertTrue(dir.delete() && dir.mkdir());
        java.nio.file.Files.write(new File(dir, "bad.jpg").toPath(), new byte[8]);
        // As on a device, data that is no picture decodes to null.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // open(0) adds only notes.txt, so bad.jpg is the sole listed entry and cannot be decoded
        // for the wallpaper.
        open(0).findViewById(R.id.imgSetWall).performClick();
        assertEquals("Unable to set wallpaper", ShadowToast.getTextOfLatestToast());
    }
}
