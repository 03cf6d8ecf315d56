/*
 * Shows one dish passed in by Intent extras and lets the user add it to a locally stored cart.
 * onCreate copies the extras into fields and fills the views. The add button sends a local
 * broadcast and then either raises the quantity of the stored row with the same goods id or saves
 * a new row with quantity 1. A short, non-cancelable progress dialog confirms the addition.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

import utils.GlideImageLoader;
import utils.LogUtil;

import widget.MutualAidRestaurant;

public class CookingDelActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.cooking_img)
    ImageView cookingImg;
    @Bind(R.id.cooking_des2)
    TextView cookingDes2;
    @Bind(R.id.cooking_name)
    TextView cookingName;
    @Bind(R.id.cooking_price)
    TextView cookingPrice;
    @Bind(R.id.cooking_count)
    TextView cookingCount;
    @Bind(R.id.add_shopcart)
    Button addShopcart;
    private Context mContext;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Stays 0 when the extra is missing; the cart query then matches stored rows whose goods id is
     * 0.
     */
    private Long goodsid = null;
    private String name = "";
    private String url = "";
    /**
     * Defaults to 0.0 when the extra is missing. It is used both for the price label and for the
     * stored totals.
     */
    private Double price = null;
    private String des="";
    private Long time=0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooking_del);
        ButterKnife.bind(this);
        mContext=this;
        tvTitle.setText(getIntent().getStringExtra("title"));
        goodsid=getIntent().getLongExtra("goodsid",0);
        LogUtil.e("goodsid",""+goodsid);
        name=getIntent().getStringExtra("name");
        url=getIntent().getStringExtra("url");
        price=getIntent().getDoubleExtra("price",0.00);
        des=getIntent().getStringExtra("description");
        time=getIntent().getLongExtra("time",0L);
        LogUtil.e("time",""+time);
        GlideImageLoader glide = new GlideImageLoader();
        glide.displayImage(mContext, url, cookingImg);
        cookingName.setText(name);
        // Concatenating a Double prints Java's default form: 12.5 shows as ¥12.5/盘 and 12.0 as
        // ¥12.0/盘.
        cookingPrice.setText("¥"+price+"/盘");
        // The sold count is read as a String extra; a missing extra shows as 已售null.
        cookingCount.setText("已售"+getIntent().getStringExtra("count"));
    }

    @OnClick({R.id.leftback, R.id.add_shopcart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.add_shopcart:
                MutualAidRestaurant mutualAidRestaurant = new MutualAidRestaurant();
                mutualAidRestaurant.setGoodsId(goodsid);
                mutualAidRestaurant.setName(name);
                mutualAidRestaurant.setGoodsUrl(url);
                mutualAidRestaurant.setPrice(price);
                mutualAidRestaurant.setDescription(des);
                mutualAidRestaurant.setNum(1);
                mutualAidRestaurant.setTime(time);
                localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                // The broadcast carries only this action with no extras, and it is sent before the
                // database write below.
                Intent intent = new Intent("com.seltetia.taidaehome.LOCAL_BROADCAST");
                localBroadcastManager.sendBroadcast(intent);
                mutualAidRestaurant.setIsSelect(true);

                // A LitePal query by goods id. Only the first match is updated, so any further
                // rows with the same id keep their old counts.
                List<MutualAidRestaurant> ordersDetailList = DataSupport.where("goodsID=?", goodsid + "").find(
                        MutualAidRestaurant.class);
                if (ordersDetailList.size() > 0) {
                    Integer num = ordersDetailList.get(0).getNum();
                    Integer newNum = num + 1;
                    ordersDetailList.get(0).setNum(newNum);
                    double calculate = ordersDetailList.get(0).getNum().doubleValue();
                    mutualAidRestaurant.setPrices(ordersDetailList.get(0).getPrice() * calculate);
                    // 总价只存入记录，单价保持不变
                    Double totalPrice = new Double(String.format(Locale.US, "%.2f", newNum * price));
                    LogUtil.e("price", "" + totalPrice);
                    ordersDetailList.get(0).setPrices(totalPrice);
                    ordersDetailList.get(0).save();
                } else {
                    // A first addition stores quantity 1, so the total equals the unit price.
                    mutualAidRestaurant.setPrices(price);
                    mutualAidRestaurant.save();
                }
                final SweetAlertDialog SHOW = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                SHOW.setTitleText("添加购物车成功").show();
                SHOW.setCancelable(false);
                // Closes the confirmation after 600 ms. setCancelable(false) stops the user
                // dismissing it sooner.
                new CountDownTimer(600, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        SHOW.dismissWithAnimation();
                    }
                }.start();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
