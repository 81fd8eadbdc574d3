/*
 * Stand-in (stubs/) for Google Mobile Ads, which is not rebuilt here: only the members the app
 * calls, under the names it calls them. It fills nothing and calls no listener.
 */
package com.google.android.gms.ads;

/** Ad callbacks. None is ever called here. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
