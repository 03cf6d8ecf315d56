/*
 * Shows VGoodsId records as recommendation cards in a RecyclerView and opens GoodsDetailsActivity
 * for the tapped card. The constructor keeps the caller's context and list. onCreateViewHolder
 * inflates recommend_item, and ViewHolder looks up the card's child views once. onBindViewHolder
 * then fills those views from the record at the given position and attaches the tap handler. Both
 * binding and the item count read the list directly, so it must not be null, and the cards change
 * only after the caller notifies the adapter.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetia.taidaehome.GoodsDetailsActivity;
import com.seltetia.taidaehome.R;

import java.util.List;

import utils.LogUtil;

import widget.VGoodsId;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private Context mContext;
    private List<VGoodsId> mvGoodsIdList;

    /**
     * Caches the card's child views so each bind avoids searching the layout again; vegetableview
     * is the whole card and serves as the tap target.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View vegetableview;
        TextView vegetablename;
        TextView vegetablecomment;
        TextView vegetableprice;
        TextView vegetablenumbersold;
        ImageView vegetableimg;

        public ViewHolder(View view) {
            super(view);
            vegetableview=view;
            vegetablename = (TextView) view.findViewById(R.id.cabbage_name);
            vegetableimg = (ImageView) view.findViewById(R.id.cabbage_img);
            vegetableprice = (TextView) view.findViewById(R.id.cabbage_price);
            vegetablenumbersold = (TextView) view.findViewById(R.id.cabbage_numbersold);
            vegetablecomment = (TextView) view.findViewById(R.id.cabbage_coment);
        }
    }

    /**
     * Keeps the caller's list reference itself, so edits the caller makes to that same list are
     * what later binds and counts see.
     */
    public RecommendAdapter(Context mContext, List<VGoodsId> vGoodsIdList) {
        this.mContext = mContext;
        mvGoodsIdList = vGoodsIdList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.recommend_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VGoodsId vGoodsId = mvGoodsIdList.get(position);
        holder.vegetablename.setText(vGoodsId.getName());
        // Glide fetches the image from the record's URL in the background, and the ImageView shows
        // plugin_nopicture until the image arrives.
        Glide.with(mContext).load(vGoodsId.getGoodsUrl())
                .placeholder(R.drawable.plugin_nopicture)
                .into(holder.vegetableimg);
        // The label is the yuan sign, then the price, a slash and the unit; a price of 3.5 with
        // unit kg reads ￥3.5/kg.
        holder.vegetableprice.setText("￥" + vGoodsId.getPrice().toString() + "/" + vGoodsId.getUnit().toString());
        holder.vegetablenumbersold.setText("已售" + vGoodsId.getCount().toString());
        holder.vegetablecomment.setText(vGoodsId.getDescription());
        // The listener closes over this bind's record, so a tap opens whichever record was last
        // bound to this card.
        holder.vegetableview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("title","商品详情");
                LogUtil.e("time", "" + vGoodsId.getTime());
                intent.putExtra("time", vGoodsId.getTime());
                intent.putExtra("goodsid", vGoodsId.getGoodsId());
                intent.putExtra("url", vGoodsId.getGoodsUrl());
                intent.putExtra("name", vGoodsId.getName());
                intent.putExtra("origin", vGoodsId.getOrigin());
                intent.putExtra("description", vGoodsId.getDescription());
                // Price goes in as its own object type, while count and unit are converted to
                // strings first, so the detail screen must read each extra with the matching
                // getter.
                intent.putExtra("price", vGoodsId.getPrice());
                intent.putExtra("count", vGoodsId.getCount().toString());
                intent.putExtra("weight", vGoodsId.getUnit().toString());
                // actId and actName can hold comma-separated lists, and only the first entry is
                // sent; an actId of "12,15" sends "12".
                intent.putExtra("actId", vGoodsId.getActId().split(",")[0]);
                intent.putExtra("actName", vGoodsId.getActName().split(",")[0]);
                intent.putExtra("TAG","2");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mvGoodsIdList.size();
    }
}
