/*
 * Stand-in (stubs/) for Google Mobile Ads, which is not rebuilt here: only the members the app
 * calls, under the names it calls them. It fills nothing and calls no listener.
 */
package com.google.android.gms.ads;

/** Ad callbacks: a() closed, a(int) failed to load, d() loaded. None is ever called here. */
public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }
}
