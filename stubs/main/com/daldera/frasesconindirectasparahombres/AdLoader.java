/*
 * Stand-in for the app's ad service, which is not rebuilt here: it loads and shows no ad. It
 * keeps the ad areas it is handed, so that a test can see them.
 */
package com.daldera.frasesconindirectasparahombres;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public final class AdLoader {

    static final List<LinearLayout> adAreas = new ArrayList<>();

    public static void loadAds(Activity activity, LinearLayout adArea) {
        adAreas.add(adArea);
    }
}
