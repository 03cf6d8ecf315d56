/*
 * Builds a goods detail screen as a single list. Position 0 is a header for the goods passed to
 * the constructor, and every later position is a compact row for a VGoodsId; the header's own
 * goods is collapsed out of those rows. Cart quantities come from two parallel JSON arrays, one of
 * ids and one of counts, which every bind converts into lists and searches by goods id. Add and
 * decrease taps go to a ShopItemListener by position. Each accepted tap is followed by a short
 * progress dialog that cannot be cancelled and closes after 400 ms.
 */
package adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetia.taidaehome.R;

import info.ShopItemListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utils.LogUtil;

import widget.VGoodsId;

public class GoodsDetailAdapter extends RecyclerView.Adapter<GoodsDetailAdapter.ViewHolder> {

    private Context mContext;
    private List<VGoodsId> mvGoodsIdList;
    /**
     * Parallel to numList: the count at index i belongs to the goods id at index i. Both lists are
     * replaced on every bind from the JSON arrays.
     */
    List idList = new ArrayList();
    List numList = new ArrayList();
    private ShopItemListener mshopItemListener;
    /**
     * Scratch value written during binding; the click handlers declare their own local num instead
     * of using this field.
     */
    int num;

    /**
     * Holds the view inflated by the latest onCreateViewHolder call; each holder keeps its own
     * reference to its view.
     */
    View itemview;
    /**
     * View types returned by getItemViewType: 0 for position 0 and 1 for every other position.
     */
    private int VIEW_HEADER = 0;
    private int VIEW_ITEM = 1;
    JSONArray idList_json;
    JSONArray numList_json;
    long goodsid;

    // 商品数据
    private Double price = null;
    private String origin = "";
    private String des = "";
    private String name = "";
    private String weight = "";

    private LayoutInflater inflater;

