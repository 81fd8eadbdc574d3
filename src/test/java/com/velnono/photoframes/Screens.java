package com.velnono.photoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.sample.flowerphotoframesnewsamplepotrait.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/** Starts the app's screens the way the app hands them on, for the tests. */
final class Screens {

    /**
     * Order matters: tests index this array and pair it with grant-result arrays of the same
     * order.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * The host's storage as on a device: Pictures inside external storage, in one folder that
     * stays for the run (FileProvider keeps its roots), emptied before each test.
     */
    static void sdcard() throws IOException {
        Path sdcard = Paths.get("target", "sdcard").toAbsolutePath();
        if (Files.exists(sdcard)) {
            try (Stream<Path> files = Files.walk(sdcard)) {
                // Reverse order deletes children before their folders, since a folder that is not
                // empty is not deleted; the root goes too and is recreated below.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(sdcard);
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantAll() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** The home screen, started from the launcher intent. */
    static MainActivity home() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** The intent that the activity started last, which must be for the given screen. */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes each intent, so every call checks the next started one;
        // null means nothing more was started.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
        }
        return intent;
    }

    /** Starts the next screen from the intent that the activity handed on. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** <ext>/<app>, where the app keeps its creations. */
    static File creationsDir() {
        return new File(Environment.getExternalStorageDirectory(), app().getString(R.string.app_name));
    }

    /** A photo of one colour in external storage. */
    static File photo(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only .png gives PNG; any other name is written as JPEG at quality 100.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Each channel within a few steps, as JPEG and RGB_565 leave it. */
    static void assertNear(int expected, int actual) {
        // All four bytes are compared, alpha included, allowing 8 per channel: 0xFF102030 against
        // 0xFF182030 passes, against 0xFF192030 fails.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF)) > 8) {
                throw new AssertionError(Integer.toHexString(expected) + " expected, was " + Integer.toHexString(actual));
            }
        }
    }

    /** Runs the main looper, and waits for background work, until the condition holds. */
    static void waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked first, so the loop returns at once when it already holds.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            // Idling after each 20 ms sleep lets results posted from background work run on the
            // main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Screens() {
    }
}
