/*
 * Stand-in for the image selector library's com.yancy.imageselector.ImageSelector, which no
 * registry serves: opens ImageSelectorActivity for the config's request code. The chosen file
 * paths come back to the opener's onActivityResult as the String ArrayList extra "select_result".
 */
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    /** The result extra: an ArrayList<String> of the chosen picture files. */
    public static final String EXTRA_RESULT = "select_result";

    /** The config of the picker being shown (it holds the loader, so it does not go in the Intent). */
    static ImageConfig config;

    public static void open(Activity activity, ImageConfig imageConfig) {
        config = imageConfig;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), imageConfig.requestCode);
    }
}
