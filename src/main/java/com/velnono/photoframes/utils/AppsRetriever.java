/*
 * Checks for a connection and fetches a remote feed into the default shared preferences on a
 * background thread. fetchPromoApps reads the URL from a string resource, reads the whole body
 * when the status is 200, and writes it and the current time through PreferenceHelper; any
 * exception is printed and leaves the stored values as they were.
 */
package com.velnono.photoframes.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sample.flowerphotoframesnewsamplepotrait.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the cross-promotion feed into the preferences that MainActivity2 reads.
 */
public class AppsRetriever {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network (null) counts as offline, as does a network that exists but is not
        // connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * GETs the feed named by the promo_feed_url setting off the UI thread. On success its body is
     * stored as "promo_apps" and the time as "prev_sync_time"; on a failure both keep their values.
     */
    public static void fetchPromoApps(Context context) {
        // The thread can outlive the caller, so it holds the application context rather than the
        // one passed in.
        final Context appContext = context.getApplicationContext();
        final String feedUrl = appContext.getString(R.string.promo_feed_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
                    try {
                        // Any status other than 200 returns here, and the finally block still
                        // disconnects.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return;
                        }
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Each read fills at most 4096 bytes; the loop ends when read returns -1
                        // at end of stream.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                        // The body is decoded as UTF-8, and the time is written only after it.
                        PreferenceHelper.putStringPref(appContext, "promo_apps", body.toString("UTF-8"));
                        PreferenceHelper.putLongPref(appContext, "prev_sync_time", System.currentTimeMillis());
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
