/*
 * Shows a list of VGoodsId items in a RecyclerView, one vegetable_item row per entry, and opens
 * GoodsDetailsActivity when a row is tapped. onCreateViewHolder inflates the row and ViewHolder
 * caches its child views. onBindViewHolder fills those views from the list entry and attaches a
 * click listener that copies the entry's fields into Intent extras. The Context and list given to
 * the constructor are shared by binding, image loading and the click handler.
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

public class VegetableAdapter extends RecyclerView.Adapter<VegetableAdapter.ViewHolder> {



    /**
     * Used both for Glide image loading and for building and starting the details Intent.
     */
    private Context mContext;
    /**
     * Read directly on every bind and count; it may be null, which getItemCount treats as an empty
     * list.
     */
    private List<VGoodsId> mvGoodsIdList;

    /**
     * Looks up the row's child views once, so each later bind does not repeat the findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        View vegetableview;
        ImageView vegetableimg;
        TextView vegetablename;
        TextView vegetablenumbersold;
        TextView vegetableprice;

        public ViewHolder(View view){
            super(view);

            vegetableview = view;
            vegetablename = (TextView)view.findViewById(R.id.vegetable_name);
            vegetableimg = (ImageView) view.findViewById(R.id.vegetable_img);
            vegetableprice = (TextView) view.findViewById(R.id.vegetable_price);
            vegetablenumbersold = (TextView) view.findViewById(R.id.vegetable_numbersold);
        }
    }



    @Override
    public VegetableAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent
                .getContext()).inflate(R.layout.vegetable_item, parent,false);
        final  ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(VegetableAdapter.ViewHolder holder, int position) {
        // A null entry skips all binding, leaving the row's views and any click listener from an
        // earlier bind as they were.
        final VGoodsId vGoodsId = mvGoodsIdList.get(position);
        if (vGoodsId != null) {
            holder.vegetablename.setText(vGoodsId.getName());
            // The placeholder drawable is shown until the image at getGoodsUrl has loaded.
            Glide.with(mContext).load(vGoodsId.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.vegetableimg);
            // A price of 12.5 is shown as ￥12.5; getPrice and getCount must be non-null because
            // toString is called on them.
            holder.vegetableprice.setText("￥"+vGoodsId.getPrice().toString());
            holder.vegetablenumbersold.setText("已售"+vGoodsId.getCount().toString());

            // vGoodsId is final, so the listener captures the entry bound at this position rather
            // than reading the list again on click.
            holder.vegetableview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext,GoodsDetailsActivity.class);

                    intent.putExtra("image_name",vGoodsId.getName());

                    LogUtil.e("time",""+vGoodsId.getTime());
                    intent.putExtra("time", vGoodsId.getTime());
                    intent.putExtra("goodsid", vGoodsId.getGoodsId());

                    intent.putExtra("url",vGoodsId.getGoodsUrl());

                    intent.putExtra("name",vGoodsId.getName());

                    intent.putExtra("origin",vGoodsId.getOrigin());
                    LogUtil.e("origin",vGoodsId.getOrigin());

                    intent.putExtra("description",vGoodsId.getDescription());
                    LogUtil.e("description",vGoodsId.getDescription());
                    // The extras price and prices carry the same value, as do image_name and name.
                    intent.putExtra("price",vGoodsId.getPrice());
                    intent.putExtra("count",vGoodsId.getCount().toString());
                    intent.putExtra("weight",vGoodsId.getUnit().toString());
                    intent.putExtra("prices",vGoodsId.getPrice());


                    // only the first of the comma-separated activity values is passed on
                    intent.putExtra("actId",vGoodsId.getActId().split(",")[0]);
                    intent.putExtra("actName",vGoodsId.getActName().split(",")[0]);

                    // TAG is always 2 for details screens opened from this adapter.
                    intent.putExtra("TAG","2");
                    intent.putExtra("actMinPrice",vGoodsId.getActMinPrice().split(",")[0]);

                    mContext.startActivity(intent);

                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of throwing.
        return mvGoodsIdList == null ? 0:mvGoodsIdList.size();
    }



    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list are
     * what the adapter reads.
     */
    public VegetableAdapter(Context mContext,List<VGoodsId> vGoodsIdList){
        this.mContext = mContext;
        mvGoodsIdList = vGoodsIdList;
    }

}
