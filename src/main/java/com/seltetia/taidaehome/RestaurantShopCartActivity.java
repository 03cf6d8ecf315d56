/*
 * Shows the restaurant cart rows stored locally through LitePal, and lets the user select rows,
 * change quantities, delete one row or delete all selected rows, and go on to order. The shared
 * state is positionSet, which holds the list indexes of the selected rows and mirrors each row's
 * saved isSelect flag; getprices, addOrRemove, selectAll, delete and the order button all read it.
 * Adapter callbacks report row changes, and each change to a row's quantity or selection is saved
 * back with save() before getprices refreshes the footer total and count. The order button passes
 * the selected total and count to OrderActivity as string extras and closes the cart.
 */
package com.seltetia.taidaehome;

import adapter.MutualAidRestaurantAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import info.OnItemListener;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

import utils.ActivityCollector;
import utils.LogUtil;

import widget.MutualAidRestaurant;

public class RestaurantShopCartActivity extends Activity {

    @Bind(R.id.shopcar_price)
    TextView shopcarPrice;
    @Bind(R.id.relative)
    RelativeLayout relative;
    @Bind(R.id.shopcar_num)
    TextView shopcarNum;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.shopcart_recycler)
    RecyclerView shopcartRecycler;
    @Bind(R.id.order_text)
    Button orderText;
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.delete_text)
    TextView deleteText;

    private boolean isShow;
    /**
     * Indexes into mutualAidRestaurantList, not goods ids, so it must be rebuilt whenever rows are
     * removed and indexes shift.
     */
    private HashSet<Integer> positionSet;
    private boolean isSelectAll;
    private LinearLayoutManager manager;
    /**
     * The list loaded from the database and handed to the adapter in initData; the callback
     * positions index into it.
     */
    List<MutualAidRestaurant> mutualAidRestaurantList;
    MutualAidRestaurantAdapter mshopCarAdapter;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        mContext=this;
        // Binding must come before initView and initData, which use the bound fields; until then
        // they are null.
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        // Created here so initView can install it, and kept so checkBoxClick can find a row's
        // on-screen view by position.
        manager=new LinearLayoutManager(this);

        // Order matters: the adapter that setListener needs is made in initData, and getprices
        // reads the positionSet that initData fills.
        initView();
        initData();
        setListener();
        getprices();
    }

    private void initView() {
        shopcartRecycler.setLayoutManager(manager);

    }

    private void initData() {
        positionSet = new HashSet<>();
        // Loads every stored row; index i in this list is adapter position i.
        List<MutualAidRestaurant> all = DataSupport.findAll(MutualAidRestaurant.class);
        mutualAidRestaurantList=all;
        //初始化已选择
        for (int i = 0; i < all.size(); i++) {
            // Rows saved as selected come back preselected, e.g. flags true at indexes 0 and 2
            // give positionSet {0, 2}.
            if (mutualAidRestaurantList.get(i).isSelect) {
                positionSet.add(i);
            }
        }
        mshopCarAdapter = new MutualAidRestaurantAdapter(mContext,mutualAidRestaurantList);
        shopcartRecycler.setAdapter(mshopCarAdapter);
    }

    private void setListener() {
        mshopCarAdapter.setOnItemListener(new OnItemListener() {
         @Override
               public void checkshopbox(int position,Boolean isselect){

               }
            @Override
            public void deleteClick(int position) {
                // Deletes every stored row with this goodsId, so duplicate rows for the same goods
                // go together; the id is read before the item leaves the adapter.
                DataSupport.deleteAll(MutualAidRestaurant.class, "goodsId=?",
                        mutualAidRestaurantList.get(position).getGoodsId() + "");
                Log.e("mintelligentSecurity", mutualAidRestaurantList.get(position).getGoodsId() + "");
                Log.e("deleteClick", "deleteClick");
                mshopCarAdapter.remove(mutualAidRestaurantList.get(position));
                Log.e("deleteClick", "deleteClick1");
                mshopCarAdapter.notifyDataSetChanged();
                Log.e("deleteClick", "deleteClick2");
                // Positions have shifted, so they are taken again from each remaining item's flag
                positionSet.clear();
                for (int p = 0; p < mutualAidRestaurantList.size(); p++) {
                    if (mutualAidRestaurantList.get(p).isSelect) {
                        positionSet.add(p);
                    }
                }
                // Footer is recomputed from the rebuilt positionSet.
                getprices();
            }

            @Override
            public void changegoodsactivity(int actId, long goodsId) {

            }

            @Override
            public void checkBoxClick(int position, Boolean isSelect) {
                // The row's quantity field loses focus before the selection is toggled.
                RelativeLayout viewByPosition = (RelativeLayout) manager.findViewByPosition(position);
                TextView num_textview = (TextView) viewByPosition.findViewById(R.id.num_textview);
                num_textview.clearFocus();
                addOrRemove(position);
                getprices();
            }


            @Override
            public void changeOnclick(int position, int num) {
            }

            @Override
            public void addClick(int position, int num) {
                // num is the quantity the row showed before the tap, so the new line total is unit
                // price times num + 1, e.g. price 12.5 and num 2 give quantity 3 and "37.50",
                // parsed back to 37.5.
                Double price = mutualAidRestaurantList.get(position).getPrice();
                mutualAidRestaurantList.get(position).setNum(num + 1);
                // Locale.US forces a dot decimal separator, which new Double can parse; a comma
                // from another locale would not parse.
                Double prices = new Double(String.format(Locale.US, "%.2f", price * (num + 1)));
                mutualAidRestaurantList.get(position).setPrices(prices);
                mutualAidRestaurantList.get(position).save();
                getprices();

                Log.e("number", mutualAidRestaurantList.get(position).getNum() + "");
                Log.e("price", mutualAidRestaurantList.get(position).getPrices() + "");
            }

            @Override
            public void removeClick(int position, int num) {
                // Unlike addClick, this reads the saved quantity and ignores the num argument,
                // e.g. price 8.0 and saved num 3 give quantity 2 and a total of 16.0; from
                // quantity 1 it gives 0 and 0.0, which getprices then counts at the unit price.
                double prices = mutualAidRestaurantList.get(position).getPrices();
                int num1 = mutualAidRestaurantList.get(position).getNum();
                double price = mutualAidRestaurantList.get(position).getPrice();
                Log.e("pricess",prices+"");
                Log.e("num",num1+"");
                mutualAidRestaurantList.get(position).setNum(num1-1);
                Double prices1 = new Double(String.format(Locale.US, "%.2f", price*(num1-1)));
                mutualAidRestaurantList.get(position).setPrices(prices1);
                mutualAidRestaurantList.get(position).save();
                getprices();
            }
        }) ;
    }

    /**
     * Toggles one position in positionSet and saves the row's flag; the select-all box is set to
     * match only the row just toggled.
     */
    private void addOrRemove(int position) {
        if (positionSet.contains(position)) {
            Log.e("----", "remove");
            // The int is boxed, so this removes the element equal to position, not the entry at
            // that index.
            positionSet.remove(position);
            checkbox.setChecked(false);
            mutualAidRestaurantList.get(position).setIsSelect(false);
            mutualAidRestaurantList.get(position).save();
        } else {
            Log.e("----", "add");
            positionSet.add(position);
            checkbox.setChecked(true);
            mutualAidRestaurantList.get(position).setIsSelect(true);
            mutualAidRestaurantList.get(position).save();
        }
        if (mutualAidRestaurantList == null || mutualAidRestaurantList.size() == 0) {
            isShow = false;
        }
    }

    /**
     * Selects or clears every position to match the select-all box. Each row's isSelect flag is
     * saved as well, since OrderActivity orders the rows stored as selected.
     */
    @OnClick(R.id.checkbox)
    void selectAll() {
        // A CheckBox has already flipped its checked state when the click reaches here, so
        // isChecked is the state just chosen.
        if (checkbox.isChecked()) {
            Log.e("selectAll", "selectAll");
            isSelectAll = true;
            for (int i = 0; i < mutualAidRestaurantList.size(); i++) {
                mutualAidRestaurantList.get(i).isSelect=true;
                mutualAidRestaurantList.get(i).save();
                // Adding indexes 0 to size - 1 is harmless for ones already present, because the
                // set keeps no duplicates.
                positionSet.add(i);
            }
            // Redraws the rows so each row's checkbox shows the new flag.
            mshopCarAdapter.notifyDataSetChanged();
        } else {
            isSelectAll = false;
            for (int i = 0; i < mutualAidRestaurantList.size(); i++) {
                mutualAidRestaurantList.get(i).isSelect=false;
                mutualAidRestaurantList.get(i).save();
                positionSet.remove(i);
            }
            mshopCarAdapter.notifyDataSetChanged();
        }
        getprices();
    }


    @OnClick(R.id.delete_text)
    void delete() {
        // Clears focus in the list first, so no row's field keeps focus while the dialog is up.
        shopcartRecycler.clearFocus();
        SweetAlertDialog pdialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        pdialog.setTitleText("清空购物车？")
                .setContentText("清空购物车会删除所有商品信息")
                .setConfirmText("确定")
                .setCancelable(false);
        pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Selected items are gathered as objects before anything is removed, because each
                // removal shifts the later indexes in positionSet.
                HashSet<MutualAidRestaurant> mutualAidRestaurants = new HashSet<>();
                for (Integer integer : positionSet) {
                    mutualAidRestaurants.add(mshopCarAdapter.getItem(integer));
                }
                // Database deletes also run before adapter removal, while the indexes still match
                // the list.
                for (Integer integer : positionSet) {
                    DataSupport.deleteAll(MutualAidRestaurant.class, "goodsId=?",
                            mutualAidRestaurantList.get(integer).getGoodsId() + "");
                }
                for (MutualAidRestaurant mutualAidRestaurant : mutualAidRestaurants) {
                    mshopCarAdapter.remove(mutualAidRestaurant);
                }
                mshopCarAdapter.notifyDataSetChanged();
                // The selected rows are gone, so no index in the set still applies.
                positionSet.clear();
                // What remains is unselected, so the footer drops to zero.
                getprices();
                // With no rows left, the price shows "0.0" and the relative layout is made
                // visible.
                if (mutualAidRestaurantList==null || mutualAidRestaurantList.size()==0){
                    shopcarPrice.setText("0.0");
                    relative.setVisibility(View.VISIBLE);
                }
                sweetAlertDialog.dismissWithAnimation();
            }
        }).setCancelText("取消").show();
    }
    /**
     * Sums the line totals and quantities of the selected rows, e.g. rows with prices 37.5 and num
     * 3, and prices 0, price 8.0 and num 1, give "45.50" and 4.
     */
    public void getprices(){
        Double shopcarPrices=0.0;
        Integer number=0;
        for (Integer integer : positionSet) {
            // A zero line total falls back to the unit price
            if (mutualAidRestaurantList.get(integer).getPrices()!=0){
                shopcarPrices+=mutualAidRestaurantList.get(integer).getPrices();
            }else {
                shopcarPrices+=mutualAidRestaurantList.get(integer).getPrice();
            }
            number+=mutualAidRestaurantList.get(integer).getNum();
        }
        // Formats with the default locale, so the separator shown may be a comma; this text is
        // only displayed.
        shopcarPrice.setText(String.format("%.2f",shopcarPrices));
        shopcarNum.setText(String.valueOf(number));
        Log.e("getpricesnumber",""+number);
        Log.e("getshopcarPrice",""+shopcarPrices);
        // An empty cart overrides the sums with "0.0" and "0" and shows the relative layout.
        if (mutualAidRestaurantList==null || mutualAidRestaurantList.size()==0){
            shopcarPrice.setText("0.0");
            shopcarNum.setText("0");
            relative.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.order_text, R.id.leftback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_text:
                // Repeats the getprices sum, with the same fallback to unit price, instead of
                // reading the footer text.
                Double shopcarPrices=0.0;
                Integer number=0;
                for (Integer integer : positionSet) {
                    if (mutualAidRestaurantList.get(integer).getPrices()!=0){
                        shopcarPrices+=mutualAidRestaurantList.get(integer).getPrices();
                    }else {
                        shopcarPrices+=mutualAidRestaurantList.get(integer).getPrice();
                    }
                    number+=mutualAidRestaurantList.get(integer).getNum();
                }
                Intent intent=new Intent(mContext,OrderActivity.class);
                // The total goes as a two-decimal string with a dot separator, e.g. "45.50";
                // number and TAG "2" are strings too.
                intent.putExtra("total",String.format(Locale.US, "%.2f",shopcarPrices));
                LogUtil.e("total",shopcarPrices+"");
                intent.putExtra("TAG","2");
                intent.putExtra("number",String.valueOf(number));
                LogUtil.e("number",number+"");
                startActivity(intent);
                // The cart closes once OrderActivity is started.
                finish();
                break;
            case R.id.leftback:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
    }

}
