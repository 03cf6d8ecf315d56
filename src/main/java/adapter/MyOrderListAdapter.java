/*
 * Shows a user's orders as RecyclerView rows. Each row has a horizontal strip of item images, an
 * item count, a total, and buttons and labels whose visibility follows the order's state code. A
 * full bind sets the visibility, the strip, the texts and every click handler. A bind with
 * payloads only adjusts visibility, for the row's state and for the first payload string. Cancel,
 * pay, delete, refund and confirm taps go by position to the listener passed to
 * setOnclickListener. Row taps and after-sale taps start activities directly, with the order's
 * fields as extras.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetia.taidaehome.AfterSaleActivity;
import com.seltetia.taidaehome.OrderDetailsActivity;
import com.seltetia.taidaehome.R;

import info.OnItemclickListener;

import java.util.List;

import utils.LogUtil;

import widget.VOrdersId;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.ViewHolder>{
    private Context mContext;
    List<VOrdersId> mvOrdersIdList;
    /**
     * Holds only the image adapter made by the latest full bind; each bind replaces it, while each
     * row keeps its own adapter through its own RecyclerView.
     */
    private MyOrderAdapter orderAdapter;
    OnItemclickListener monItemclickListener;

    /**
     * One holder per order row; every widget is looked up once here, and visibility is then
     * changed per bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View orderview;
        TextView ordershop_text; //订单标题物品数量
        TextView ordershop_prices;//订单中物品的价格
        RecyclerView mrecyclerView; //订单中物品的图片视图
        Button order_cancle;//点击取消订单
        Button go_pay;//点击前往支付
        Button refund_img;//点击退款
        Button order_aftersale;//点击申请售后
        ImageView orderdelete;//点击删除该条订单
        ImageView order_success_img;//订单完成后的视图
        TextView text_cancle;//显示已取消
        TextView text_pay;//显示待支付
        TextView refundtext; //退款中
        TextView aftersaletext; //售后
        RelativeLayout relative_all;//点击查看该条订单详情
        Button affirm;//确认收货

        public ViewHolder(View view){
            super(view);
            orderview = view;
            ordershop_text = (TextView) view.findViewById(R.id.ordershop_number);
            ordershop_prices = (TextView) view.findViewById(R.id.ordershop_prices);
            mrecyclerView = (RecyclerView) view.findViewById(R.id.myorder_item_recycler);
            order_cancle = (Button) view.findViewById(R.id.order_cancle);
            go_pay = (Button) view.findViewById(R.id.go_pay);
            refund_img = (Button) view.findViewById(R.id.refund_img);
            orderdelete = (ImageView) view.findViewById(R.id.delete);
            order_success_img = (ImageView) view.findViewById(R.id.order_success_img);
            text_cancle = (TextView) view.findViewById(R.id.text_cancle);
            text_pay = (TextView) view.findViewById(R.id.text_pay);
            order_aftersale = (Button) view.findViewById(R.id.order_aftersale);
            refundtext = (TextView) view.findViewById(R.id.refund_text);
            aftersaletext = (TextView) view.findViewById(R.id.aftersale_text);
            relative_all = (RelativeLayout) view.findViewById(R.id.relative_all);
            affirm = (Button) view.findViewById(R.id.go_affirm);


        }
    }

    public MyOrderListAdapter(Context context,List<VOrdersId> orderList){
        mContext = context;
        mvOrdersIdList = orderList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myorder_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            LogUtil.e("payload",""+payloads.get(0));
            VOrdersId vOrdersId = mvOrdersIdList.get(position);
            // Only states 2 and 3 change anything here, and state 3 gets exactly the same hides
            // and shows as an "affirm" payload below.
            switch (vOrdersId.getState()) {
                case 0: // 取消
                    break;
                case 1: //待付款

                    break;
                case 2: //退款中

                    holder.refund_img.setVisibility(View.GONE);
                    holder.refundtext.setVisibility(View.VISIBLE);
                    break;
                case 3: //待配送

                    holder.refund_img.setVisibility(View.GONE);
                    holder.affirm.setVisibility(View.GONE);
                    holder.orderdelete.setVisibility(View.VISIBLE);
                    holder.order_success_img.setVisibility(View.VISIBLE);
                    holder.order_aftersale.setVisibility(View.VISIBLE);
                    break;
                case 4: //已签收
                    break;
                case 5: //已退款
                    break;
                case 6: //待签收
                    break;

            }
            // Calling equals on the literal keeps a null or non-String payload from matching; such
            // a payload is only logged, beyond what the state switch did. "refund" and
            // "refund_user" have the same effect.
            if ("affirm".equals(payloads.get(0))) {
                holder.refund_img.setVisibility(View.GONE);
                holder.affirm.setVisibility(View.GONE);
                holder.orderdelete.setVisibility(View.VISIBLE);
                holder.order_success_img.setVisibility(View.VISIBLE);
                holder.order_aftersale.setVisibility(View.VISIBLE);
            }else if ("refund".equals(payloads.get(0))) {
                holder.refund_img.setVisibility(View.GONE);
                holder.refundtext.setVisibility(View.VISIBLE);
            }else if ("refund_user".equals(payloads.get(0))) {
                holder.refund_img.setVisibility(View.GONE);
                holder.refundtext.setVisibility(View.VISIBLE);

            }

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind shows or hides only the widgets its state needs and never resets the others,
        // so keeping this holder out of reuse stops one order's buttons from appearing on another
        // row.
        holder.setIsRecyclable(false);
        final VOrdersId vOrdersId = mvOrdersIdList.get(position);
        // A new horizontal manager per bind, because a layout manager can be attached to only one
        // RecyclerView at a time.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mrecyclerView.setLayoutManager(manager);
        // A state outside 0 to 6 matches no case and leaves every widget as the layout inflated
        // it.
        switch (vOrdersId.getState()){
            case 0: // 取消
                holder.order_cancle.setVisibility(View.GONE);
                holder.text_cancle.setVisibility(View.VISIBLE);
                break;
            case 1: //待付款
                holder.go_pay.setVisibility(View.VISIBLE);
                holder.text_pay.setVisibility(View.VISIBLE);
                break;
            case 2: //退款中
                holder.refund_img.setVisibility(View.VISIBLE);
                holder.order_cancle.setVisibility(View.GONE);
                holder.go_pay.setVisibility(View.GONE);
                break;
            case 3: //待配送
                holder.refund_img.setVisibility(View.VISIBLE);
                holder.affirm.setVisibility(View.VISIBLE);
                break;
            case 4: //已签收

                // In state 4, an after-sale state of 1 shows the after-sale label and hides its
                // button; any other value shows delete, the completed image and the after-sale
                // button.
                if (vOrdersId.getAfterSaleState()==1){
                    holder.aftersaletext.setVisibility(View.VISIBLE);
                    holder.order_aftersale.setVisibility(View.GONE);
                }else {
                    holder.orderdelete.setVisibility(View.VISIBLE);
                    holder.order_success_img.setVisibility(View.VISIBLE);
                    holder.order_aftersale.setVisibility(View.VISIBLE);
                }
                break;
            case 5: //已退款
                holder.refundtext.setVisibility(View.VISIBLE);
                break;
            case 6: //待签收
                holder.order_cancle.setVisibility(View.GONE);
                holder.order_success_img.setVisibility(View.VISIBLE);
                break;

        }
        // getUrlList must not be null, because the log call below calls toString on it.
        orderAdapter = new MyOrderAdapter(mContext,vOrdersId.getUrlList());
        holder.mrecyclerView.setAdapter(orderAdapter);
        LogUtil.e("urllist",vOrdersId.getUrlList().toString());
        // Example: a count of 3 and a total of 12.5 read "共3件商品" and "¥12.5".
        holder.ordershop_text.setText("共"+vOrdersId.getNum()+"件商品");
        holder.ordershop_prices.setText("¥"+vOrdersId.getTotal());



        // Every handler below uses the position captured at this bind, so a row that moves keeps
        // reporting its old index until it is bound again.
        holder.order_cancle.setOnClickListener(new View.OnClickListener() { //取消订单
            @Override
            public void onClick(View v) {
                monItemclickListener.ItemOnclick(position);
            }
        });
        holder.go_pay.setOnClickListener(new View.OnClickListener() { //跳转支付
            @Override
            public void onClick(View v) {
                monItemclickListener.goPay(position);
            }
        });
        holder.relative_all.setOnClickListener(new View.OnClickListener() {  //点击跳转至订单详情页
            @Override
            public void onClick(View v) {
                // Any exception while building or starting the intent, such as a null total
                // reaching toString, is printed, and the tap then does nothing.
                try {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("orderId",vOrdersId.getId());//订单Id
                    intent.putExtra("address",vOrdersId.getAddress());//收货地址
                    intent.putExtra("state",vOrdersId.getState());//订单状态
                    intent.putExtra("time",vOrdersId.getCreateTime());//提交时间
                    intent.putExtra("number",vOrdersId.getOrderNum());//订单号
                    intent.putExtra("prices",vOrdersId.getTotal().toString());//订单合计
                    intent.putExtra("title", "订单详情");

                    // Staff extras are added only when neither name nor phone equals the empty
                    // string; a null value still passes this test and is put as null.
                    if (!"".equals(vOrdersId.getStaffName()) && !"".equals(vOrdersId.getStaffPhone())){
                        intent.putExtra("staffName",vOrdersId.getStaffName());//员工名字
                        intent.putExtra("staffPhone",vOrdersId.getStaffPhone());//员工号码
                    }

                    mContext.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        holder.orderview.setOnLongClickListener(new View.OnLongClickListener() {   //长按删除订单
            @Override
            public boolean onLongClick(View v) {
                monItemclickListener.DeleteItem(position);
                // Consumed, so the row's click does not also fire on release.
                return true;
            }
        });
        holder.orderdelete.setOnClickListener(new View.OnClickListener() {   //点击删除订单
            @Override
            public void onClick(View v) {
                monItemclickListener.DeleteItem(position);
            }
        });
        holder.refund_img.setOnClickListener(new View.OnClickListener() {  //退款
            @Override
            public void onClick(View v) {
                monItemclickListener.refund(position);
            }
        });
        // Opens the after-sale screen itself rather than through the listener; the order id goes
        // under "orderid" here, but under "orderId" for the details screen.
        holder.order_aftersale.setOnClickListener(new View.OnClickListener() {  //售后
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AfterSaleActivity.class);
                intent.putExtra("title", "申请售后");
                intent.putExtra("time",vOrdersId.getCreateTime());//下单时间
                intent.putExtra("number",vOrdersId.getOrderNum());//订单号
                intent.putExtra("orderid",vOrdersId.getId());
                intent.putExtra("afterSaleState",vOrdersId.getAfterSaleState());
                mContext.startActivity(intent);
            }
        });
        holder.affirm.setOnClickListener(new View.OnClickListener() {  //确认收货
            @Override
            public void onClick(View v) {
                monItemclickListener.affirm(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mvOrdersIdList==null?0:mvOrdersIdList.size();
    }
    /**
     * Must be called before the user taps cancel, pay, delete, refund or confirm, because those
     * handlers call the listener without a null check.
     */
    public void setOnclickListener(OnItemclickListener itemOnclickListener){
        monItemclickListener = itemOnclickListener;
    }

}
