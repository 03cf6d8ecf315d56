/*
 * Binds each OrdersDetail to a shopcart_goods_item row that holds both a promotion header and a
 * goods line; the header shows only where isFirst is true. Every click handler is set again on
 * each bind and captures that bind's position and OrdersDetail. Because setOnClickListener keeps
 * one listener per view, these replace the handlers of the row's previous item. Checkbox handlers
 * update the OrdersDetail first and then report to OnItemListener. Count changes are only
 * reported, and the shown count is afterwards read back from the item. Server updates, deletes and
 * promotion changes are left to the listener.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.seltetia.taidaehome.GoodsGiftListActivity;
import com.seltetia.taidaehome.R;

import info.OnItemListener;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import widget.OrdersDetail;

/**
 * Rows of the server cart, one per goods item, grouped by promotion: the first row of a group
 * (isFirst) also shows the group header with its checkbox and the gift choice. Server changes go
 * through the listener, whose callbacks take (position, new state), (position, typed num),
 * (position, stored num) and (actId, goodsId) for changegoodsactivity.
 */
public class ShopcartAdapter extends RecyclerView.Adapter<ShopcartAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference and shared with the caller, and getItem reads from this same list.
     */
    private List<OrdersDetail> mordersDetailList;
    /**
     * Every handler calls it without a null check, so it must be set before any row can be tapped.
     */
    private OnItemListener mOnItemListener;

    public ShopcartAdapter(Context context, List<OrdersDetail> ordersDetailList) {
        mContext = context;
        mordersDetailList = ordersDetailList;
    }

    /**
     * Throws for an index outside the list, as List.get does.
     */
    public OrdersDetail getItem(int position) {
        return mordersDetailList.get(position);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopcart_goods_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OrdersDetail ordersDetail = mordersDetailList.get(position);

        // Group header
        if (Boolean.TRUE.equals(ordersDetail.getIsFirst())) {
            holder.actLayout.setVisibility(View.VISIBLE);
            holder.actName.setText(ordersDetail.getActName());
            holder.actCheckbox.setChecked(Boolean.TRUE.equals(ordersDetail.getIsShopSelect()));
        } else {
            // GONE rather than INVISIBLE, so rows that are not first take no space for the header.
            holder.actLayout.setVisibility(View.GONE);
        }
        // The listener reads the header row's isShopSelect, so it is set first.
        holder.actCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ordersDetail.setIsShopSelect(holder.actCheckbox.isChecked());
                mOnItemListener.checkshopbox(position, holder.actCheckbox.isChecked());
            }
        });
        holder.actGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsGiftListActivity.class);
                intent.putExtra("title", "选择赠品");
                // actId is sent as a string extra, converted with String.valueOf.
                intent.putExtra("actId", String.valueOf(ordersDetail.getActId()));
                intent.putExtra("actName", ordersDetail.getActName());
                mContext.startActivity(intent);
            }
        });

        // Goods row
        Glide.with(mContext).load(ordersDetail.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.shopImag);
        holder.shopName.setText(ordersDetail.getName());
        // The price always shows two decimals, so 9.5 becomes ￥9.50.
        holder.shopPrice.setText("￥" + String.format("%.2f", ordersDetail.getPrice()));
        holder.numText.setText(String.valueOf(ordersDetail.getNum()));
        // Set on every bind so a recycled row does not keep the checked state of its previous
        // item.
        holder.checkbox.setChecked(ordersDetail.getIsSelect());
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is updated before the callback, so the listener sees the new state both
                // in the item and in the argument.
                ordersDetail.setIsSelect(holder.checkbox.isChecked());
                mOnItemListener.checkBoxClick(position, holder.checkbox.isChecked());
            }
        });

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is passed, and the label is then refreshed from the item. It
                // therefore changes only if the listener has already updated getNum synchronously.
                mOnItemListener.addClick(position, ordersDetail.getNum());
                holder.numText.setText(String.valueOf(ordersDetail.getNum()));
            }
        });
        // The count never goes below one here: a goods item leaves the cart by delete.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ordersDetail.getNum() > 1) {
                    mOnItemListener.removeClick(position, ordersDetail.getNum());
                    // As with add, the label shows whatever count the item holds once removeClick
                    // returns.
                    holder.numText.setText(String.valueOf(ordersDetail.getNum()));
                }
            }
        });

        holder.numText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = new EditText(mContext);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Digits only, at most three, so parseInt cannot fail on a non-empty entry.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                editText.setHint("请输入商品数量");
                // Prefilled with the current count, so confirming without editing resends the same
                // number.
                editText.setText(String.valueOf(ordersDetail.getNum()));
                // Each tap builds a new dialog and stores it in the holder. The button handlers
                // read holder.materialDialog at click time, so they can dismiss it.
                holder.materialDialog = new MaterialDialog(mContext)
                        .setTitle("商品数量")
                        .setContentView(editText)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String text = editText.getText().toString();
                                // Empty text and any all-zero entry such as "0" or "000" get the
                                // same toast. Accepted counts therefore run from 1 to 999, and
                                // "007" is accepted as 7.
                                if (!TextUtils.isEmpty(text) && Integer.parseInt(text) != 0) {
                                    int num = Integer.parseInt(text);
                                    mOnItemListener.changeOnclick(position, num);
                                    // The label shows the typed number directly, not the item's
                                    // count, and the dialog closes only after a valid entry.
                                    holder.numText.setText(String.valueOf(num));
                                    holder.materialDialog.dismiss();
                                } else {
                                    Toast.makeText(mContext, "数量不能为空", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.materialDialog.dismiss();
                            }
                        });
                holder.materialDialog.show();
            }
        });

        holder.changeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the promotion id and goods id are reported. No position or row state
                // changes here.
                mOnItemListener.changegoodsactivity(ordersDetail.getActId(), ordersDetail.getGoodsId());
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog pdialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                pdialog.setTitleText("确认删除？")
                        .setContentText("删除后从购物车中清除")
                        .setConfirmText("确定")
                        .setCancelable(false);
                pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Only the confirm button reports the delete, and removing the item from
                        // the list is left to the listener.
                        mOnItemListener.deleteClick(position);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                        .setCancelText("取消")
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mordersDetailList == null ? 0 : mordersDetailList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View actLayout;
        CheckBox actCheckbox;
        TextView actName;
        TextView actGift;
        CheckBox checkbox;
        ImageView shopImag;
        TextView shopName;
        TextView shopPrice;
        TextView remove;
        TextView numText;
        TextView add;
        TextView changeAct;
        TextView delete;
        /**
         * Holds the dialog most recently opened from this row's count, so that its buttons can
         * dismiss it.
         */
        MaterialDialog materialDialog;

        public ViewHolder(View view) {
            super(view);
            actLayout = view.findViewById(R.id.act_layout);
            actCheckbox = (CheckBox) view.findViewById(R.id.act_checkbox);
            actName = (TextView) view.findViewById(R.id.act_name);
            actGift = (TextView) view.findViewById(R.id.act_gift);
            checkbox = (CheckBox) view.findViewById(R.id.shop_checkbox);
            shopImag = (ImageView) view.findViewById(R.id.shop_imag);
            shopName = (TextView) view.findViewById(R.id.shop_name);
            shopPrice = (TextView) view.findViewById(R.id.shop_price);
            remove = (TextView) view.findViewById(R.id.remove);
            numText = (TextView) view.findViewById(R.id.numtextview);
            add = (TextView) view.findViewById(R.id.add_img);
            changeAct = (TextView) view.findViewById(R.id.change_act);
            delete = (TextView) view.findViewById(R.id.shop_delete);
        }
    }
}
