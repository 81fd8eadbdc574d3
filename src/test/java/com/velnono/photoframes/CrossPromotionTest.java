/*
 * Robolectric tests for the promo feed and the dialog the home screen shows on back. A loopback
 * HttpServer serves files from stubs/promo at the port of promo_feed_url and counts feed requests,
 * so a test can tell when the home screen fetched; offline clears the active network to stop
 * fetching. The tests check the cached feed and sync time, the dialog's list and where its items
 * lead, its three buttons, the once-a-day fetch rule and the reset of the sync time for an empty
 * or unreadable list.
 */
package com.velnono.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sample.flowerphotoframesnewsamplepotrait.R;
import com.sun.net.httpserver.HttpServer;
import com.velnono.photoframes.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/** The promo feed fetched at start, and the promotion dialog that back shows. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    private static final long DAY = 86400000L;
    /**
     * Counts only .json requests, so logo image requests do not add to it.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    private HttpServer server;

    /** Serves stubs/promo on loopback, at the port of the promo_feed_url setting. */
    @Before
    public void serveFeed() throws Exception {
        URL feed = new URL(Screens.app().getString(R.string.promo_feed_url));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", feed.getPort()), 0);
        server.createContext("/", exchange -> {
            // The request path is read under stubs/promo, e.g. /promo_feed.json reads
            // stubs/promo/promo_feed.json.
            byte[] body = Files.readAllBytes(Paths.get("stubs/promo", exchange.getRequestURI().getPath()));
            if (exchange.getRequestURI().getPath().endsWith(".json")) {
                fetches.incrementAndGet();
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // The body length was sent in the headers, so closing here ends the response.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops at once so the next test can bind the same port.
        server.stop(0);
    }

    private static ConnectivityManager network() {
        return (ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void offline() {
        // With no active network isNetworkConnected returns false.
        shadowOf(network()).setActiveNetworkInfo(null);
    }

    private static String cache() {
        return PreferenceHelper.getStringPref(Screens.app(), "promo_apps");
    }

    @Test
    public void startFetchesTheFeedAndBackShowsItsAppsWhichOpenTheirListings() throws Exception {
        MainActivity home = Screens.home();
        // The fetch runs on its own thread, so the cache is polled for up to 10 seconds.
        Screens.waitFor(() -> cache() != null, 10000);
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/promo/promo_feed.json")), "UTF-8"), cache());
        // The stored sync time must lie within 10 seconds of now.
        assertEquals(System.currentTimeMillis(), PreferenceHelper.getLongPref(home, "prev_sync_time", 0), 10000);

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back shows the dialog instead of finishing.
        assertFalse(home.isFinishing());
        RecyclerView apps = dialog.findViewById(R.id.crossRecycler);
        apps.measure(0, 0);
        apps.layout(0, 0, 600, 600);
        assertEquals(3, apps.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = apps.findViewHolderForAdapterPosition(0);
        assertEquals("Garden Collage", ((TextView) first.itemView.findViewById(R.id.promo_label)).getText().toString());
        ImageView logo = first.itemView.findViewById(R.id.promo_logo);
        // A bitmap not made from the launcher icon means the logo image has replaced the
        // placeholder.
        Screens.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
                && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher, 10000);

        first.itemView.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.gardencollage"), shadowOf(home).getNextStartedActivity().getData());
        // Without a store app the market link fails, and the web listing opens.
        shadowOf(Screens.app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.sunsetstickers"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void dialogButtonsRateCancelAndExit() {
        offline();
        MainActivity home = Screens.home();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateBtn).performClick();
        // Rate opens the app's own store listing and closes the dialog.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancel closes the dialog but keeps the home screen.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void fetchesOnlyOnlineAndWhenTheCacheIsMissingOrADayOld() throws Exception {
        NetworkInfo online = network().getActiveNetworkInfo();
        offline();
        Screens.home();
        // Offline at start: nothing is fetched and the cache stays unset.
        assertNull(cache());

        shadowOf(network()).setActiveNetworkInfo(online);
        PreferenceHelper.putStringPref(Screens.app(), "promo_apps", "{}");
        // A cache an hour old is fresh, so this start must not fetch.
        PreferenceHelper.putLongPref(Screens.app(), "prev_sync_time", System.currentTimeMillis() - DAY / 24);
        Screens.home();
        // A day and a second old is stale, so this start fetches and replaces "{}".
        PreferenceHelper.putLongPref(Screens.app(), "prev_sync_time", System.currentTimeMillis() - DAY - 1000);
        Screens.home();
        Screens.waitFor(() -> !"{}".equals(cache()), 10000);
        // Leaves time for any further request to land, so a count of 1 proves the one-hour-old
        // start did not fetch.
        Thread.sleep(300);
        assertEquals(1, fetches.get());
    }

    @Test
    public void anEmptyMissingOrUnparsableListResetsTheSyncTime() {
        offline();
        MainActivity home = Screens.home();
        // null, an empty CrossApps array, an object without it and text that is no JSON must each
        // give an empty list.
        for (String cached : new String[]{null, "{\"CrossPromotion\":{\"CrossApps\":[]}}", "{}", "<html></html>"}) {
            PreferenceHelper.putStringPref(home, "promo_apps", cached);
            PreferenceHelper.putLongPref(home, "prev_sync_time", 1234L);
            home.showPromotionDialog();
            // Each case sets prev_sync_time to 0, which is far more than a day in the past.
            assertEquals(0L, PreferenceHelper.getLongPref(home, "prev_sync_time", -1));
            assertEquals(0, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.crossRecycler)).getAdapter().getItemCount());
        }
    }
}
