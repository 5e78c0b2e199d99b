package com.daldera.frasesconindirectasparahombres;

/**
 * Told when a photo of a gallery is tapped.
 */
public interface PhotoClickListener {

    void onPhotoClick(int position);
}
