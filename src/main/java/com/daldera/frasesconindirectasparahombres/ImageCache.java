package com.daldera.frasesconindirectasparahombres;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the images decoded from the app's assets. An image that is not kept yet is decoded off
 * the main thread, then kept and handed to its callback on the main thread.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Resources resources;
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the kept image of the asset at path, or null when it is still to be decoded; the
     * callback then gets it.
     */
    public BitmapDrawable getDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            decoder.execute(() -> {
                try (InputStream in = resources.getAssets().open(path)) {
                    final BitmapDrawable decoded = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    mainHandler.post(() -> {
                        drawables.put(path, decoded);
                        callback.onImageLoaded(decoded);
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
        return drawable;
    }
}
