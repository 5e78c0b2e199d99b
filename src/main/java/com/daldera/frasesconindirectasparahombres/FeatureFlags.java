package com.daldera.frasesconindirectasparahombres;

/**
 * The app's switches for optional features.
 */
public final class FeatureFlags {

    public static boolean isWallpaperDisabled() {
        return false;
    }
}
