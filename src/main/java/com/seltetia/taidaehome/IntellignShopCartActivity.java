/*
 * Shows the shopping-cart rows stored through LitePal as IntelligentSecurity records in a
 * RecyclerView, and keeps a footer with the total and count of the selected rows. onCreate runs
 * initView, initData, setListener and getprices in that order: the adapter built in initData is
 * needed by setListener, and positionSet must exist before getprices reads it. positionSet holds
 * the list indices of selected rows and is shared by every handler. Selection toggles, select-all,
 * single and bulk deletes and quantity changes each update the models, save them, and call
 * getprices to redraw the footer. The order button sends the same selected total and count on to
 * OrderActivity.
 */
package com.seltetia.taidaehome;

import adapter.IntelligentSecurityAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import info.OnItemListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

import utils.ActivityCollector;
import utils.LogUtil;

import widget.IntelligentSecurity;

public class IntellignShopCartActivity extends AppCompatActivity {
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
    /**
     * Built over mintelligentSecurityList; handlers read items by index from the list and remove
     * them through the adapter.
     */
    IntelligentSecurityAdapter mshopCarAdapter;
    private Context mContext;
    List<IntelligentSecurity> mintelligentSecurityList;
    /**
     * Indices into mintelligentSecurityList of the rows counted as selected; because it is a set,
     * adding an index twice leaves one entry.
     */
    private HashSet<Integer> positionSet;
    private boolean isShow;
    private boolean isSelectAll;
    private LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        mContext = this;
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        // Kept in a field because checkBoxClick asks it for the row view at a given position.
        manager = new LinearLayoutManager(this);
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
        // Selection survives restarts because each record's isSelect is saved; stored flags false,
        // true, true give positionSet {1, 2}.
        mintelligentSecurityList = DataSupport.findAll(IntelligentSecurity.class);
        //将选中的点选中
        int ListsNumber = mintelligentSecurityList.size();
        for (int i = 0; i < ListsNumber; i++) {
            if (mintelligentSecurityList.get(i).isSelect == true) {
                positionSet.add(i);
            }
        }
        LogUtil.e("mintelligentSecurityList", mintelligentSecurityList + "");
        mshopCarAdapter = new IntelligentSecurityAdapter(mContext, mintelligentSecurityList);
        shopcartRecycler.setAdapter(mshopCarAdapter);
    }

    private void setListener() {
        mshopCarAdapter.setOnItemListener(new OnItemListener() {

            @Override
            public void checkshopbox(int position, Boolean isSelect) {

            }

            @Override
            public void checkBoxClick(int position, Boolean isSelect) {
                // The row's quantity text loses focus before the selection flips, then addOrRemove
                // toggles the index and getprices redraws the footer.
                RelativeLayout view = (RelativeLayout) manager.findViewByPosition(position);
                TextView ed = (TextView) view.findViewById(R.id.num_textview);
                ed.clearFocus();
                addOrRemove(position);
                getprices();

            }

            @Override
            public void deleteClick(int position) {

                // The delete matches on goodsId, so every stored record with that goodsId is
                // removed, not only this list entry.
                DataSupport.deleteAll(IntelligentSecurity.class, "goodsId=?", mintelligentSecurityList.get(position).getGoodsId() + "");     //先在数据库里表中删除此数据所对应的位置
                Log.e("mintelligentSecurity", mintelligentSecurityList.get(position).getGoodsId() + "");            //打印被删除商品的goodsId
                Log.e("deleteClick", "deleteClick");
                mshopCarAdapter.remove(mintelligentSecurityList.get(position));                          //移除此位置的数据
                Log.e("deleteClick", "deleteClick1");
                mshopCarAdapter.notifyDataSetChanged();                                             //提醒更新
                Log.e("deleteClick", "deleteClick2");
                positionSet.clear();
                // 清空选中位置后，按剩余商品各自的选中状态重新记住位置
                for (int i = 0; i < mintelligentSecurityList.size(); i++) {
                    if (mintelligentSecurityList.get(i).isSelect) {
                        positionSet.add(i);
                    }
                }
                getprices();                                               //价格随数量改变


            }

            @Override
            public void changeOnclick(int position, int num) {

            }

            @Override
            public void changegoodsactivity(int actId, long goodsId) {

            }

            @Override
            public void addClick(int position, int num) {                  //点击+按钮之后的操作
                // num is the quantity before the tap: for price 12.5 and num 2 the model gets num
                // 3 and prices 37.50, rounded to two places through a Locale.US string so the
                // decimal point parses back into a Double.
                Double price = mintelligentSecurityList.get(position).getPrice(); //点击+获取初始单价
                mintelligentSecurityList.get(position).setNum(num + 1);    //将之前（num）加一赋值到原来的位置

                Double d = new Double(String.format(Locale.US, "%.2f", price * (num + 1)));//输出单价x当前点击加号+之后的数量（即价格随数量改变）
                mintelligentSecurityList.get(position).setPrices(d);

                mintelligentSecurityList.get(position).save();               //将最新价格存入数据
                getprices();
                Log.e("number", mintelligentSecurityList.get(position).getNum() + "");

                Log.e("price", mintelligentSecurityList.get(position).getPrices() + "");


            }

            @Override
            public void removeClick(int position, int num) {


                // Unlike addClick, the num argument is not used; the quantity comes from the
                // model, so num 3 and price 12.5 become num 2 and prices 25.00.
                double pricess = mintelligentSecurityList.get(position).getPrices();  //点击-后获取计算前的商品总价
                int num1 = mintelligentSecurityList.get(position).getNum();          //当前商品数量
                double price = mintelligentSecurityList.get(position).getPrice();    //单价
                Log.e("pricess", pricess + "");
                Log.e("num", num1 + "");
                mintelligentSecurityList.get(position).setNum(num1 - 1);             //商品数量-1传递、存入相应位置

                Double d = new Double(String.format(Locale.US, "%.2f", price * (num1 - 1)));    //商品数量*单价
                mintelligentSecurityList.get(position).setPrices(d);                 //传递

                mintelligentSecurityList.get(position).save();                       //存入相应位置
                getprices();                                                        //输出总价

            }
        });
    }

    /**
     * 控制每一项的选中和取消选中，实际操作
     */
    private void addOrRemove(int postion) {
        // Toggles one index: a selected row is dropped from positionSet and an unselected one
        // added, and in both cases the isSelect flag is saved so initData restores it next time.
        // The header checkbox is set to match the row just toggled.
        if (positionSet.contains(postion)) {
            Log.e("----", "remove");
            positionSet.remove(postion);            //将已选中的设置为false
            checkbox.setChecked(false);
            mintelligentSecurityList.get(postion).setIsSelect(false);//将状态设置为未选中存储到数据库相应位置
            mintelligentSecurityList.get(postion).save();
        } else {
            Log.e("----", "add");
            positionSet.add(postion);               //未选中的设置为true
            checkbox.setChecked(true);
            mintelligentSecurityList.get(postion).setIsSelect(true);
            mintelligentSecurityList.get(postion).save();
        }
        //当列表项被全部删除后，视图和编辑状态改变
        if (mintelligentSecurityList == null || mintelligentSecurityList.size() == 0) {

            isShow = false;
        }
    }

    @OnClick(R.id.checkbox)
    void selectAll() {
        // The CheckBox has already changed its checked state when the click reaches here, so
        // isChecked gives the state the user just chose: checked selects and saves every row,
        // unchecked clears every row.
        if (checkbox.isChecked()) {
            Log.e("selectAll", "selectAll");//选中数据库中的所有数据
            isSelectAll = true;
            //所有项的模型状态修改
            int listSize = mintelligentSecurityList.size();
            for (int i = 0; i < listSize; i++) {
                // Saved as well: OrderActivity orders the rows stored as selected.
                mintelligentSecurityList.get(i).isSelect = true;     //模型状态
                mintelligentSecurityList.get(i).save();
                //一般状态下选中记住位置
                positionSet.add(i);
            }
            // notifyDataSetChanged redraws every row so the adapter shows the new isSelect flags.
            mshopCarAdapter.notifyDataSetChanged();
        } else {
            //一般状态下的全选与全不选
            isSelectAll = false;
            int listSize = mintelligentSecurityList.size();
            for (int i = 0; i < listSize; i++) {
                mintelligentSecurityList.get(i).isSelect = false;
                mintelligentSecurityList.get(i).save();
                // i is boxed, so this removes the index as a value; an index not in the set is
                // simply ignored.
                positionSet.remove(i);
            }
            mshopCarAdapter.notifyDataSetChanged();
        }
        getprices();
    }

    @OnClick(R.id.delete_text)
    void delete() {
        // Clearing focus first takes any row's quantity field out of editing before the dialog
        // appears.
        shopcartRecycler.clearFocus();
        // Nothing is deleted unless the confirm button is pressed; setCancelable(false) stops the
        // back key from closing the dialog, leaving confirm or cancel to end it.
        SweetAlertDialog pdialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        pdialog.setTitleText("清空购物车？")
                .setContentText("清空购物车会删除所有商品信息")
                .setConfirmText("确定")
                .setCancelable(false);
        pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                //先依次取出选中item的数据模型
                HashSet<IntelligentSecurity> intelligentSecurities = new HashSet<IntelligentSecurity>();
                // The selected models are gathered while positionSet still maps to the items the
                // user picked, before any removal changes the list.
                for (Integer position : positionSet) {
                    intelligentSecurities.add(mshopCarAdapter.getItem(position));

                }

                //1.依次删除数据库中的数据模型。2.移除掉适配器初始化所需要的那个数据源
                for (int position : positionSet) {

                    // Each selected row is deleted in the database by goodsId; the collected
                    // models are then removed through the adapter.
                    DataSupport.deleteAll(IntelligentSecurity.class, "goodsId=?", mintelligentSecurityList.get(position).getGoodsId() + "");
                }


                Iterator<IntelligentSecurity> itss = intelligentSecurities.iterator();
                while (itss.hasNext()) {
                    IntelligentSecurity intelligentSecurity = itss.next();

                    mshopCarAdapter.remove(intelligentSecurity);

                }
                mshopCarAdapter.notifyDataSetChanged();
                // Cleared because its indices no longer refer to the same rows after the removals.
                positionSet.clear();
                // What remains is unselected, so the footer drops to zero.
                getprices();
                // If no rows are left, the footer is forced to 0.0 and the relative view is made
                // visible.
                if (mintelligentSecurityList == null || mintelligentSecurityList.size() == 0) {

                    shopcarPrice.setText("0.0");
                    relative.setVisibility(View.VISIBLE);
                }
                sweetAlertDialog.dismissWithAnimation();
            }
        }).setCancelText("取消").show();

    }


    public void getprices() {
        // Sums over the selected indices only, and a row whose prices is 0 counts its unit price
        // instead: {price 12.5, prices 0, num 1} plus {price 4, prices 8, num 2} give total 20.50
        // and count 3.
        Integer number = 0;
        Double total = 0.00;
        Iterator<Integer> it = positionSet.iterator();

        while (it.hasNext()) {
            Integer position = it.next();
            Double prices = mintelligentSecurityList.get(position).getPrices();
            if (prices == 0.00) {
                total += mintelligentSecurityList.get(position).getPrice();
            } else {
                total += mintelligentSecurityList.get(position).getPrices();
            }
            number += mintelligentSecurityList.get(position).getNum();

        }
        //强制保留两位小数
        shopcarPrice.setText(String.format("%.2f", total));
        shopcarNum.setText(String.valueOf(number));
        Log.e("getpricesnumber", number + "");
        Log.e("getshopcarPrice", total + "");
        // An empty list overrides the footer with 0.0 and 0 and shows the relative view.
        if (mintelligentSecurityList == null || mintelligentSecurityList.size() == 0) {

            shopcarPrice.setText("0.0");
            shopcarNum.setText("0");
            relative.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.leftback, R.id.order_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;

            case R.id.order_text:
                // Repeats the getprices sum so the order screen gets the same selected total and
                // count that the footer shows.
                Integer number = 0;
                Double total = 0.00;
                Iterator<Integer> it = positionSet.iterator();
                while (it.hasNext()) {
                    Integer position = it.next();
                    Double prices = mintelligentSecurityList.get(position).getPrices();
                    if (prices == 0.00) {
                        total += mintelligentSecurityList.get(position).getPrice();
                    } else {
                        total += mintelligentSecurityList.get(position).getPrices();
                    }
                    number += mintelligentSecurityList.get(position).getNum();
                }
                Intent intent = new Intent(mContext, OrderActivity.class);
                // All extras are strings: total such as "37.50", number as the summed quantity,
                // and TAG as "1".
                intent.putExtra("total", String.format(Locale.US, "%.2f", total));
                LogUtil.e("total", total + "");
                intent.putExtra("TAG", "1");
                intent.putExtra("number", String.valueOf(number));
                LogUtil.e("number", number + "");

                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call made in onCreate.
        ActivityCollector.removeActivity(this);
    }
}
