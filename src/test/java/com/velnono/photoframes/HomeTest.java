/*
 * Drives the home screen under Robolectric and checks three things: its layout, the permission
 * request that every button makes first, and the screen that each button opens once permissions
 * are granted. Screens supplies the pieces: a freshly emptied external storage folder before each
 * test, a home screen started from the launcher intent, and helpers that read the next started
 * intent. Tests that follow a button's result grant all permissions before starting the screen.
 * Results from the camera and the gallery are fed back through receiveResult, and the test then
 * checks the image path that reaches GridViewFrames.
 */
package com.velnono.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.sample.flowerphotoframesnewsamplepotrait.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

/** The home screen, its permission gate and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Empties the shared storage folder, so files from one test never show up in the next.
        Screens.sdcard();
    }

    @Test
    public void startShowsFourButtonsAndHidesTheBannerSlot() {
        MainActivity home = Screens.home();
        for (int id : new int[]{R.id.fromcamera, R.id.fromGallery, R.id.fromframes, R.id.moreapps}) {
            assertTrue(home.findViewById(id).isShown());
        }
        LinearLayout banner = home.findViewById(R.id.rootViewGroup);
        // The banner row is hidden, yet it already holds an AdView as its first child.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void everyButtonAsksForPermissionsFirst() {
        for (int id : new int[]{R.id.fromcamera, R.id.fromGallery, R.id.fromframes, R.id.moreapps}) {
            // A fresh home for each button, so the permission request read below is the one that
            // this click made.
            MainActivity home = Screens.home();
            home.findViewById(id).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            // Nothing is granted here, so each click must request all three permissions with
            // request code 200.
            assertEquals(200, request.requestCode);
            assertEquals(Arrays.asList(Screens.PERMISSIONS), Arrays.asList(request.requestedPermissions));
            // The recorded permission request is also recorded as a started activity with this
            // action, and nothing is started after it, so no screen opens before the permissions
            // are answered.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void stillMissingPermissionShowsDeniedDialogWhoseSettingsOpensAppDetails() {
        MainActivity home = Screens.home();
        // Only some are granted: the dialog still shows.
        shadowOf(Screens.app()).grantPermissions(Screens.PERMISSIONS[0], Screens.PERMISSIONS[1]);
        // The third permission is left ungranted and is reported as -1 (PERMISSION_DENIED),
        // against 0 for the granted ones.
        home.onRequestPermissionsResult(200, Screens.PERMISSIONS, new int[]{0, 0, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission denied", shadowOf(dialog).getTitle().toString());
        // The negative button is the one that leads to the system settings.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work that the click posted to the main looper, so the settings intent has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings open on this app's own page, through a package: URI.
        assertEquals(Uri.fromParts("package", home.getPackageName(), null), settings.getData());
    }

    @Test
    public void allPermissionsGrantedShowsNoDialog() {
        MainActivity home = Screens.home();
        Screens.grantAll();
        home.onRequestPermissionsResult(200, Screens.PERMISSIONS, new int[]{0, 0, 0});
        // Null here means that no alert dialog was created at all during this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cameraCapturesIntoTheTempFileAndOpensTheFrameGridWithIt() {
        // Granted before home starts, so the click goes straight to the camera.
        Screens.grantAll();
        MainActivity home = Screens.home();
        home.findViewById(R.id.fromcamera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes into a content URI from the app's FileProvider, and not into a file:
        // URI.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.sample.flowerphotoframesnewsamplepotrait.provider", output.getAuthority());
        // The temp file sits in the app's folder under Pictures, and Screens places Pictures
        // inside the emptied storage folder.
        assertTrue(output.getPath(), output.getPath().endsWith("/Pictures/" + home.getString(R.string.app_name) + "/image.tmp"));

        // RESULT_OK with no data is enough, because the app already knows the file it asked the
        // camera to fill.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        Intent grid = Screens.next(home, GridViewFrames.class);
        // The grid receives a file path to image.tmp, not the content URI that was handed to the
        // camera.
        assertTrue(grid.getStringExtra("imgpath").endsWith(home.getString(R.string.app_name) + "/image.tmp"));
    }

    @Test
    public void galleryPickHandsTheDataColumnPathToTheFrameGrid() {
        Screens.grantAll();
        MainActivity home = Screens.home();
        home.findViewById(R.id.fromGallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_data"));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/rose.jpg"}});
        // Registers a cursor with a single _data column for the picked URI, so a query on that URI
        // returns this path.
        shadowOf(home.getContentResolver()).setCursor(picked, cursor);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("/sdcard/DCIM/rose.jpg", Screens.next(home, GridViewFrames.class).getStringExtra("imgpath"));
    }

    @Test
    public void galleryPickWithoutDataColumnFallsBackToTheUriPath() {
        Screens.grantAll();
        MainActivity home = Screens.home();
        home.findViewById(R.id.fromGallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // No cursor is registered for a file: URI, so the path has to come from the URI itself.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/tulip.png")));
        assertEquals("/sdcard/tulip.png", Screens.next(home, GridViewFrames.class).getStringExtra("imgpath"));
    }

    @Test
    public void framesButtonOpensTheFrameGridWithoutAPhoto() {
        Screens.grantAll();
        MainActivity home = Screens.home();
        home.findViewById(R.id.fromframes).performClick();
        GridViewFrames grid = Screens.open(home, GridViewFrames.class);
        // The grid's static imagePath is null, so it opened without a photo.
        assertNull(GridViewFrames.imagePath);
        // The frame grid offers ten frames.
        assertEquals(10, ((android.widget.GridView) grid.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void myCreationsButtonOpensTheCollection() {
        Screens.grantAll();
        MainActivity home = Screens.home();
        // The button with id moreapps is the one that opens CollectionGallery.
        home.findViewById(R.id.moreapps).performClick();
        assertNotNull(Screens.next(home, CollectionGallery.class));
    }
}
