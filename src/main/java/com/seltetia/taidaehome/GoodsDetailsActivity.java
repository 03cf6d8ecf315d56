/*
 * Shows one goods item from the launching Intent's extras, together with a list of related goods
 * and the user's cart state, and lets the user add goods, change quantities, open the cart or go
 * to checkout. onStart drives every refresh: selectgoods posts for the cart count, total and
 * id/num arrays, showvegetable loads the goods list and builds the adapter, and getDeliveryFee
 * fetches the minimum order amount. Network callbacks write the shared fields num, total, idList,
 * numList and deliveryFee, and hand any view changes to runOnUiThread. The activity registers with
 * MyListenerManager in onCreate and unregisters in onDestroy; the notifications it receives
 * through notifyAllActivity trigger badge updates or a full refresh.
 */
package com.seltetia.taidaehome;

import adapter.GoodsDetailAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jauker.widget.BadgeView;

import http.BaseResponse;

import info.MyListener;
import info.MyListenerManager;
import info.ShopItemListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import loader.MeterGardenLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.VGoodsId;

public class GoodsDetailsActivity extends AppCompatActivity implements MyListener {

    private Context mContext;
    /**
     * Filled from Intent extras in onCreate; getLongExtra and getDoubleExtra return 0 when an
     * extra is absent, so goodsid, price and prices are never null after onCreate, while the
     * String fields can be.
     */
    private Long goodsid = null;
    private String name = "";
    private String url = "";
    private Double price = null;
    private Double prices = null;
    /**
     * Precondition: the Intent must carry an "origin" string, since onStart calls origin.equals on
     * every start.
     */
    private String origin = "";
    private String actId = "";
    private String actName = "";
    private String des = "";
    private Long time = 0L;
    private String actMinPrice = "";
    private String TAG = "";
    private String weight = "";
    @Bind(R.id.goods_img)
    ImageView goodsImg;
    @Bind(R.id.add_shopcart)
    FloatingActionButton addShopcart;
    @Bind(R.id.des_recycler)
    RecyclerView desRecycler;
    @Bind(R.id.rela_progressbar)
    RelativeLayout relaProgressbar;
    @Bind(R.id.maintoolbar)
    Toolbar maintoolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.floataction_relative)
    RelativeLayout floatactionRelative;
    @Bind(R.id.goods_prices)
    TextView goodsPrices;
    @Bind(R.id.go_pay)
    TextView goPay;
    @Bind(R.id.shopcart_test)
    TextView shopcartTest;
    /**
     * Position 0 always holds the goods shown on this screen and the server's list follows it, so
     * the positions the adapter reports in ShopItemListener index straight into this list.
     */
    private List<VGoodsId> goodsIdList = new ArrayList<>();
    String imageName = "菜品详情";
    GoodsDetailAdapter adapter;
    MeterGardenLoader meterGardenLoader;
    /**
     * Cart item count, set by a code-100 cart response or from the "num" preference on a
     * "shop_num" notification; both the badge and the checkout check read it.
     */
    int num = 0;
    BadgeView badgeView;//设置购物数量显示
    // An empty cart until cart/getCart2 answers with code 100 (it never does without a session).
    JSONArray idList = new JSONArray(), numList = new JSONArray();
    /**
     * deliveryFee stays null until getMinimumCharge answers with code 100, and onViewClicked skips
     * the minimum check while it is null.
     */
    Double total = 0.0, deliveryFee; //总价
    public static final String IMAGE_NAME = "image_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // Must come before any use of a bound field, such as desRecycler on the next lines and
        // goodsImg in the Glide call.
        ButterKnife.bind(this);
        mContext = this;
        meterGardenLoader = new MeterGardenLoader();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        desRecycler.setLayoutManager(manager);
        // Paired with UnRegisterListener in onDestroy; from here on notifyAllActivity can be
        // called with broadcast strings.
        MyListenerManager.getInstance(MyApplication.getContext()).RegisterListener(this);
        Intent intent = getIntent();
        goodsid = intent.getLongExtra("goodsid", 0);
        LogUtil.e("goodsid", "" + goodsid);
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        price = intent.getDoubleExtra("price", 0);
        prices = intent.getDoubleExtra("prices", 0);
        LogUtil.e("prices", "" + prices);
        actId = intent.getStringExtra("actId");
        actName = intent.getStringExtra("actName");
        des = intent.getStringExtra("description");
        origin = intent.getStringExtra("origin");
        LogUtil.e("origin", origin);
        time = intent.getLongExtra("time", 0);
        LogUtil.e("time", "" + time);
        weight = intent.getStringExtra("weight");
        actMinPrice = intent.getStringExtra("actMinPrice");
        // The placeholder is shown while the image loads.
        Glide.with(mContext).load(url).placeholder(R.drawable.plugin_nopicture).into(goodsImg);
        TAG = intent.getStringExtra("TAG");
        setSupportActionBar(maintoolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        collapsingToolbar.setTitle(imageName);
        initData();
    }

    /**
     * 初始化
     */
    private void initData() {
        setSupportActionBar(maintoolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        maintoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailsActivity.this.finish();
            }
        });
        // Created in onCreate, before onStart runs, so the badge exists by the time
        // notifyAllActivity or the cart response calls setBadgeCount.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(floatactionRelative);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
    }

    /****
     * Mylistener回调函数区
     */
    @Override
    public void notifyAllActivity(String str) {
        // "shop_num" takes the count from the "data" preferences, "addshop" and "remove" rerun the
        // whole onStart refresh, and any other string only re-applies the current num to the
        // badge.
        if (str.equals("shop_num")) {
            SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
            num = preferences.getInt("num", 0);
            LogUtil.e("num_preference", "" + num);
        } else if (str.equals("addshop") || str.equals("remove")) {
            // The refresh is asynchronous, so the badge update below still shows the old num; the
            // cart response sets the new count later.
            onStart();
        }
        badgeView.setBadgeCount(num);
    }

    @Override
    protected void onStart() {
        super.onStart();
        selectgoods();
        // Only these two origins load the goods list; for any other origin the progress overlay
        // stays hidden and the list stays empty. For example, origin "农贸市场" calls showvegetable
        // with catalogId "1", start "0" and limit "15".
        if (origin.equals("无公害农庄")) {
            relaProgressbar.setVisibility(View.VISIBLE);
            showvegetable("无公害农庄", "1", "0", "15");
        }
        if (origin.equals("农贸市场")) {
            relaProgressbar.setVisibility(View.VISIBLE);
            showvegetable("农贸市场", "1", "0", "15");
        }
        //获取最低配送费并缓存
        getDeliveryFee();
    }

    /**
     * 查询购物车里面商品的数量以及货物id
     */
    public void selectgoods() {
        // The request body is empty; any cart lookup depends on what OkHttpUtil sends along with
        // the request.
        RequestBody requestBody = new FormBody.Builder()
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getCart2, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("resultselect", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than "100", or a parse failure, leaves num, total and the
                    // id/num arrays at their previous values.
                    if (jsonObject.getString("code").equals("100")) {
                        //返回总价，数量，商品的id集合和数量集合
                        num = Integer.parseInt(jsonObject.getJSONObject("data").getString("total")); //数量
                        total = Double.valueOf(jsonObject.getJSONObject("data").getString("totalPrice")); //总价
                        idList = jsonObject.getJSONObject("data").getJSONArray("idList"); //id集合
                        numList = jsonObject.getJSONObject("data").getJSONArray("numList"); //数量集合
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                badgeView.setBadgeCount(num); //数量显示在右上角
                                // Formats the total to two decimals, so a totalPrice of "12.5"
                                // shows as "12.50".
                                goodsPrices.setText(String.format("%.2f", total)); //总价
                                // An empty cart shows the shopcartTest text in place of the price
                                // and gives goPay the R.color.city background; otherwise the price
                                // is shown and goPay takes colorPrimary.
                                if (num == 0) {
                                    shopcartTest.setVisibility(View.VISIBLE);
                                    goodsPrices.setVisibility(View.GONE);
                                    goPay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.city));
                                } else {
                                    shopcartTest.setVisibility(View.GONE);
                                    goodsPrices.setVisibility(View.VISIBLE);
                                    goPay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 蔬菜列表
     */
    private void showvegetable(String s, String catalogId, String start, String limit) {
        meterGardenLoader.getgoodslist(s, catalogId, start, limit).subscribe(
                new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        Gson gson = new Gson();
                        if (baseResponse.code == 100) {
                            // The response data is serialized back to JSON with Gson so that
                            // org.json can read its "list" array.
                            String result = gson.toJson(baseResponse.data);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray jsonArry = jsonObject.getJSONArray("list");
                                Log.e("jsonarry1", "" + jsonArry);
                                // Clearing first keeps repeated refreshes from stacking copies of
                                // the list; the current goods is then put back at position 0 with
                                // its own actId.
                                goodsIdList.clear();
                                goodsIdList.add(new VGoodsId(goodsid, actId));
                                goodsIdList.addAll((List<VGoodsId>) gson.fromJson(jsonArry.toString() + "", new TypeToken<List<VGoodsId>>() {
                                }.getType()));
                                //延时显示recyclerview
                                new CountDownTimer(500, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        // A new adapter is created on every refresh, which is why
                                        // setListener2 is called again right after it.
                                        adapter = new GoodsDetailAdapter(mContext, goodsid, goodsIdList, idList, numList, name, price, origin, des, weight);
                                        adapter.notifyDataSetChanged();
                                        desRecycler.setAdapter(adapter);
                                        setListener2();
                                        relaProgressbar.setVisibility(View.GONE);
                                    }
                                }.start();

                            } catch (Exception e) {
                                // On a non-100 code or a parse error the overlay stays visible,
                                // because only onFinish hides it.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only an error whose message is exactly "timeout" shows a toast; any
                        // other failure is silent and leaves the progress overlay up.
                        if ("timeout".equals(throwable.getMessage())) {
                            ShowToast.ShowToast(mContext, "服务器连接超时，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Needs adapter to be non-null, so it is only called from onFinish after the adapter has been
     * created.
     */
    public void setListener2() {
        adapter.setShopItemListener(new ShopItemListener() {
            //添加至购物车
            @Override
            public void addshopingcart(int position) {
                // Sent before the request is made, so listeners get "shopcart_add" even if adding
                // then fails.
                MyListenerManager.getInstance(MyApplication.getContext()).sendBroadCast("shopcart_add");
                VGoodsId vGoodsId = goodsIdList.get(position);
                LogUtil.e("test", "goodsid" + vGoodsId.getGoodsId().toString());
                // Sends only the part of actId before the first comma: an actId of "7,9" is sent
                // as "7".
                meterGardenLoader.addshopcart(vGoodsId.getGoodsId(), vGoodsId.getActId().split(",")[0]).subscribe(
                        new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                if (baseResponse.code == 100) {
                                    // "addshop" is one of the strings notifyAllActivity answers
                                    // with a full refresh.
                                    MyListenerManager.getInstance(mContext).sendBroadCast("addshop");
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if ("timeout".equals(throwable.getMessage())) {
                                    ShowToast.ShowToast(mContext, "服务器连接超时，请稍后重试");
                                }
                            }
                        });
            }

            //提交数据
            @Override
            public void changeOnclick(int position, int num) {
                // Unlike addshopingcart, this passes the whole actId string without splitting it
                // on commas.
                String actId = goodsIdList.get(position).getActId();
                Long id = goodsIdList.get(position).getGoodsId();
                changegoodsnum(actId, id, num);
            }
        });
    }


    public void changegoodsnum(String actId, Long id, Integer num) {
        // Every value is sent as a string built by concatenation, so a null actId is sent as the
        // text "null".
        RequestBody requestBody = new FormBody.Builder()
                .add("actId", "" + actId)
                .add("goodsId", "" + id)
                .add("num", "" + num)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.modifygoodsnum2, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("changeshopnum", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("100")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success, "remove" is broadcast from the UI thread;
                                // notifyAllActivity responds to it with a full refresh.
                                MyListenerManager.getInstance(mContext).sendBroadCast("remove");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.add_shopcart, R.id.go_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_shopcart:
                // The floating add_shopcart button opens ShopCartActivity; it does not add
                // anything to the cart.
                Intent intent = new Intent(mContext, ShopCartActivity.class);
                startActivity(intent);
                break;
            case R.id.go_pay:
                //点击去结算，先验证商品是否为0，其次验证起送
                if (total.doubleValue() != 0 && num != 0) {
                    // As in ShopCartActivity, the minimum is not checked while it is unknown.
                    if (deliveryFee != null && total < deliveryFee) {
                        ShowToast.ShowToast(mContext, "满10元才能起送哦，快去选购吧!");
                    } else {
                        Intent intent1 = new Intent(mContext, OrderVegetableActivity.class);
                        intent1.putExtra("total", String.format("%.2f", total));
                        intent1.putExtra("number", String.valueOf(num));
                        startActivity(intent1);
                    }
                } else {
                    ShowToast.ShowToast(mContext, "商品不能为空");
                }
                break;
        }
    }

    /***
     * 获取起送钱数
     */
    public void getDeliveryFee() {
        // Runs on every onStart, so deliveryFee tracks the latest server value; a failed request
        // or a non-100 code keeps the previous value, which is null at first.
        RequestBody requestBody = new FormBody.Builder()
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getMinimumCharge, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("getDeliveryFee", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("100")) {
                        deliveryFee = Double.parseDouble(jsonObject.getJSONObject("data").getString("minimumCharge"));
                        LogUtil.e("deliveryFee", "" + deliveryFee);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, MyListenerManager would keep calling back into a destroyed activity and
        // its views.
        MyListenerManager.getInstance(MyApplication.getContext()).UnRegisterListener(this);
    }
}
