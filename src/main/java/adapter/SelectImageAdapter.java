/*
 * Hands each string of the caller's list to Glide as the image source and shows it in an inflated
 * selectimg_item row. No click handling is attached.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltetia.taidaehome.R;

import java.util.List;

/**
 * Thumbnails of the pictures picked with the image selector, one local file path per item. The
 * list is kept by reference: the caller refills it and calls notifyDataSetChanged.
 */
public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mpathList;

    public SelectImageAdapter(Context context, List<String> pathList) {
        mContext = context;
        mpathList = pathList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectimg_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The path string itself is the Glide source, and the placeholder shows until that file
        // has loaded.
        Glide.with(mContext).load(mpathList.get(position)).placeholder(R.drawable.plugin_nopicture).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return mpathList == null ? 0 : mpathList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.select_item_img);
        }
    }
}
