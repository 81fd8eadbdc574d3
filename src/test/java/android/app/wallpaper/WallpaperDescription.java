package android.app.wallpaper;

/**
 * Test classpath only: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
 * which the SDK 35 android-all lacks. It must not ship in the app.
 */
public final class WallpaperDescription {
}
