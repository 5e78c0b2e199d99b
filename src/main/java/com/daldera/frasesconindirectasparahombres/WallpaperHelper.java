package com.daldera.frasesconindirectasparahombres;

import android.app.Activity;

/**
 * How the wallpaper is set. The app forces no chooser and has no fallback app to open, so where
 * no app takes the chooser, the wallpaper is set directly.
 */
public final class WallpaperHelper {

    public static boolean isChooserForced() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    public static void openFallback(Activity activity) {
    }
}
