/*
 * Binds each VGoodsId of the caller's list to an inflated classify_item row, loading the picture
 * with Glide and filling the text fields in onBindViewHolder. The add-cart handler is attached
 * once per holder in onCreateViewHolder, not on each bind, so a recycled row keeps a single
 * listener. The list and the listener are shared by reference. setShopItemListener may be called
 * at any time, and taps made before it is set do nothing.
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

import info.ShopItemListener;

import java.util.List;

import widget.VGoodsId;

/**
 * Goods list of the category, search, daily-special and security screens: picture, name,
 * description, price per unit, sold count and an add-to-cart button that reports the row's
 * position to the ShopItemListener, if one is set.
 */
public class ClassIfyAdapter extends RecyclerView.Adapter<ClassIfyAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference. A null list makes getItemCount report zero rows, so onBindViewHolder is
     * never reached for it.
     */
    private List<VGoodsId> mvGoodsIdList;
    /**
     * May stay null, because the add-cart handler checks it before calling.
     */
    private ShopItemListener mshopItemListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsimg;
        TextView goodsname;
        TextView goodsdes;
        TextView goodsprice;
        TextView goodsnumbersold;
        TextView addcart;

        public ViewHolder(View view) {
            super(view);
            goodsimg = (ImageView) view.findViewById(R.id.classify_img);
            goodsname = (TextView) view.findViewById(R.id.classify_name);
            goodsdes = (TextView) view.findViewById(R.id.classify_des);
            goodsprice = (TextView) view.findViewById(R.id.classify_price);
            goodsnumbersold = (TextView) view.findViewById(R.id.classify_numbersold);
            addcart = (TextView) view.findViewById(R.id.classify_addcart);
        }
    }

    public ClassIfyAdapter(Context context, List<VGoodsId> vGoodsIdList) {
        mContext = context;
        mvGoodsIdList = vGoodsIdList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The position is read at click time, so it always indexes the list the caller holds.
        holder.addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while a row is being removed or before
                // layout, so such taps are dropped instead of passing -1 to the listener.
                if (mshopItemListener != null && position != RecyclerView.NO_POSITION) {
                    mshopItemListener.addshopingcart(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VGoodsId vGoodsId = mvGoodsIdList.get(position);
        Glide.with(mContext).load(vGoodsId.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.goodsimg);
        holder.goodsname.setText(vGoodsId.getName());
        holder.goodsdes.setText(vGoodsId.getDescription());
        // Price and unit are joined with a slash, so price 3.5 with unit "kg" shows as "￥3.5/kg".
        holder.goodsprice.setText("￥" + vGoodsId.getPrice() + "/" + vGoodsId.getUnit());
        // The sold count follows the 已售 prefix, so 12 shows as 已售12.
        holder.goodsnumbersold.setText("已售" + vGoodsId.getCount());
    }

    @Override
    public int getItemCount() {
        return mvGoodsIdList == null ? 0 : mvGoodsIdList.size();
    }

    public void setShopItemListener(ShopItemListener shopItemListener) {
        mshopItemListener = shopItemListener;
    }
}
