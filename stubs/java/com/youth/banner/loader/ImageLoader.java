/*
 * Stand-in for com.youth.banner.loader.ImageLoader (the 1.4-style banner API), which no registry
 * serves: how Banner puts each image (a URL, file or resource, as given to setImages) into its
 * page; the app's utils.GlideImageLoader extends it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
