/*
 * Stand-in (stubs/) for Google Mobile Ads, which is not rebuilt here: only the members the app
 * calls, under the names it calls them. It fills nothing and calls no listener.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The banner size the app asks for. */
    public static final AdSize j = new AdSize();
}
