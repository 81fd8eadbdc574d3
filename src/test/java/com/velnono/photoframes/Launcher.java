/*
 * Starts the app as a home screen would: it asks the package manager for the launch intent, loads
 * the activity class that the intent names, and runs it through create, start and resume. It then
 * prints the activity's title and walks the content view depth-first, one line per view, indented
 * by depth. Each line gives the view's class, its id entry name, its text or content description,
 * and its size, or marks the view as hidden. Children of hidden groups are not printed.
 */
package com.velnono.photoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: `mvn -q test -Dtest=Launcher`. It starts the
 * launcher activity from the launcher intent, as a home screen would, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the launcher component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the activity visible, so isShown and the
        // sizes reflect a screen that is showing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(activity.getTitle() + " (" + launcher.getSimpleName() + ")");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Views without an id print no name, since NO_ID has no resource entry.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        // A view that is neither a TextView nor given a description yields the string "null",
        // which the next line drops; a TextView whose text is literally "null" is dropped too.
        String word = view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(view.getContentDescription());
        System.out.println(indent + view.getClass().getSimpleName() + id + ("null".equals(word) ? "" : " \"" + word + "\"")
                + (view.isShown() ? " " + view.getWidth() + "x" + view.getHeight() : " (hidden)"));
        // Children are printed only for groups that are shown.
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