    /**
     * One holder class serves both layouts. findViewById returns null for ids that are absent from
     * the inflated layout, so a given holder can use only the header fields or only the row
     * fields. Note that remove and remove_goods both look up R.id.remove.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View CabbageView;
        ImageView imageView;
        TextView tv_content, tv_price, tv_number;
        ImageView add_goods;
        TextView cabbage_name;
        ImageView remove_goods;
        TextView goods_num;

        TextView goods_des, goods_name, goods_price, goods_weight;
        ImageView add, remove;
        TextView num_text, tab_type1, tab_type2;
        ImageView tag;
        TextView classify, star_img, carriagefree;

        public ViewHolder(View view) {

            super(view);
            CabbageView = view;
            imageView = (ImageView) view.findViewById(R.id.cabbage_img);
            tv_content = (TextView) view.findViewById(R.id.cabbage_coment);
            tv_price = (TextView) view.findViewById(R.id.cabbage_price);
            tv_number = (TextView) view.findViewById(R.id.cabbage_numbersold);
            add_goods = (ImageView) view.findViewById(R.id.shoping_cart);
            cabbage_name = (TextView) view.findViewById(R.id.cabbage_name);
            remove_goods = (ImageView) view.findViewById(R.id.remove);
            goods_num = (TextView) view.findViewById(R.id.num_goods);

            goods_des = (TextView) view.findViewById(R.id.goods_des);
            goods_name = (TextView) view.findViewById(R.id.goods_name);
            goods_price = (TextView) view.findViewById(R.id.goods_price);
            goods_weight = (TextView) view.findViewById(R.id.goods_weight);
            add = (ImageView) view.findViewById(R.id.add);
            remove = (ImageView) view.findViewById(R.id.remove);
            num_text = (TextView) view.findViewById(R.id.num_textview);
            tab_type1 = (TextView) view.findViewById(R.id.tab_type1);
            tab_type2 = (TextView) view.findViewById(R.id.tab_type2);
            tag = (ImageView) view.findViewById(R.id.tag);
            classify = (TextView) view.findViewById(R.id.classify);
            star_img = (TextView) view.findViewById(R.id.star_img);
            carriagefree = (TextView) view.findViewById(R.id.carriagefree);
        }

        /**
         * Hides a row by shrinking its layout params to 0 by 0, and restores it with match-parent
         * width and wrap-content height. The cast holds because the view was inflated against the
         * RecyclerView parent, which supplies RecyclerView.LayoutParams.
         */
        public void setVisibility(boolean isVisible){
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            if(isVisible){
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }else {
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * The header text and origin come from these parameters, not from the list. idList and numList
     * are kept as JSONArrays and parsed on each bind.
     */
    public GoodsDetailAdapter(Context context, long goodsid, List<VGoodsId> vGoodsIdList, JSONArray idList, JSONArray numList, String name, Double price, String origin, String des, String weight) {
        mContext = context;
        mvGoodsIdList = vGoodsIdList;
        idList_json = idList;
        numList_json = numList;
        this.goodsid = goodsid;

        this.name = name;
        this.price = price;
        this.origin = origin;
        this.des = des;
        this.weight = weight;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type decides the layout: goods_detail_style for the header and cabbage_item2
        // for the rows.
        if (viewType == VIEW_HEADER) {
            itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_detail_style, parent, false);
        } else {
            itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.cabbage_item2, parent, false);
        }
        final ViewHolder holder = new ViewHolder(itemview);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final VGoodsId mvGoodsId = mvGoodsIdList.get(position);
        Gson gson = new Gson();
        // Because the arrays are parsed again on every bind, the counts shown follow whatever the
        // JSON arrays hold at bind time, for example when the header's add tap calls
        // notifyItemChanged.
        idList = gson.fromJson(idList_json.toString(), new TypeToken<List<Long>>() {
        }.getType());
        numList = gson.fromJson(numList_json.toString(), new TypeToken<List<Integer>>() {
        }.getType());

        LogUtil.e("idList", "" + idList);
        LogUtil.e("numList", "" + numList);

        if (mvGoodsId != null) {
            if (getItemViewType(position) == VIEW_HEADER) {
                holder.goods_des.setText(des);
                holder.goods_name.setText(name);
                // The Double is appended as it is, so 12.5 becomes ¥12.5.
                holder.goods_price.setText("¥" + price);
                holder.goods_weight.setText(weight);
                // Each of these two origin values reveals its own tag view; any other origin
                // leaves both tags as the layout defines them.
                if (origin.equals("无公害农庄")) {
                    holder.tab_type1.setVisibility(View.VISIBLE);
                }
                if (origin.equals("农贸市场")) {
                    holder.tab_type2.setVisibility(View.VISIBLE);
                }

                // Looks up the header goods' cart count. With ids [12, 30] and counts [2, 1],
                // goods id 30 gives index 1, so the header shows 1. If the id is absent, the text
                // stays unchanged.
                if (idList.size() != 0 && numList.size() != 0) {
                    int index = idList.indexOf(mvGoodsId.getGoodsId());
                    if (index != -1) {
                        num = (int) numList.get(index);
                        holder.num_text.setText(num + "");
                    }
                }

                holder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mshopItemListener.addshopingcart(position);
                            // Requests a rebind of the header with payload 0. The payload variant
                            // of onBindViewHolder is not overridden, so the full bind runs and
                            // re-reads the cart arrays.
                            notifyItemChanged(position, 0);
                            // The dialog is a brief confirmation. The user cannot cancel it, and a
                            // 400 ms CountDownTimer dismisses it; its 100 ms ticks do nothing.
                            final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                            dialog.setTitleText("添加购物车成功")
                                    .show();
                            dialog.setCancelable(false);

                            new CountDownTimer(400, 100) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    dialog.dismissWithAnimation();
                                }
                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The current count is read from the displayed text and lowered by one;
                        // for example, "3" gives changeOnclick(position, 2). A displayed 0 gives
                        // -1, which is ignored, so this button never reports a count below zero.
                        Integer num = Integer.parseInt(holder.num_text.getText().toString());
                        LogUtil.e("num", "" + num);
                        num = num - 1;
                        LogUtil.e("num_goodsadapter", "" + num);

                        if (num != -1) {
                            mshopItemListener.changeOnclick(position, num);

                            final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                            dialog.setTitleText("减少商品数量")
                                    .show();
                            dialog.setCancelable(false);

                            new CountDownTimer(400, 100) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    dialog.dismissWithAnimation();
                                }
                            }.start();
                        }
                    }
                });
            } else if (getItemViewType(position) == VIEW_ITEM) {
                // The goods shown in the header also appears in the list. Its row is collapsed
                // rather than removed; a recycled holder bound to any other goods is shown again.
                if (goodsid == mvGoodsId.getGoodsId()){
                    holder.setVisibility(false);
                } else {
                    holder.setVisibility(true);
                }
                // The placeholder shows while the image loads, and into() replaces any earlier
                // load aimed at this recycled ImageView.
                Glide.with(mContext).load(mvGoodsId.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.imageView);
                holder.tv_content.setText(mvGoodsId.getDescription());
                holder.cabbage_name.setText(mvGoodsId.getName());
                // getPrice and getCount are converted with toString; for example, a count of 8
                // shows 已售8.
                holder.tv_price.setText("¥" + mvGoodsId.getPrice().toString());
                holder.tv_number.setText("已售" + mvGoodsId.getCount().toString());

                // A goods not in the cart shows 0, also on a recycled holder.
                holder.goods_num.setText("0");
                if (idList.size() != 0 && numList.size() != 0) {
                    // Same lookup as in the header: the index of this row's goods id in idList
                    // selects its count in numList.
                    int index = idList.indexOf(mvGoodsId.getGoodsId());
                    if (index != -1) {
                        num = (int) numList.get(index);
                        holder.goods_num.setText(num + "");
                    }
                }

                holder.remove_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer num = Integer.parseInt(holder.goods_num.getText().toString());
                        LogUtil.e("num", "" + num);
                        num = num - 1;
                        LogUtil.e("num_goodsadapter", "" + num);

                        // As in the header, a displayed 0 becomes -1 and is dropped; any other
                        // value is reported as the new count for this position.
                        if (num != -1) {
                            mshopItemListener.changeOnclick(position, num);

                            final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                            dialog.setTitleText("减少商品数量")
                                    .show();
                            dialog.setCancelable(false);

                            new CountDownTimer(400, 100) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    dialog.dismissWithAnimation();
                                }
                            }.start();
                        }
                    }
                });

                holder.add_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the tap by position. Unlike the header's add button, this
                        // handler requests no rebind.
                        mshopItemListener.addshopingcart(position);
                        final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setTitleText("添加购物车成功")
                                .show();
                        dialog.setCancelable(false);

                        new CountDownTimer(400, 100) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                dialog.dismissWithAnimation();
                            }
                        }.start();
                    }
                });
            }
        }
    }

    public void setShopItemListener(ShopItemListener shopItemListener) {
        mshopItemListener = shopItemListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mvGoodsIdList == null ? 0 : mvGoodsIdList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. A one-element list therefore shows just the header, and
        // that first VGoodsId supplies the id for the header's cart lookup.
        if (position == 0) {
            return VIEW_HEADER;
        }
        return VIEW_ITEM;
    }
}
