/*
 * Shows one photo of the Gallery187883 gallery full screen. The intent's index_position picks a
 * file name from the Gallery187883_photo_files array, and that asset, under the gallery's folder,
 * goes into a plain ImageView. The image comes straight from ImageCache when it is already cached,
 * or else through an ImageLoadCallback once it has been decoded. Up leads back to Gallery187883.
 */
package com.daldera.frasesconindirectasparahombres;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * This class represents the activity that shows a single photo of the Gallery187883 gallery at
 * full size: the one at the position that the gallery passes in "index_position".
 */
public class Gallery187883_Content extends AndromoActivity {

    /**
     * Shared by every instance; Up shows only when Gallery187883 can be loaded by its class name.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    private ImageView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls setContentView(), which creates photoView, so photoView is non-null
        // from here on.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery187883_activity_title);

        String[] photoFiles = getResources().getStringArray(R.array.Gallery187883_photo_files);
        // A missing extra gives 0, the first file. The index must lie within the array, so index 1
        // opens the array's second entry.
        String path = "Gallery187883/gallery_902287_778024_187883/"
                + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // The tag is set before the load so that the callback's tag check matches this path.
        photoView.setTag(path);
        BitmapDrawable cachedImage = ImageCache.getInstance(this).getDrawable(path,
                new ImageLoadCallback(photoView, path));
        if (cachedImage != null) {
            photoView.setImageDrawable(cachedImage);
        }
    }

    @Override
    protected void setContentView() {
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery187883_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[]{Gallery187883.class.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
