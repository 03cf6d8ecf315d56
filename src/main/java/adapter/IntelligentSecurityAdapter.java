/*
 * Shows shopping-cart items with an image, name, price, quantity, a selection checkbox and buttons
 * to add, subtract, type in or delete a quantity. The adapter does not change counts or prices
 * itself. Each button hands the bound position and a number to the OnItemListener, then re-reads
 * getNum() and getPrices() from the list item to refresh the row. The listener must be set with
 * setOnItemListener before any click, since every handler calls it without a null check.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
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
import com.seltetia.taidaehome.R;

import info.OnItemListener;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import widget.IntelligentSecurity;

public class IntelligentSecurityAdapter extends RecyclerView.Adapter<IntelligentSecurityAdapter.ViewHolder> {


    private OnItemListener mOnItemListener;


    private List<IntelligentSecurity> mSecurityList;
    private LayoutInflater inflater;
    private Context mContext;

    //移除数据
    public void remove(IntelligentSecurity data) {
        mSecurityList.remove(data);
        Log.e("Adapterremove","Adapterremove");
    }

    //得到数据
    public IntelligentSecurity getItem(int postion) {
        return mSecurityList.get(postion);
    }

    public IntelligentSecurityAdapter(Context context, List<IntelligentSecurity> attentionList) {
        mContext = context;
        mSecurityList = attentionList;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public IntelligentSecurityAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopcar_item, parent, false);
        final IntelligentSecurityAdapter.ViewHolder viewHolder = new IntelligentSecurityAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every listener below captures this position and this item as they were at bind time.
        final IntelligentSecurity onsale = mSecurityList.get(position);
        Glide.with(mContext).load(onsale.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.shop_imag);
        holder.shop_name.setText(onsale.getName());
        // The initial price uses toString(), while later refreshes format it to two decimals, so
        // the text can differ until the first change.
        holder.shop_price.setText(onsale.getPrices().toString());
        holder.textview_num.setText(String.valueOf(onsale.getNum()));
        holder.textview_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A digits-only field limited to three characters, so values fall in 0–999 and
                // parseInt cannot overflow.
                final EditText editText = new EditText(mContext);
                editText.setWidth(50);
                editText.setHeight(45);
                editText.setTextSize(14);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                editText.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                editText.setHint("请输入商品数量");
                editText.setFocusable(true);

                // The dialog is kept on the holder so the button handlers, which run later, can
                // dismiss it.
                holder.materialDialog = new MaterialDialog(mContext)
                        .setTitle("商品数量")
                        .setContentView(editText)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String edittext = editText.getText().toString();

                                // Empty input or zero is rejected with a toast and the dialog
                                // stays open.
                                if (!TextUtils.isEmpty(edittext) && Integer.parseInt(edittext) != 0) {

                                    Integer num = Integer.parseInt(edittext);

                                    // Passes one less than the typed value, the same shape the +
                                    // button uses with the current count. Typing 5 sends
                                    // addClick(position, 4), and the count shown next is whatever
                                    // the listener leaves in the item.
                                    mOnItemListener.addClick(position, num -1 );
                                    holder.textview_num.setText(String.valueOf(mSecurityList.get(position).getNum()));
                                    // Two-decimal formatting, e.g. 12.5 shows as "12.50".
                                    String total = String.format("%.2f",mSecurityList.get(position).getPrices() );
                                    holder.shop_price.setText(total);

                                    holder.materialDialog.dismiss();

                                } else {
                                    Toast.makeText(mContext, "数量不能为空", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.materialDialog.dismiss();
                    }
                });
                holder.materialDialog.show();
            }
        });

        //选中状态
        holder.checkbox.setChecked(onsale.isSelect);
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's flag is updated before the listener runs, so the listener already
                // sees the new state.
                onsale.isSelect = holder.checkbox.isChecked();
                mOnItemListener.checkBoxClick(position, holder.checkbox.isChecked());

            }
        });

        //增加设备数量
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is parsed back from the view text set by bind or earlier
                // clicks.
                Integer num = Integer.parseInt(holder.textview_num.getText().toString());
                //增加item数量
                mOnItemListener.addClick(position, num);
                holder.textview_num.setText(String.valueOf(mSecurityList.get(position).getNum()));
                String total = String.format("%.2f",mSecurityList.get(position).getPrices() );
                holder.shop_price.setText(total);

            }
        });


        //删减 设备数量
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At a shown count of "1" the minus button does nothing, so this button cannot
                // take a quantity below one.
                if (!holder.textview_num.getText().toString().trim().equals("1")) {
                    Integer num = Integer.parseInt(holder.textview_num.getText().toString());
                    //减少item数量
                    mOnItemListener.removeClick(position, num);
                    holder.textview_num.setText(String.valueOf(mSecurityList.get(position).getNum()));
                    String total = String.format("%.2f",mSecurityList.get(position).getPrices() );
                    holder.shop_price.setText(total);


                }

            }
        });


        //删除item数据
        holder.shop_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog cannot be dismissed by tapping outside it. Only "确定" calls
                // deleteClick; removing the item and refreshing the list are up to the listener.
                SweetAlertDialog pdialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                pdialog.setTitleText("确认删除？")
                        .setContentText("删除后从购物车中清除")
                        .setConfirmText("确定")
                        .setCancelable(false);
                pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        mOnItemListener.deleteClick(position);
                        Log.e("position", position + "");
                        sweetAlertDialog.dismissWithAnimation();

                    }
                })
                        .setCancelText("取消")
                        .show();
            }
        });

    }


    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }


    @Override
    public int getItemCount() {
        return mSecurityList == null ? 0 : mSecurityList.size();
    }


    /**
     * Non-static so it can be created from the adapter instance.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View recy_view;
        ImageView shop_imag;
        TextView shop_name;
        TextView shop_price;
        TextView textview_num;
        ImageView remove;
        CheckBox checkbox;
        ImageView add;
        ImageView shop_delete;
        /**
         * Not taken from the layout; it is created on each quantity tap.
         */
        MaterialDialog materialDialog;


        public ViewHolder(View view) {
            super(view);
            recy_view = view;
            shop_imag = (ImageView) view.findViewById(R.id.shop_imag);
            shop_name = (TextView) view.findViewById(R.id.shop_name);
            shop_price = (TextView) view.findViewById(R.id.shop_price);
            checkbox = (CheckBox) view.findViewById(R.id.shop_checkbox);
            add = (ImageView) view.findViewById(R.id.add_img);
            remove = (ImageView) view.findViewById(R.id.remove);
            textview_num = (TextView) view.findViewById(R.id.num_textview);
            shop_delete = (ImageView) view.findViewById(R.id.shop_delete);
        }
    }
}
