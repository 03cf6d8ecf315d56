/*
 * Shows shopping-cart rows from a shared list of MutualAidRestaurant items, each with an image,
 * name, price, count, a select box, plus and minus buttons and a delete button. The adapter never
 * changes counts or prices itself: each control calls the OnItemListener with the row's position
 * and the displayed count, then reads the count and price back from the same list item and redraws
 * them. The list is held by reference, so the listener and remove() work on the same objects the
 * rows display. setOnItemListener must be called before any control is tapped, since no handler
 * checks for a null listener.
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

import widget.MutualAidRestaurant;

public class MutualAidRestaurantAdapter extends RecyclerView.Adapter<MutualAidRestaurantAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Package-private and assigned by reference in the constructor, so the caller's list and this
     * field are the same object; getItemCount treats null as empty.
     */
    List<MutualAidRestaurant> mutualAidRestaurantList;

    private OnItemListener mOnItemListener;

    /**
     * Removes the first element equal to the argument from the shared list; no notify call is made
     * here, so the caller decides when the rows are redrawn.
     */
    public void remove(MutualAidRestaurant mutualAidRestaurant) {
        mutualAidRestaurantList.remove(mutualAidRestaurant);
        Log.e("Adapterremove", "Adapterremove");
    }

    /**
     * Returns the item at pos straight from the list; an index outside 0..size-1 throws as
     * List.get does.
     */
    public MutualAidRestaurant getItem(int pos) {
        return mutualAidRestaurantList.get(pos);
    }

    private LayoutInflater inflater;
    public MutualAidRestaurantAdapter(Context mContext, List<MutualAidRestaurant> mutualAidRestaurants) {
        this.mContext = mContext;
        this.mutualAidRestaurantList = mutualAidRestaurants;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but with attachToRoot false, since
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopcar_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each listener below captures this item and the bound position as finals, so a tap acts
        // on the row as it was when bound.
        final MutualAidRestaurant mutualAidRestaurant = mutualAidRestaurantList.get(position);
        Glide.with(mContext).load(mutualAidRestaurant.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.shop_imag);
        holder.shop_name.setText(mutualAidRestaurant.getName());
        holder.shop_price.setText(mutualAidRestaurant.getPrices().toString());
        holder.textview_num.setText(String.valueOf(mutualAidRestaurant.getNum()));

        // Tapping the count opens a dialog with a numeric field limited to three digits, so a
        // typed count runs from 0 to 999 and parseInt cannot overflow.
        holder.textview_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText editText = new EditText(mContext);
                editText.setWidth(50);
                editText.setHeight(45);
                editText.setTextSize(14);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                editText.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                editText.setHint("请输入商品数量");
                editText.setFocusable(true);
                holder.materialDialog = new MaterialDialog(mContext)
                        .setTitle("商品数量")
                        .setContentView(editText)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    String edittext = editText.getText().toString();
                                    // Empty input and a typed 0 are both rejected with the same
                                    // toast, and the dialog stays open; isEmpty must run first or
                                    // parseInt would throw on an empty string.
                                    if (TextUtils.isEmpty(edittext) || Integer.parseInt(edittext) == 0) {
                                        Toast.makeText(mContext, "数量不能为空", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Integer num = Integer.parseInt(edittext);
                                        // The listener gets num - 1 through the same addClick the
                                        // plus button uses, while the plus button passes the shown
                                        // count; for a typed 5 it receives the position and 4.
                                        mOnItemListener.addClick(position, num - 1);
                                        // The shown count comes from the list item after the
                                        // listener returns, not from the typed text, so whatever
                                        // the listener stored there is what appears.
                                        holder.textview_num.setText(String.valueOf(mutualAidRestaurantList.get(position).getNum()));
                                        // Prices are redrawn with two decimals, so 12.5 becomes
                                        // 12.50; the format needs a floating-point or BigDecimal
                                        // value from getPrices.
                                        String d = String.format("%.2f", mutualAidRestaurantList.get(position).getPrices());
                                        holder.shop_price.setText(d);
                                        // The dialog is dismissed only on valid input, through the
                                        // reference kept in the holder.
                                        holder.materialDialog.dismiss();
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
        // The box is set from the item before its click listener is attached; a click listener,
        // unlike a checked-change listener, does not fire on this programmatic set.
        holder.checkbox.setChecked(mutualAidRestaurant.isSelect);
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's flag is written before the listener is told, so a later rebind of
                // this row shows the same state.
                mutualAidRestaurant.isSelect = holder.checkbox.isChecked();
                mOnItemListener.checkBoxClick(position,holder.checkbox.isChecked());
            }
        });

        //增加数量
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current count is parsed from the label, which holds a number written by this
                // adapter, and passed unchanged to addClick.
                Integer num = Integer.parseInt(holder.textview_num.getText().toString());
                mOnItemListener.addClick(position,num);
                holder.textview_num.setText(String.valueOf(mutualAidRestaurantList.get(position).getNum()));
                String d = String.format("%.2f", mutualAidRestaurantList.get(position).getPrices());
                holder.shop_price.setText(d);
            }
        });
        //减少数量
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the label reads 1 the tap does nothing, so the minus button never takes the
                // count below 1; otherwise the shown count goes to removeClick and the row is
                // redrawn from the list item.
                if (!holder.textview_num.getText().toString().trim().equals("1")) {
                    Integer num = Integer.parseInt(holder.textview_num.getText().toString());
                    mOnItemListener.removeClick(position, num);
                    holder.textview_num.setText(String.valueOf(mutualAidRestaurantList.get(position).getNum()));
                    String d = String.format("%.2f", mutualAidRestaurantList.get(position).getPrices());
                    holder.shop_price.setText(d);
                }
            }
        });

        //删除商品
        holder.shop_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Deletion waits for confirmation; setCancelable(false) stops back presses
                        // and outside taps from closing the warning, so only its two buttons end
                        // it.
                        SweetAlertDialog pdialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                        pdialog.setTitleText("确认删除？")
                                .setContentText("删除后从购物车中清除")
                                .setConfirmText("确定")
                                .setCancelable(false);
                        pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Only the confirm path calls deleteClick with the bound position;
                                // removing the item and refreshing the rows are left to the
                                // listener.
                                mOnItemListener.deleteClick(position);
                                Log.e("position", "" + position);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setCancelText("取消").show();

            }
        });
    }

    public void setOnItemListener(OnItemListener onItemListener){
        this.mOnItemListener = onItemListener;
    }

    @Override
    public int getItemCount() {
        return mutualAidRestaurantList == null? 0 : mutualAidRestaurantList.size();
    }

    /**
     * Finds the row's views once per inflated row; materialDialog keeps the count dialog opened
     * from this row so its buttons can dismiss it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View recy_view;
        ImageView shop_imag;
        TextView shop_name;
        TextView shop_price;
        CheckBox checkbox;
        ImageView remove;
        TextView textview_num;
        ImageView add;
        ImageView shop_delete;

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
