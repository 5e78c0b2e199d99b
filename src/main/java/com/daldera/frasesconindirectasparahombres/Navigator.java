/*
 * Starts the given intent from the given activity, with no added flags or checks.
 */
package com.daldera.frasesconindirectasparahombres;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class Navigator {

    public static void launch(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
