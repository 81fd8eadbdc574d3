package com.velnono.photoframes.utils;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad requests for the banner and interstitial slots.
 */
public class AdHelper {

    /**
     * Makes a new request on every call, with no extras set.
     */
    public static AdRequest createAdRequest() {
        return new AdRequest();
    }
}
