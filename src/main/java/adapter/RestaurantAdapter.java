/*
 * Shows a list of VOrdersId orders in a RecyclerView, one card per order. Each card has a nested
 * horizontal list of product images, a count and total line, and buttons that are shown or hidden
 * by the order's state. Taps on the cancel, pay, delete and refund controls, and long presses on a
 * card, go to an OnItemclickListener registered through setOnclickListener. Taps on the card, the
 * after-sale button and the appraise button start OrderDetailsActivity, AfterSaleActivity or
 * AppraiseOrderActivity directly, with the order's fields as extras.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetia.taidaehome.AfterSaleActivity;
import com.seltetia.taidaehome.AppraiseOrderActivity;
import com.seltetia.taidaehome.OrderDetailsActivity;
import com.seltetia.taidaehome.R;

import info.OnItemclickListener;

import java.util.List;

import utils.LogUtil;

import widget.VOrdersId;

public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.ViewHolder> {

    private Context mContext;
    List<VOrdersId> mvOrdersIdList;
    /**
     * Replaced on every bind, so it only ever refers to the inner adapter of the most recently
     * bound card.
     */
    private MyOrderAdapter adapter_2;
    /**
     * Receives the callback taps; it is set through setOnclickListener and used only from click
     * handlers.
     */
    OnItemclickListener monItemclickListener;

    /**
     * Holds the card's views, including the nested RecyclerView for product images and the
     * state-dependent buttons and labels.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View orderview;
        TextView ordershop_text;
        TextView ordershop_prices;
        RecyclerView mrecyclerView;
        Button mimageView;
        Button go_pay;
        Button order_aftersale;
        Button go_appraise;
        Button refund_img;
        ImageView orderdelete;
        ImageView order_success_img;
        TextView text_cancle;
        TextView text_pay;
        TextView aftersaletext;
        TextView refundtext;


        public ViewHolder(View view) {
            super(view);
            orderview=view;
            ordershop_text = (TextView) view.findViewById(R.id.ordershop_number);
            ordershop_prices = (TextView) view.findViewById(R.id.ordershop_prices);
            mrecyclerView = (RecyclerView) view.findViewById(R.id.myorder_item_recycler);
            mimageView = (Button)view.findViewById(R.id.order_cancle);
            go_pay = (Button) view.findViewById(R.id.go_pay);
            refund_img=(Button) view.findViewById(R.id.refund_img);
            orderdelete = (ImageView)view.findViewById(R.id.delete);
            order_success_img = (ImageView)view.findViewById(R.id.order_success_img);
            text_cancle =  (TextView)view.findViewById(R.id.text_cancle);
            text_pay = (TextView) view.findViewById(R.id.text_pay);
            order_aftersale=(Button) view.findViewById(R.id.order_aftersale);
            refundtext=(TextView)view.findViewById(R.id.refund_text);
            aftersaletext=(TextView) view.findViewById(R.id.aftersale_text);
            go_appraise=(Button)view.findViewById(R.id.go_appraise);
        }
    }

    public RestaurantAdapter(Context mContext, List<VOrdersId> vOrdersIdList) {
        this.mContext = mContext;
        mvOrdersIdList = vOrdersIdList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myorder_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The switch below only makes some views visible or gone and never resets the rest, so a
        // reused holder would keep the previous order's visibility; turning recycling off gives
        // every card fresh layout defaults.
        holder.setIsRecyclable(false);
        final VOrdersId vOrdersId = mvOrdersIdList.get(position);
        // Each bind creates a new horizontal LinearLayoutManager for the nested image list,
        // because a RecyclerView needs its own layout manager.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mrecyclerView.setLayoutManager(manager);
        // Toggle per-state controls according to the order state
        switch (vOrdersId.getState()) {
            // State 0 swaps the cancel button for the cancel text; state 1 shows the pay button
            // and pay text; states 2 and 3 show the refund button, and state 2 also hides cancel
            // and pay. Any state outside 0 to 6 leaves the layout defaults unchanged.
            case 0:
                holder.mimageView.setVisibility(View.GONE);
                holder.text_cancle.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.go_pay.setVisibility(View.VISIBLE);
                holder.text_pay.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.refund_img.setVisibility(View.VISIBLE);
                holder.mimageView.setVisibility(View.GONE);
                holder.go_pay.setVisibility(View.GONE);
                break;
            case 3:
                holder.refund_img.setVisibility(View.VISIBLE);
                break;
            case 4:
                // In state 4, an after-sale state of 2 shows the after-sale text in place of the
                // after-sale button; any other value shows the delete icon, the success image, the
                // after-sale button and the appraise button.
                if (vOrdersId.getAfterSaleState() == 2) {
                    holder.aftersaletext.setVisibility(View.VISIBLE);
                    holder.order_aftersale.setVisibility(View.GONE);
                } else {
                    holder.orderdelete.setVisibility(View.VISIBLE);
                    holder.order_success_img.setVisibility(View.VISIBLE);
                    holder.order_aftersale.setVisibility(View.VISIBLE);
                    holder.go_appraise.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                holder.refundtext.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.mimageView.setVisibility(View.GONE);
                holder.order_success_img.setVisibility(View.VISIBLE);
                break;
        }

        // The nested list is fed the order's URL list, giving one image per entry.
        adapter_2 = new MyOrderAdapter(mContext,vOrdersId.getUrlList());
        holder.mrecyclerView.setAdapter(adapter_2);
        LogUtil.e("urllist",vOrdersId.getUrlList().toString());

        // The count line wraps the number in fixed text, so an order of 3 items reads 共3件商品.
        holder.ordershop_text.setText("共" + vOrdersId.getNum() + "件商品");
        holder.ordershop_prices.setText("¥" + vOrdersId.getTotal());
        // This check runs after the switch, so an order already commented on has its appraise
        // button hidden even when state 4 just made it visible.
        if (vOrdersId.getIsComment() == 1) {
            holder.go_appraise.setVisibility(View.GONE);
        }
        // Each handler passes the position captured at bind time; if the list is edited, the
        // affected rows must be rebound for that index to match the right order.
        holder.mimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monItemclickListener.ItemOnclick(position);
            }
        });
        holder.go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monItemclickListener.goPay(position);
            }
        });
        // A card tap opens the order details with id, address, state, creation time, order number
        // and the total as a string.
        holder.orderview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("orderId", vOrdersId.getId());
                intent.putExtra("address",vOrdersId.getAddress());//订单地址
                intent.putExtra("state",vOrdersId.getState());//订单状态
                intent.putExtra("time",vOrdersId.getCreateTime());//创建时间
                intent.putExtra("number",vOrdersId.getOrderNum());//订单号
                intent.putExtra("prices",vOrdersId.getTotal().toString());
                intent.putExtra("title","订单详情");
                mContext.startActivity(intent);
            }
        });
        holder.orderview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                monItemclickListener.DeleteItem(position);
                // Consumed, so the row's click does not also fire on release.
                return true;
            }
        });
        // The delete icon and the card's long press both call DeleteItem with the same position.
        holder.orderdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monItemclickListener.DeleteItem(position);
            }
        });
        holder.refund_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monItemclickListener.refund(position);
            }
        });
        // Opens the after-sale screen with the order's time, number, id and current after-sale
        // state.
        holder.order_aftersale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AfterSaleActivity.class);
                intent.putExtra("title","申请售后");
                intent.putExtra("time",vOrdersId.getCreateTime());//创建时间
                intent.putExtra("number",vOrdersId.getOrderNum());//订单号
                intent.putExtra("orderid",vOrdersId.getId());
                intent.putExtra("afterSaleState", vOrdersId.getAfterSaleState());//售后状态
                mContext.startActivity(intent);
            }
        });
        // Opens the appraise screen with only the order id.
        holder.go_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentappraise = new Intent(mContext, AppraiseOrderActivity.class);
                intentappraise.putExtra("title","评价晒单");
                intentappraise.putExtra("orderid",vOrdersId.getId());
               mContext.startActivity(intentappraise);
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list is shown as zero cards instead of failing.
        return mvOrdersIdList == null ? 0 : mvOrdersIdList.size();
    }
    //提供set方法
    public void setOnclickListener(OnItemclickListener itemOnclickListener) {
        // Must be called before the user taps any control that reports to the listener, because
        // those handlers call it without a null check.
        this.monItemclickListener = itemOnclickListener;
    }
}
