package com.daldera.frasesconindirectasparahombres;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets an image loaded by ImageCache on its view, unless the view has since been bound to
 * another path: the view's tag names the path it waits for.
 */
public class ImageLoadCallback {

    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
