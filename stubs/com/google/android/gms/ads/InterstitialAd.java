/*
 * Stand-in (stubs/) for Google Mobile Ads, which is not rebuilt here: only the members the app
 * calls, under the names it calls them. It fills nothing and calls no listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so it is never ready and never shows. */
public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Real one is true after loading.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
