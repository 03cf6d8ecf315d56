/*
 * Binds each Order of the caller's list to an inflated orderdetails_item row. The holder only
 * caches the four views, and all data is set in onBindViewHolder. No click handlers are attached,
 * so the rows are display only.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetia.taidaehome.R;

import java.util.List;

import widget.Order;

/**
 * The lines of one order on the order details screen: goods picture, name, unit price and count.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference. A null list gives zero rows.
     */
    private List<Order> morderList;

    public OrderDetailsAdapter(Context context, List<Order> orderList) {
        mContext = context;
        morderList = orderList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderdetails_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order order = morderList.get(position);
        // The placeholder shows until Glide finishes loading the picture, including in a recycled
        // row while its new picture loads.
        Glide.with(mContext).load(order.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.goodsImg);
        holder.name.setText(order.getName());
        holder.price.setText("¥" + order.getPrice());
        // The count is prefixed with x, so 3 shows as x3.
        holder.num.setText("x" + order.getNum());
    }

    @Override
    public int getItemCount() {
        return morderList == null ? 0 : morderList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        TextView name;
        TextView price;
        TextView num;

        public ViewHolder(View view) {
            super(view);
            goodsImg = (ImageView) view.findViewById(R.id.orderdetails_img);
            name = (TextView) view.findViewById(R.id.orderdetails_name);
            price = (TextView) view.findViewById(R.id.orderdetails_price);
            num = (TextView) view.findViewById(R.id.orderdetails_num);
        }
    }
}
