/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names; the
 * SDK 35 that the tests run on lacks it. On the test class path only.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
