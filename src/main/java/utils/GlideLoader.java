package utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltetia.taidaehome.R;
import com.yancy.imageselector.ImageLoader;

/**
 * Loads a picture file into a tile of the image selector with Glide, cropped to fill the tile.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.plugin_pictures)
                .centerCrop()
                .into(imageView);
    }
}
