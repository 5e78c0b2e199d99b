package com.daldera.frasesconindirectasparahombres;

import android.content.Context;

/**
 * Finds the id of the source that a screen's content comes from. The app's galleries all come
 * from its own assets, the one source, 0.
 */
public final class SourceIdLookup {

    public static int get(Context context) {
        return 0;
    }
}
