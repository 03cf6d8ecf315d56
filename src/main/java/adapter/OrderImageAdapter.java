/*
 * Shows one goods picture per order detail in a horizontal-or-vertical RecyclerView. Each row
 * inflates orderimg_item, and binding loads that detail's goods URL into the row's image with
 * Glide. The adapter keeps the caller's list itself, not a copy.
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

import widget.OrdersDetail;

/**
 * Image strip of the goods in a vegetable order (OrderVegetableActivity, OrderActivity). It uses
 * the same orderimg_item layout as OrderSecurityImageAdapter and OrderRestaurantImageAdapter.
 */
public class OrderImageAdapter extends RecyclerView.Adapter<OrderImageAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView  orderImage;

        public ViewHolder(View view){
            super(view);

            orderImage = (ImageView) view.findViewById(R.id.order_item_img);
        }
    }

    private Context mContext;
    private List<OrdersDetail> mordersDetails;

    public OrderImageAdapter(Context context, List<OrdersDetail> ordersDetails){
        mContext = context;
        mordersDetails = ordersDetails;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderimg_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrdersDetail ordersDetail = mordersDetails.get(position);
        // The plugin_nopicture drawable shows until the picture loads.
        Glide.with(mContext).load(ordersDetail.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.orderImage);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return mordersDetails==null?0:mordersDetails.size();
    }
}
