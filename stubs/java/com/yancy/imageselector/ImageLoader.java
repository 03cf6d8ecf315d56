/*
 * Stand-in for the image selector library's com.yancy.imageselector.ImageLoader, which no registry
 * serves: how ImageSelectorActivity puts a picture file into a tile (the app's utils.GlideLoader).
 */
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
