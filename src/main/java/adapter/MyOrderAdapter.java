/*
 * Shows a list of image URLs as order thumbnails, loading each with Glide and showing a
 * placeholder while it loads. The list is kept by reference, and a null list counts as empty.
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

import info.OnButtonClickListener;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {

    private Context mContext;

    List<String> mstringList;

    private OnButtonClickListener onButtonClickListener;

    public MyOrderAdapter(Context mContext, List<String> stringList) {
        this.mContext = mContext;
        this.mstringList = stringList;
    }

    @Override
    public MyOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderimg_item, parent, false);
        MyOrderAdapter.ViewHolder holder = new MyOrderAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyOrderAdapter.ViewHolder holder, final int position) {
        // An empty URL skips the Glide request entirely, so that row's image is left untouched.
        if (!mstringList.get(position).equals("")) {
            Glide.with(mContext).load(mstringList.get(position)).placeholder(R.drawable.plugin_nopicture).into(holder.orderImage);
        }

    }

    @Override
    public int getItemCount() {
        return mstringList == null ? 0 : mstringList.size();
    }

    /**
     * Static, unlike the holders of the other adapters, since it needs nothing from the adapter;
     * it finds the image view once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View imgview;
        ImageView orderImage;

        public ViewHolder(View view) {
            super(view);
            imgview = view;
            orderImage = (ImageView) view.findViewById(R.id.order_item_img);
        }
    }

}
