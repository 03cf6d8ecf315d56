/*
 * Drives an order confirmation screen. It shows the item count from the intent and a delivery
 * address taken from the "address_order" preferences, or fetched from the server when none is
 * stored. It then loads the total, the item images, the delivery time and fee, and an optional
 * gift. On submit it checks the address and the hour of day and blocks on a pending gift message.
 * It then places the order through MeterGardenLoader and moves to payment or to the order list.
 * The network callbacks and the click handlers share the fields OrdersDetailList, total, id and
 * the static returnmsg. Submission depends on the price request having filled the first two.
 */
package com.seltetia.taidaehome;

import adapter.OrderImageAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.citylist.Toast.ToastUtils;

import http.BaseResponse;

import info.MyListener;
import info.MyListenerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

import utils.ActivityCollector;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.OrdersDetail;

/**
 * Registered with MyListenerManager in onCreate and unregistered in onDestroy. Broadcasts reach
 * notifyAllActivity.
 */
public class OrderVegetableActivity extends Activity implements MyListener {
    /**
     * Masked phone text shown in userinfoPhone: the first three digits, four asterisks, then the
     * digits from index 7 on. It is written by onStart or by getdefaultaddress on the network
     * thread.
     */
    String tel = "";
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
    @Bind(R.id.remarks_edittext)
    EditText remarksEdittext;
    @Bind(R.id.timeout)
    TextView timeout;
    MeterGardenLoader meterGardenLoader;
    @Bind(R.id.gift_cardview)
    CardView giftCardview;
    @Bind(R.id.gift_img)
    ImageView giftImg;
    @Bind(R.id.gift_name)
    TextView giftName;
    @Bind(R.id.deliveryFee)
    TextView DeliveryFee;
    LinearLayoutManager linearLayoutManager;
    /**
     * Filled by getTotalPrice's response. It stays null until the first successful parse, and
     * dosubmitOrder refuses to submit while it is null.
     */
    List<OrdersDetail> OrdersDetailList = null;
    List<OrdersDetail> giftlist = null;
    /**
     * Order total parsed from data.total. It is shown to two decimals on screen and on the payment
     * screen, and sent as its Double text to goorder.
     */
    Double total = null;
    private Context mContext;
    private OrderImageAdapter adapter;
    /**
     * Static, so it is shared across instances. A code 100 price response sets it to empty and a
     * code 101 response sets it to the server message. A non-empty value blocks submission outside
     * the late-night path.
     */
    public static String returnmsg = "";
    SweetAlertDialog dialog;
    SweetAlertDialog adialog;
    SweetAlertDialog dialog_warning;
    SweetAlertDialog dialog_error;
    /**
     * Address id sent with the order, taken from preferences or from the default address response.
     */
    String id = "";
    String useraddress = "";
    String phone = "";
    String username = "";
    List<String> selectIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_vegetable);
        // Must come before any use of the bound views below, such as shopNumber.
        ButterKnife.bind(this);
        mContext = this;
        ActivityCollector.addActivity(this);
        meterGardenLoader = new MeterGardenLoader();
        MyListenerManager.getInstance(MyApplication.getContext()).RegisterListener(this);
        String number = getIntent().getStringExtra("number");
        // Shows the count from the intent, e.g. "3" gives 共3件.
        shopNumber.setText("共" + number + "件");
        linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the item images scroll in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopimgRecycler.setLayoutManager(linearLayoutManager);
        // The four dialogs are built once here and reused by later callbacks. onDestroy dismisses
        // any that are still showing.
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
        adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        dialog_warning = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        dialog_error = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible. Values written to address_order since the
        // last visit are picked up, and the price is requested again.
        SharedPreferences spf = getSharedPreferences("address_order", MODE_PRIVATE);
        useraddress = spf.getString("useraddress", "");
        id = spf.getString("id", "");
        phone = spf.getString("phone", "");
        username = spf.getString("username", "");
        LogUtil.e("useraddress", useraddress);
        // If either the address or its id is missing, the code falls back to the server's default
        // address. Otherwise the stored values are shown directly.
        if (TextUtils.isEmpty(useraddress) || TextUtils.isEmpty(id)) {
            getdefaultaddress();
        } else {
            userinfoName.setText(username);
            // Masks the middle digits: 13812345678 becomes 138****5678.
            tel = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            userinfoPhone.setText(tel);
            userinfoAddress.setText(useraddress);
            LogUtil.e("useraddress", useraddress);
            LogUtil.e("id", id);
            LogUtil.e("phone", phone);
            LogUtil.e("username", username);
        }
        // The price request is made on both branches, separately from the address request.
        getTotalPrice();
    }

    private void getTotalPrice() {
        RequestBody requestBody = new FormBody.Builder().build();
        // The callbacks run off the UI thread, so each view update below is posted with
        // runOnUiThread.
        OkHttpUtil.sendOkhttpPost(Url.getTotalPrice, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("getTotalPriceresult", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    final String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("msg");
                    // total, the list and the other data fields are parsed before code is checked.
                    // A response without data throws JSONException, is caught below, and leaves
                    // the screen unchanged.
                    total = new Double(jsonObject.getJSONObject("data").getString("total"));
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                    JSONArray jsonArray1 = jsonObject.getJSONObject("data").getJSONArray("giftList");
                    final String deliveryTime = jsonObject.getJSONObject("data").getString("deliveryTime");
                    final String deliveryFee = jsonObject.getJSONObject("data").getString("deliveryFee");
                    Gson gson = new Gson();
                    LogUtil.e("jsonArray", jsonArray + "");
                    // Gson maps the list array into OrdersDetail objects. dosubmitOrder later
                    // reads isSelect, actId and goodsId from them.
                    OrdersDetailList = gson.fromJson(jsonArray + "", new TypeToken<List<OrdersDetail>>() {
                    }.getType());
                    // Code 100 shows the delivery time, fee, total, items and an optional gift.
                    // Code 101 shows only the total and items and stores msg in returnmsg. Any
                    // other code updates nothing.
                    if (code.equals("100")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timeout.setText(deliveryTime);
                                // The fee is compared as text, so only the exact string "0.0"
                                // shows the free-delivery label. A fee of "5.0" shows "+5.0".
                                if (deliveryFee.equals("0.0")) {
                                    DeliveryFee.setText("免运费");
                                } else {
                                    DeliveryFee.setText("+" + deliveryFee);
                                }
                                // Two decimals: a total of 12.5 shows ¥12.50.
                                pricesText.setText("订单总价：¥" + String.format("%.2f", total));
                                adapter = new OrderImageAdapter(mContext, OrdersDetailList);
                                shopimgRecycler.setAdapter(adapter);
                                giftlist = gson.fromJson(String.valueOf(jsonArray1), new TypeToken<List<OrdersDetail>>() {
                                }.getType());
                                // Only the first gift is displayed. With an empty list the card
                                // keeps its layout visibility.
                                if (jsonArray1 != null && giftlist.size() != 0) {
                                    giftCardview.setVisibility(View.VISIBLE);
                                    Glide.with(mContext).load(giftlist.get(0).getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(giftImg);
                                    giftName.setText(giftlist.get(0).getName());
                                }
                                // Clearing returnmsg here lets a later submit go ahead without the
                                // gift prompt.
                                returnmsg = "";
                            }

                        });
                    } else if (code.equals("101")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                pricesText.setText("订单总价：¥" + String.format("%.2f", total));
                                adapter = new OrderImageAdapter(mContext, OrdersDetailList);
                                shopimgRecycler.setAdapter(adapter);
                                returnmsg = msg;
                                LogUtil.e("msg", msg);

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
     * Used when no address is stored. Code 100 fills the three address views and id, code 101
     * shows msg as a toast, and code 400 sends the user back to LoginActivity.
     */
    private void getdefaultaddress() {
        RequestBody body = new FormBody.Builder().build();
        OkHttpUtil.sendOkhttpPost(Url.getdefaultaddress, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", e + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("getdefaultaddressresult", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    final String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("100")) {
                        jsonObject = jsonObject.getJSONObject("data").getJSONObject("address");
                        LogUtil.e("jsonObject", jsonObject + "");
                        String mobile = jsonObject.getString("tel");
                        // The masking runs on the network thread. The other address fields are
                        // read inside the UI runnable.
                        tel = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                        final JSONObject finalJsonObject = jsonObject;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    userinfoPhone.setText(tel);
                                    // id and useraddress change only in memory and are not written
                                    // to address_order, so the next onStart asks the server again.
                                    id = finalJsonObject.getLong("id") + "";
                                    useraddress = finalJsonObject.getString("address");
                                    LogUtil.e("useraddress", useraddress);
                                    userinfoAddress.setText(finalJsonObject.getString("address"));
                                    userinfoName.setText(finalJsonObject.getString("receiver"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                        LogUtil.e("receiver", jsonObject.getString("receiver"));
                        LogUtil.e("address", jsonObject.getString("address"));
                        LogUtil.e("tel", jsonObject.getString("tel"));
                    } else if (code.equals("101")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowToast.ShowToast(mContext, msg);
                            }

                        });
                    } else if (code.equals("400")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog cannot be cancelled, so confirm is the only way out:
                                // it opens LoginActivity and finishes this screen.
                                dialog_warning.setTitleText("警告").setContentText("用户登录信息已过期请重新登录").setConfirmText("确定").setCancelable(false);
                                dialog_warning.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        startActivity(intent);
                                        dialog_warning.dismissWithAnimation();
                                        finish();
                                    }
                                }).show();

                            }

                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.leftback, R.id.address_card, R.id.submit_order})
    public void onViewClicked(View view) {
        // Dispatches on the id of the tapped view. These three ids match the ones given listeners
        // in the view binder.
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.address_card:
                Intent intent = new Intent(mContext, MyAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.submit_order:
                // Submitting needs text in all three address views. Only onStart or
                // getdefaultaddress fill them, so a failed address fetch blocks ordering with this
                // dialog.
                if (TextUtils.isEmpty(userinfoPhone.getText()) || TextUtils.isEmpty(userinfoName.getText()) || TextUtils.isEmpty(userinfoAddress.getText())) {
                    // Reuses the shared success dialog for this message. dosubmitOrder later
                    // retitles the same dialog.
                    dialog.setTitleText("提交订单失败!");
                    dialog.setContentText("送货地址不能为空");
                    dialog.setCancelable(false);
                    dialog.setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismissWithAnimation();
                        }
                    });
                    dialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismissWithAnimation();
                        }
                    });
                    dialog.show();

                } else {
                    Calendar cal = Calendar.getInstance();
                    int i = cal.get(Calendar.HOUR_OF_DAY);
                    // HOUR_OF_DAY runs from 0 to 23, so only 22:00–23:59 takes this path. At
                    // 21:30, i is 21 and the order goes on to the gift check.
                    if (i > 21) {
                        // Late orders get their own dialog and skip the returnmsg gift check. On
                        // confirm they go straight to dosubmitOrder.
                        final SweetAlertDialog mydialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
                        mydialog.setTitleText("提示");
                        mydialog.setContentText("超过晚上9点的订单，第二天上午送达");
                        mydialog.show();
                        mydialog.setConfirmText("确定");
                        mydialog.setCancelText("取消");
                        // Confirming dismisses mydialog, then submits.
                        mydialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mydialog.dismissWithAnimation();
                                dosubmitOrder();
                            }
                        });
                        mydialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mydialog.dismissWithAnimation();
                            }
                        });
                    } else {
                        // A non-empty returnmsg, left by a code 101 price response, stops the
                        // order with a prompt to choose a gift.
                        if (!returnmsg.equals("")) {
                            ShowToast.ShowToast(mContext, "暂未选择赠品，快去赠品列表选择吧");
                        } else {
                            dosubmitOrder();
                        }

                    }

                }
                break;
        }
    }

    /**
     * Needs getTotalPrice to have succeeded, because OrdersDetailList and total are null before
     * that; until then it only shows a toast. The submit button stays disabled while the order is
     * sent, and a call meanwhile (the late-night dialog's confirm tapped again) sends nothing.
     */
    private void dosubmitOrder() {
        if (!submitOrder.isEnabled()) {
            return;
        }
        if (OrdersDetailList == null) {
            ToastUtils.showShortToast(mContext, "服务器繁忙，请稍后重试");
            return;
        }
        submitOrder.setEnabled(false);
        // Each selected item adds "actId-goodsId", e.g. actId 3 and goodsId 17 give "3-17". The
        // list is rebuilt on every submit.
        selectIds = new ArrayList<>();
        for (int i = 0; i < OrdersDetailList.size(); i++) {
            if (OrdersDetailList.get(i).getIsSelect()) {
                selectIds.add(OrdersDetailList.get(i).getActId() + "-" + OrdersDetailList.get(i).getGoodsId());
            }
        }

        // Sends total's Double text (12.5 becomes "12.5"), the address id and the remark text.
        // Results arrive in the first Action1 and errors in the second.
        meterGardenLoader.goorder(total + "", id, remarksEdittext.getText().toString()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                // data is turned back into JSON with Gson so that JSONObject can read it.
                String result = gson.toJson(baseResponse.data).toString();
                JSONObject jsonObject;
                try {
                    // orderNum and isFree are read only on success; a refusal may carry no data.
                    if (baseResponse.code == 100) {
                        jsonObject = new JSONObject(result);
                        final String strorderNum = jsonObject.getString("orderNum");
                        LogUtil.e("orderNum", strorderNum);
                        String isFree = jsonObject.getString("isFree");
                        LogUtil.e("isFree", isFree);
                        dialog.setTitleText("提示");
                        adialog.setTitleText("提示");
                        // isFree is compared as text, so only "1.0" counts as free. A free order
                        // gets an info dialog whose confirm opens MyOrderActivity. Otherwise a
                        // progress dialog that cannot be cancelled announces the payment redirect.
                        if (isFree.equals("1.0")) {

                            dialog.setContentText("您已享受免单特权，每周限免1单金额不超过100元");
                            dialog.show();
                            dialog.setConfirmText("ok");
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                                    intent.putExtra("title", "我的订单");
                                    intent.putExtra("TAG", "0");
                                    startActivity(intent);
                                    dialog.dismissWithAnimation();
                                    finish();
                                }
                            });
                        } else {
                            adialog.setContentText("生成订单成功，正在跳转支付");
                            adialog.show();
                            adialog.setCancelable(false);
                        }
                        // After 500 ms, "deletenumber" is broadcast to registered listeners in
                        // both cases. The ticks do nothing.
                        new CountDownTimer(500, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                MyListenerManager.getInstance(MyApplication.getContext()).sendBroadCast("deletenumber");
                                // The payment redirect depends on msg, not on isFree. A message
                                // containing 免单 leaves the user on the free-order dialog. Any
                                // other message opens WxPayActivity with orderNum and the
                                // two-decimal total, then finishes.
                                if (!baseResponse.msg.contains("免单")) {

                                    Intent intent_pay = new Intent(mContext, WxPayActivity.class);
                                    intent_pay.putExtra("title", "支付订单");
                                    intent_pay.putExtra("orderNum", strorderNum);
                                    intent_pay.putExtra("tag", "0");
                                    intent_pay.putExtra("total", String.format("%.2f", total));
                                    startActivity(intent_pay);
                                    adialog.dismissWithAnimation();
                                    finish();
                                }


                            }
                        }.start();
                    } else {
                        // Re-enabling the button lets the user retry after a refusal. The refusal
                        // text from the server is shown in the error dialog.
                        submitOrder.setEnabled(true);
                        dialog_error.setTitleText("提示").setContentText(baseResponse.msg).setCancelable(false);
                        dialog_error.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog_error.dismissWithAnimation();
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("throwable", throwable.getMessage());
                // Any error re-enables submit. Only a message of exactly "timeout" also shows the
                // busy toast.
                submitOrder.setEnabled(true);
                if ("timeout".equals(throwable.getMessage())) {
                    ToastUtils.showShortToast(mContext, "服务器繁忙，请稍后重试");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the item list and drops the reference to it.
        if (OrdersDetailList != null) {
            OrdersDetailList.clear();
            OrdersDetailList = null;
        }
        // Any dialog still showing is dismissed as the activity is destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (adialog != null && adialog.isShowing()) {
            adialog.dismiss();
        }
        if (dialog_warning != null && dialog_warning.isShowing()) {
            dialog_warning.dismiss();
        }
        if (dialog_error != null && dialog_error.isShowing()) {
            dialog_error.dismiss();
        }
        // Removes the listener added in onCreate, so the manager stops delivering broadcasts to
        // this instance.
        MyListenerManager.getInstance(MyApplication.getContext()).UnRegisterListener(OrderVegetableActivity.this);
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void notifyAllActivity(String message) {
        LogUtil.e("str", message);
    }
}
