/*
 * Lists gift entries from OrdersDetail objects, with each row showing the goods image loaded
 * through Glide and the goods name. Tapping a row passes its bind-time position to the
 * OnButtonClickListener set through setOnclickListener.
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

import info.OnButtonClickListener;

import java.util.List;

import widget.OrdersDetail;

public class GoodsGiftAdapter extends RecyclerView.Adapter<GoodsGiftAdapter.ViewHolder>{

    private Context mContext;
    private List<OrdersDetail> mordersDetailsList;
    /**
     * Package-private and assigned only through setOnclickListener. It has to be set before a row
     * is tapped, because the click handler calls it directly.
     */
    OnButtonClickListener onButtonClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView giftimg;
        TextView giftname;
        public ViewHolder(View view) {
            super(view);
            giftimg = (ImageView) view.findViewById(R.id.gift_img);
            giftname = (TextView) view.findViewById(R.id.gift_name);
        }
    }

    public GoodsGiftAdapter(Context context, List<OrdersDetail> ordersDetails){
        mContext = context;
        mordersDetailsList = ordersDetails;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item, parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OrdersDetail ordersDetail = mordersDetailsList.get(position);

        // The placeholder drawable is shown while the URL loads.
        Glide.with(mContext).load(ordersDetail.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.giftimg);
        holder.giftname.setText(ordersDetail.getName());
        // A new listener is attached on each bind and replaces the one a recycled holder carried,
        // so the reported position is the one just bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.OnItemClickListener(position);
            }
        });
    }

    public void setOnclickListener( OnButtonClickListener itemOnclickListener){
        this.onButtonClickListener = itemOnclickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mordersDetailsList==null?0:mordersDetailsList.size();
    }
}
