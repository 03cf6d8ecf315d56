/*
 * Shows an order confirmation screen for one of three goods kinds, picked by the "TAG" intent
 * extra: "1", "2", or any other value. onCreate binds the views and reads the total, count and
 * tag; onStart loads the delivery address from preferences or, failing that, from the server,
 * geocodes it, lists the selected goods from the local LitePal tables and asks the server whether
 * they can still be ordered. For tag "2" it also fetches nearby chefs for the stored coordinates
 * and fills a spinner. The submit button checks the address, the hour and the chef reply, then
 * posts the order and moves to an order list or a payment screen. Network replies arrive off the
 * main thread and reach the views only through runOnUiThread.
 */
package com.seltetia.taidaehome;

import adapter.OrderImageAdapter;
import adapter.OrderRestaurantImageAdapter;
import adapter.OrderSecurityImageAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.MyListener;
import info.MyListenerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.Franchisee;
import widget.IntelligentSecurity;
import widget.MutualAidRestaurant;
import widget.OrdersDetail;

/**
 * Registers with MyListenerManager in onCreate and unregisters in onDestroy, so notifyAllActivity
 * only receives broadcasts while the screen exists.
 */
public class OrderActivity extends Activity implements MyListener {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.userinfo_name)
    TextView userinfoName;
    @Bind(R.id.userinfo_phone)
    TextView userinfoPhone;
    @Bind(R.id.userinfo_address)
    TextView userinfoAddress;
    @Bind(R.id.shopimg_recycler)
    RecyclerView shopimgRecycler;
    @Bind(R.id.shop_number)
    TextView shopNumber;
    @Bind(R.id.prices_text)
    TextView pricesText;
    @Bind(R.id.submit_order)
    Button submitOrder;
    @Bind(R.id.address_card)
    CardView addressCard;
    @Bind(R.id.chef_spinner)
    Spinner chefSpinner;
    @Bind(R.id.remarks_edittext)
    EditText remarksEdittext;
    @Bind(R.id.select_chef)
    LinearLayout selectChef;
    @Bind(R.id.timeout)
    TextView timeout;
    @Bind(R.id.tvResult)
    TextView tvResult;
    /**
     * One of the three image adapters is used, chosen by TAg in onStart.
     */
    private OrderImageAdapter adapter;
    List<OrdersDetail> list;
    List<IntelligentSecurity> intelligentSecurities;
    List<MutualAidRestaurant> mutualAidRestaurantList;
    LinearLayoutManager linearLayoutManager;
    private Context mContext;
    /**
     * Chef records from the last chef-list reply; index i matches listname index i because both
     * are filled from the same JSON array in order.
     */
    List<Franchisee> chefArrayList;
    private OrderSecurityImageAdapter imageadapter;
    private OrderRestaurantImageAdapter restaurantadapter;
    /**
     * Order total as text from the intent; dosubmitOrder parses it with Double.parseDouble, so it
     * must be numeric text.
     */
    String total;
    /**
     * Masked phone shown on screen: the first three and the characters from index 7 on, with four
     * stars between, e.g. an eleven-digit number keeps its first three and last four digits.
     */
    String tel = "";
    private final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Address id from preferences or the default-address reply; Long.parseLong reads it when the
     * order is sent, so it must be numeric then.
     */
    String id = "";
    String useraddress = "";
    String phone = "";
    String username = "";
    /**
     * Goods kind from the "TAG" extra; "1" and "2" pick their own tables and other values fall to
     * OrdersDetail in most places.
     */
    String TAg = "";
    String number = "";
    /**
     * Chef id sent with a tag "2" order; stays 0 until the spinner reports a selection.
     */
    private Long franchiseeId = 0l;
    /**
     * Chef names shown in the spinner; an empty list is what lets onStart and getdefaultaddress
     * request the chef list.
     */
    private List<String> listname = new ArrayList<String>();    //存储分区具体值
    /**
     * Shared request map, rebuilt from scratch by checkgoods and by dosubmitOrder before each use.
     */
    private Map<String, Object> params;
    private ProgressDialog progressDialog;

    /**
     * Coordinates of the delivery address set by getaddress; they stay 0.0 until an address is
     * found, and that is what the chef request then sends.
     */
    private double latitude;
    private double longitude;
    SweetAlertDialog dialog;
    /**
     * Last "msg" from the chef-list reply; onViewClicked compares it with a fixed text to refuse a
     * restaurant order.
     */
    String restaurantmsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        mContext = this;
        ActivityCollector.addActivity(this);
        MyListenerManager.getInstance(MyApplication.getContext()).RegisterListener(this);

        // All three extras are read here once; onStart and later steps use TAg and assume it is
        // not null.
        total = getIntent().getStringExtra("total");
        number = getIntent().getStringExtra("number");
        TAg = getIntent().getStringExtra("TAG");
        LogUtil.e("TAG", TAg);
        pricesText.setText("订单总价：¥" + total);
        shopNumber.setText("共" + number + "件");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopimgRecycler.setLayoutManager(linearLayoutManager);
        // Only tag "2" shows the remarks box and chef picker and the 120-minute delivery note.
        if (TAg.equals("2")) {
            remarksEdittext.setVisibility(View.VISIBLE);
            selectChef.setVisibility(View.VISIBLE);
            timeout.setText("120分钟之内送到，请您耐心等待");
        }
        // Maps the picked spinner position to a chef id through chefArrayList, relying on that
        // list and listname having the same order.
        chefSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //获得适配器
                ArrayAdapter adapter = (ArrayAdapter) parent.getAdapter();
                franchiseeId = chefArrayList.get(position).getId();
                LogUtil.e("franchiseeId", "" + String.valueOf(franchiseeId));
                String fenqu = listname.get(position);
                LogUtil.e("fenqu", fenqu);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so an address chosen on MyAddressActivity and stored in
        // "address_order" shows up when the user comes back.
        SharedPreferences spf = getSharedPreferences
                ("address_order", MODE_PRIVATE);
        useraddress = spf.getString("useraddress", "");
        id = spf.getString("id", "");
        phone = spf.getString("phone", "");
        username = spf.getString("username", "");
        String address = null;
        LogUtil.e("useraddress", useraddress);
        // Geocodes only the text after the first "生态城-" or "开发区-" marker; an address with neither
        // marker is not geocoded here and the coordinates keep their old values.
        if (useraddress.contains("生态城-")) {
            address = useraddress.split("生态城-")[1];
        } else if (useraddress.contains("开发区-")) {
            address = useraddress.split("开发区-")[1];
        }
        if (address != null) {
            getaddress(address);
        }
        // A stored address needs both the address text and its id; otherwise the server's default
        // address is fetched, which fills the same views asynchronously.
        if (!TextUtils.isEmpty(useraddress) && !TextUtils.isEmpty(id)) {
            userinfoName.setText(username);
            tel = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            userinfoPhone.setText(tel);
            userinfoAddress.setText(useraddress);
            LogUtil.e("useraddress", useraddress);
            LogUtil.e("id", id);
            LogUtil.e("phone", phone);
            LogUtil.e("username", username);
        } else {
            getdefaultaddress();
        }
        if (TAg.equals("1")) {
            intelligentSecurities = new ArrayList<>();
            // Loads the image column of the rows marked selected, so the strip shows only goods
            // the user chose.
            intelligentSecurities = DataSupport.select("goodsUrl").where("isSelect=?", "1").find(IntelligentSecurity.class);
            imageadapter = new OrderSecurityImageAdapter(mContext, intelligentSecurities);
            shopimgRecycler.setAdapter(imageadapter);
            // Each branch calls checkgoods after setting its adapter, so the server check runs on
            // every start.
            checkgoods();
        } else if (TAg.equals("2")) {
            mutualAidRestaurantList = new ArrayList<>();
            mutualAidRestaurantList = DataSupport.select("goodsUrl").where("isSelect=?", "1").find(MutualAidRestaurant.class);
            restaurantadapter = new OrderRestaurantImageAdapter(mContext, mutualAidRestaurantList);
            shopimgRecycler.setAdapter(restaurantadapter);
            checkgoods();

            // Requests the chef list only while no names are loaded yet. This avoids a duplicate
            // request each time the screen restarts. Without a stored address it waits for the
            // default one (getdefaultaddress), so the chefs are looked up near it.
            if((listname == null || (listname.size()==0)) && !TextUtils.isEmpty(id)){
                showProgressDialog("6",latitude,longitude);
            }

        } else {
            // Any tag other than "1" and "2" uses OrdersDetail here, while checkgoods sends
            // OrdersDetail only for tag "0".
            list = new ArrayList<OrdersDetail>();
            list = DataSupport.select("goodsUrl").where("isSelect=?", "1").find(OrdersDetail.class);
            adapter = new OrderImageAdapter(mContext, list);
            shopimgRecycler.setAdapter(adapter);
            checkgoods();
        }

    }

    /**
     * Turns the address text into coordinates with the platform Geocoder, asking for at most one
     * match and storing it in latitude and longitude.
     */
    private void getaddress(String maintain_address) {
        Geocoder geocoder = new Geocoder(MyApplication.getContext(), Locale.CHINA);
        try {
            List<Address> addressList = geocoder.getFromLocationName(maintain_address, 1);
            // With no match a toast asks for a new address and the coordinates are left unchanged;
            // an IOException is only printed.
            if (!addressList.isEmpty()) {
                Address address_temp = addressList.get(0);
                 latitude = address_temp.getLatitude();
                 longitude = address_temp.getLongitude();
                Log.e("Latitude", "" + latitude);
                Log.e("Longitude", "" + longitude);

            } else {
                ShowToast.ShowToast(mContext, "地址找不到，请重新输入");
                LogUtil.e("status", "找不到这个地址");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //显示进度条对话框
    private void showProgressDialog(String catalogId,Double latitude,Double longitude) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        getcheflist(catalogId,latitude,longitude);
    }

    //关闭进度条对话框
    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //获取附近厨师列表
    private void getcheflist(String catalogId,Double latitude,Double longitude) {
        RequestBody body = new FormBody.Builder()
                .add("catalogId", catalogId)
                .add("lat", latitude + "")
                .add("lon", longitude + "")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getNearFranchiseeList, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("result", result);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Saved before the code check so every reply with a "msg" updates
                    // restaurantmsg, which the submit step reads later.
                    restaurantmsg = jsonObject.getString("msg");
                    // Code "100" carries data.list; Gson turns it into Franchisee objects and the
                    // loop collects each "name" for the spinner.
                    if (code.equals("100")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        Log.e("jsonarry1", "" + jsonArray);
                        chefArrayList = new ArrayList<Franchisee>();
                        chefArrayList = gson.fromJson(jsonArray.toString(), new TypeToken<List<Franchisee>>() {
                        }.getType());
                        // Names are appended to listname rather than replacing it; the empty-list
                        // checks in onStart and getdefaultaddress keep a second fill from
                        // happening.
                        for(int i=0;i<jsonArray.length();i++){
                            listname.add(jsonArray.getJSONObject(i).getString("name"));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Builds the spinner adapter after a 500 ms timer on the main
                                // thread; onTick is empty and only onFinish does work.
                                new CountDownTimer(500, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyApplication.getContext(),
                                                android.R.layout.simple_spinner_item, listname);
                                        adapter
                                                .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                        chefSpinner
                                                .setAdapter(adapter);

                                        closeProgressDialog();
                                    }
                                }.start();
                            }
                        });

                    }
                    // Code "101" writes the server message into tvResult and closes the dialog.
                    if(code.equals("101")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvResult.setText(restaurantmsg);
                                closeProgressDialog();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //检测所选商品
    private void checkgoods() {

        // Tag "0" uses OrdersDetail, "1" IntelligentSecurity, and every other tag
        // MutualAidRestaurant.
        if (TAg.equals("0")) {
            List<OrdersDetail> listData = DataSupport
                    .select("goodsId", "time", "name").where("isSelect=?", "1")
                    .find(OrdersDetail.class);
            params = new HashMap<String, Object>();
            params.put("details", listData);
        } else if (TAg.equals("1")) {
            List<IntelligentSecurity> intelligentSecurities = DataSupport
                    .select("goodsId", "time", "name").where("isSelect=?", "1")
                    .find(IntelligentSecurity.class);
            params = new HashMap<String, Object>();
            params.put("details", intelligentSecurities);

        } else {
            List<MutualAidRestaurant> mutualAidRestaurants = DataSupport
                    .select("goodsId", "time", "name").where("isSelect=?", "1")
                    .find(MutualAidRestaurant.class);
            params = new HashMap<String, Object>();
            params.put("details", mutualAidRestaurants);

        }
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(params));
        OkHttpUtil.sendOkhttpPost(Url.getcheckgoods, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("checkgoodsresult", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.e("checkgoodsjsonObject", "" + jsonObject);
                    String code = jsonObject.getString("code");
                    final String msgs = jsonObject.getString("msg");
                    // On code "101" a non-cancelable error dialog shows the server message and its
                    // confirm button finishes the screen, so the user cannot go on with goods the
                    // server refused.
                    if (code.equals("101")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                                dialog.setTitleText("提示")
                                        .setContentText(msgs)
                                        .setConfirmText("确定")
                                        .setCancelable(false);
                                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        finish();
                                    }
                                })
                                        .show();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the user's default address with an empty form body, used when no address is stored
     * in preferences.
     */
    private void getdefaultaddress() {
        RequestBody body = new FormBody.Builder()
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getdefaultaddress, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("getdefaultaddressresult", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("msg");
                    if (code.equals("100")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        jsonObject = jsonObject.getJSONObject("address");
                        LogUtil.e("jsonObject", "" + jsonObject);
                        String mobile = jsonObject.getString("tel");
                        // Masks the phone with the same rule as onStart: first three characters,
                        // four stars, then from index 7 on.
                        tel = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                        final JSONObject finalJsonObject = jsonObject;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    userinfoPhone.setText(tel);
                                    // id and useraddress are set on the main thread, so the submit
                                    // step sees them only after this runnable has run.
                                    id = finalJsonObject.getLong("id") + "";
                                    useraddress = finalJsonObject.getString("address");
                                    // Geocodes the default address first so that the chef request
                                    // right after uses its coordinates.
                                    getaddress(useraddress);
                                    // Requests chefs only for tag "2" and only while no names are
                                    // loaded, matching the guard in onStart that waits for an
                                    // address id.
                                    if (TAg.equals("2") && listname.isEmpty()) showProgressDialog("6", latitude, longitude);
                                    LogUtil.e("useraddress", useraddress);
                                    userinfoAddress.setText(finalJsonObject.getString("address"));
                                    userinfoName.setText(finalJsonObject.getString("receiver"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // These logs read the reply object on the network thread after the
                        // runnable has been queued.
                        LogUtil.e("receiver", jsonObject.getString("receiver"));
                        LogUtil.e("address", jsonObject.getString("address"));
                        LogUtil.e("tel", jsonObject.getString("tel"));
                    }
                    if (code.equals("101")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowToast.ShowToast(mContext, msg);
                            }
                        });
                    }
                    // Code "400" means the login has lapsed; the confirm button opens
                    // LoginActivity and finishes this screen.
                    if (code.equals("400")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                                dialog.setTitleText("警告")
                                        .setContentText("用户登录信息已过期请重新登录")
                                        .setConfirmText("确定")
                                        .setCancelable(false);
                                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                        dialog.dismissWithAnimation();
                                    }
                                })
                                        .show();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //点击事件
    @OnClick({R.id.leftback, R.id.address_card, R.id.submit_order})
    public void onViewClicked(View view) {
        // Dispatches by view id for the three views wired in the view binder.
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.address_card:
                Intent intent = new Intent(mContext, MyAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.submit_order:
                // Refuses to submit while the name, phone or address view is empty, which holds
                // until an address has been loaded.
                if (TextUtils.isEmpty(userinfoPhone.getText()) || TextUtils.isEmpty(userinfoName.getText()) || TextUtils.isEmpty(userinfoAddress.getText())) {
                    final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText("提交订单失败!");
                    dialog.setContentText("送货地址不能为空");
                    dialog.setCancelable(false);
                    dialog.setCancelText("取消")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    dialog.dismissWithAnimation();
                                }
                            });
                    dialog.setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    dialog.dismissWithAnimation();
                                }
                            });
                    dialog.show();
                } else if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 21) {
                    ShowToast.ShowToast(mContext, "今天已经太晚了，明天再下单试试吧!");
                } else {
                    if (TAg.equals("1")) {
                        dosubmitOrder("1");
                    } else if (TAg.equals("2")) {
                        // The exact message compared here comes from the last chef-list reply; any
                        // other message lets a restaurant order through.
                        if (restaurantmsg.equals("您的附近暂无厨师")) {
                            final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText("提交订单失败!");
                            dialog.setContentText("您的附近暂无厨师，请您继续关注");
                            dialog.setCancelable(false);
                            dialog.setCancelText("取消")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            dialog.dismissWithAnimation();
                                        }
                                    });
                            dialog.setConfirmText("确定")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            dialog.dismissWithAnimation();
                                        }
                                    }).show();
                        } else {
                            dosubmitOrder("2");
                        }
                    } else {
                        dosubmitOrder("0");
                    }

                }
                break;
        }
    }

    //提交订单
    private void dosubmitOrder(String type) {
        // Builds the JSON body from the goods table of the type: "1", "2", or OrdersDetail for any
        // other.
        RequestBody requestBody = null;
        if (type.equals("1")) {
            // Unlike checkgoods, these queries select all columns, so full rows including prices
            // go into "details".
            List<IntelligentSecurity> listData = DataSupport.where("isSelect=?", "1").find(IntelligentSecurity.class);

            for (IntelligentSecurity goods : listData) {
                LogUtil.e("prices", goods.getPrices().toString());
            }
            params = new HashMap<String, Object>();
            params.put("details", listData);
            params.put("total", Double.parseDouble(total));
            params.put("addressId", Long.parseLong(id));
            params.put("type", type);
            // Security and general orders send an empty franchiseeId and empty remarks; only type
            // "2" sends the picked chef and the typed remarks.
            params.put("franchiseeId", "");
            params.put("remarks", "");
            Gson gson = new Gson();
            LogUtil.e("params", gson.toJson(params));
            requestBody = RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(params));
        } else if (type.equals("2")) {
            List<MutualAidRestaurant> listData = DataSupport.where("isSelect=?", "1").find(MutualAidRestaurant.class);
            for (MutualAidRestaurant goods : listData) {
                LogUtil.e("prices", goods.getPrices().toString());
            }
            params = new HashMap<String, Object>();
            params.put("details", listData);
            params.put("total", Double.parseDouble(total));
            params.put("addressId", Long.parseLong(id));
            // Stays 0 if the spinner never reported a selection.
            params.put("franchiseeId", franchiseeId);
            params.put("remarks", remarksEdittext.getText().toString());
            params.put("type", type);
            Gson gson = new Gson();
            LogUtil.e("params", gson.toJson(params));
            requestBody = RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(params));
        } else {
            params = new HashMap<String, Object>();
            params.put("details", DataSupport.where("isSelect=?", "1").find(OrdersDetail.class));
            params.put("total", Double.parseDouble(total));
            params.put("addressId", Long.parseLong(id));
            params.put("type", type);
            params.put("franchiseeId", "");
            params.put("remarks", "");
            requestBody = RequestBody.create(MEDIA_TYPE_JSON, new Gson().toJson(params));
        }

        OkHttpUtil.sendOkhttpPost(Url.addOrder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("msg");
                    // Code "100" returns data.orderNum, which is passed to the payment screen.
                    if (code.equals("100")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        final String strorderNum = jsonObject.getString("orderNum");


                        LogUtil.e("orderNum", strorderNum);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                                dialog.setTitleText("订单提交成功，正跳转到支付界面").show();
                                dialog.setCancelable(false);

                                // Waits 400 ms with the progress dialog shown, then tells other
                                // listeners "deletenumber" before leaving.
                                new CountDownTimer(400, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        MyListenerManager
                                                .getInstance(MyApplication.getContext())
                                                .sendBroadCast("deletenumber");
                                        SharedPreferences spf = getSharedPreferences
                                                ("userinfo", MODE_PRIVATE);
                                        // The "isFree" value in "userinfo" decides the next
                                        // screen: "1" skips payment and opens the order list,
                                        // anything else opens WxPayActivity.
                                        String isFree = spf.getString("isFree", "");

                                        if (isFree.equals("1")) {
                                            Intent intent = new Intent(mContext, MyOrderActivity.class);
                                            intent.putExtra("title", "我的订单");
                                            intent.putExtra("TAG", TAg);
                                            startActivity(intent);

                                        } else {
                                            Intent intent_pay = new Intent(mContext, WxPayActivity.class);
                                            intent_pay.putExtra("title", "支付订单");
                                            intent_pay.putExtra("orderNum", strorderNum);
                                            // The payment screen receives the tag as "1", "2" or,
                                            // for any other tag, "0".
                                            if (TAg.equals("1")) {
                                                intent_pay.putExtra("tag", "1");
                                            } else if (TAg.equals("2")) {
                                                intent_pay.putExtra("tag", "2");
                                            } else {
                                                intent_pay.putExtra("tag", "0");
                                            }
                                            intent_pay.putExtra("total", total);
                                            startActivity(intent_pay);
                                        }
                                        dialog.dismissWithAnimation();
                                        // The confirmation screen closes after either path so
                                        // going back does not return to an already sent order.
                                        finish();

                                    }

                                }.start();
                            }
                        });

                    } else {
                        // Any code other than "100" shows the server message in an error dialog
                        // that only dismisses itself.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                                dialog.setTitleText("提示")
                                        .setContentText(msg)
                                        .setCancelable(false);
                                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        dialog.dismissWithAnimation();
                                    }
                                })
                                        .show();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and empties the goods lists shown by the
        // adapters.
        ActivityCollector.removeActivity(this);
        if (list != null) {
            list.clear();
            list = null;
        }

        if (intelligentSecurities != null) {
            intelligentSecurities.clear();
            intelligentSecurities = null;
        }
        if (mutualAidRestaurantList != null) {
            mutualAidRestaurantList.clear();
            mutualAidRestaurantList = null;
        }
        MyListenerManager
                .getInstance(MyApplication.getContext())
                .UnRegisterListener(this);
        super.onDestroy();
    }

    @Override
    public void notifyAllActivity(String str) {
        LogUtil.e("str", str);
    }
}
