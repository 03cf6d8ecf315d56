/*
 * Shows one order's details. The header fields come from the launching Intent's extras, and the
 * item list is fetched from the server. The buttons let the user go to payment, cancel or delete
 * the order, or dial the delivery staff. onCreate binds the views, then initview fills in the
 * text, picks which badges and buttons to show from the numeric state, puts up a loading dialog
 * and calls getorderdes. OkHttpUtil callbacks arrive off the main thread and go through
 * runOnUiThread before they touch views. The pDialog field is shared: it first holds the loading
 * dialog, then each confirmation dialog replaces it, and the cancel and delete responses dismiss
 * whichever dialog it holds at that moment.
 */
package com.seltetia.taidaehome;

import adapter.OrderDetailsAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.Order;

/**
 * Registered with ActivityCollector from onCreate until onDestroy.
 */
public class OrderDetailsActivity extends Activity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.detailsrecycler)
    RecyclerView detailsrecycler;
    @Bind(R.id.myaddress)
    TextView myaddress;
    @Bind(R.id.order_number)
    TextView orderNumber;
    @Bind(R.id.order_time)
    TextView orderTime;
    @Bind(R.id.order_status)
    TextView orderStatus;
    @Bind(R.id.shop_prices)
    TextView shopPrices;
    @Bind(R.id.prices)
    TextView prices;
    @Bind(R.id.orderpay_time)
    TextView orderpayTime;
    @Bind(R.id.success_img)
    ImageView successImg;
    @Bind(R.id.cancle_img)
    ImageView cancleImg;
    @Bind(R.id.refundorder_img)
    ImageView refundorderImg;
    @Bind(R.id.cancle_pay)
    ImageView canclePay;
    @Bind(R.id.order_gopay)
    Button orderGopay;
    @Bind(R.id.order_cancle)
    Button orderCancle;
    @Bind(R.id.order_delete)
    Button orderDelete;
    @Bind(R.id.gift_cardview)
    CardView giftCardview;
    @Bind(R.id.gift_img)
    ImageView giftImg;
    @Bind(R.id.gift_name)
    TextView giftName;

    @Bind(R.id.staff_username)
    TextView staffUsername;
    @Bind(R.id.staff_phone)
    TextView staffPhone;

    /**
     * Created only once the item list arrives; until then the recycler has a layout manager but no
     * adapter.
     */
    private OrderDetailsAdapter adapter;

    /**
     * Stays null until initview reads it. If the extra is missing, getLongExtra gives 0, and that
     * 0 is then sent as-is in every request.
     */
    private Long orderId = null;
    private String address = "";
    /**
     * Values 0 through 8 pick the status text and badges in initview; any other value leaves the
     * views as the layout defines them.
     */
    private int state = 0;
    /**
     * Expected in the form yyyy-MM-dd HH:mm:ss, because state 1 parses it to work out the payment
     * deadline.
     */
    private String time = "";
    private String number = "";
    /**
     * Shown twice with a ¥ prefix and passed on unchanged as the payment total.
     */
    private String shopprices = "";
    private String staff_name = "";
    /**
     * Shown as text and also used to build the tel: URI when that text is tapped.
     */
    private String staff_phone = "";

    /**
     * Shared by the loading dialog and the cancel and delete confirmations; whichever dialog was
     * assigned last is the one the callbacks dismiss.
     */
    SweetAlertDialog pDialog;

    @Bind(R.id.leftback)
    ImageView leftback;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Must follow setContentView, because binding looks the ids up in the layout that call
        // inflates.
        ButterKnife.bind(this);

        // Paired with removeActivity in onDestroy.
        ActivityCollector.addActivity(this);
        mContext = this;
        initview();

    }

    private void initview() {

        // The layout manager is set before any adapter, so the list can render as soon as
        // getorderdes installs one.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        detailsrecycler.setLayoutManager(manager);
        // Any exception while reading extras or setting text is printed and skipped, so the state
        // switch and the request below still run with whatever was read before the failure.
        try {

            Intent intent = getIntent();
            tvTitle.setText(intent.getStringExtra("title"));
            orderId = intent.getLongExtra("orderId", 0);
            address = intent.getStringExtra("address");
            // A missing state extra defaults to 0, which takes the first branch of the switch
            // below.
            state = intent.getIntExtra("state", 0);
            time = intent.getStringExtra("time");
            shopprices = intent.getStringExtra("prices");
            number = intent.getStringExtra("number");
            staff_name = intent.getStringExtra("staffName");
            staff_phone = intent.getStringExtra("staffPhone");
            LogUtil.e("orderId", orderId + "");
            LogUtil.e("address", address);
            LogUtil.e("state", state + "");
            LogUtil.e("time", time);
            staffUsername.setText("配送员" + staff_name);
            staffPhone.setText(staff_phone);

            myaddress.setText(address);
            orderNumber.setText(number);
            orderTime.setText(time);
            // Both price views get the same string, the item total and the amount due.
            shopPrices.setText("\u00a5:" + shopprices);
            prices.setText("\u00a5:" + shopprices);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each state sets its own status text and shows its own badge. Only state 1 changes the
        // pay, cancel and delete buttons.
        switch (state) {

            case 0:
                orderStatus.setText("取消订单");
                cancleImg.setVisibility(View.VISIBLE);
                break;
            // Only unpaid orders get the pay and cancel buttons and a countdown, and they hide the
            // delete button.
            case 1:
                orderGopay.setVisibility(View.VISIBLE);
                orderCancle.setVisibility(View.VISIBLE);
                orderDelete.setVisibility(View.GONE);
                orderStatus.setText("未付款");
                canclePay.setVisibility(View.VISIBLE);
                orderpayTime.setVisibility(View.VISIBLE);
                // If the text doesn't match this pattern, the ParseException is printed and the
                // countdown keeps its layout text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(time);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    // The deadline is one calendar day after the order time, so an order placed at
                    // 2020-01-01 10:00:00 is due at 2020-01-02 10:00:00.
                    c.add(Calendar.DATE, 1);
                    Date tomorrow = c.getTime();
                    String adddate = sdf.format(tomorrow);
                    LogUtil.e("adddate", adddate);
                    Long datetime = tomorrow.getTime();
                    LogUtil.e("datetime", datetime + "");
                    Date date1 = new Date();
                    Long time2 = date1.getTime();
                    LogUtil.e("time2", time2 + "");
                    LogUtil.e("date1", date1 + "");
                    // Milliseconds left until the deadline; this is negative once the deadline has
                    // passed.
                    Long paytime = datetime - time2;
                    LogUtil.e("paytime", paytime + "");
                    LogUtil.e("paytime", paytime + "");
                    // Worked example: paytime 5,025,000 gives h = 5,025,000 / 3,600,000 = 1, m =
                    // 1,425,000 / 60,000 = 23, and s = (5,025,000 - 3,600,000 - 1,380,000) / 1000
                    // = 45, which displays as 1h 23m 45s.
                    Long h = paytime / (1000 * 60 * 60);
                    Long m = paytime % (1000 * 60 * 60) / (1000 * 60);
                    // Subtracting the whole hours and minutes leaves the same value as a remainder
                    // would. Because Java division truncates toward zero, a negative paytime gives
                    // parts that are zero or negative.
                    Long s = (paytime - h * 1000 * 60 * 60 - m * 1000 * 60) / 1000;
                    LogUtil.e("time", h + "," + m + "," + s);
                    orderpayTime.setText("剩余支付时间：" + h + "时" + m + "分" + s + "秒");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            // States 2 to 4 share the success badge and differ only in their text.
            case 2:
                orderStatus.setText("已支付，未发货");
                successImg.setVisibility(View.VISIBLE);
                break;
            case 3:
                orderStatus.setText("已支付，未签收");
                successImg.setVisibility(View.VISIBLE);
                break;
            case 4:
                orderStatus.setText("已签收，订单完成");
                successImg.setVisibility(View.VISIBLE);
                break;
            // States 5 and 6 show the refund badge; states 7 and 8 change only the text.
            case 5:
                orderStatus.setText("退款中");
                refundorderImg.setVisibility(View.VISIBLE);
                break;
            case 6:
                orderStatus.setText("退款完成");
                refundorderImg.setVisibility(View.VISIBLE);
                break;
            case 7:
                orderStatus.setText("退款异常");
                break;
            case 8:
                orderStatus.setText("退款关闭");
                break;
        }

        // The loading dialog stays up until getorderdes gets its answer or fails.
        pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Loading....");
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.show();
        // Called after show, so the dialog is already up before any response can arrive and
        // dismiss it.
        getorderdes();
    }

    //获取订单详情列表
    private void getorderdes() {

        // Asks for the first page, starting at 0 with up to 15 items, so an order with more lines
        // lists only those 15.
        RequestBody requestBody = new FormBody.Builder()
                .add("orderId", orderId + "")
                .add("start", "0")
                .add("limit", "15")
                .build();
        // Both callback methods run on an OkHttp background thread, so every view change below is
        // posted with runOnUiThread.
        OkHttpUtil.sendOkhttpPost(Url.getOrdersDetailList, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismissWithAnimation();
                        ShowToast.ShowToast(mContext, "网络错误，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result both for logging and for
                // parsing.
                String result = response.body().string();
                LogUtil.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If code or msg is absent, the JSONException goes to the catch below, which
                    // only prints it; no UI update is posted in that case.
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("msg");
                    Gson gson = new Gson();
                    // "100" is the only code treated as success here; any other code shows the
                    // server's msg as a toast.
                    if (code.equals("100")) {
                        // data and list are read only on success; a refusal may carry no data.
                        JSONObject datajson = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = datajson.getJSONArray("list");
                        LogUtil.e("jsonArray", jsonArray + "");
                        // The array is turned back into text and handed to Gson, which maps each
                        // element onto Order through the TypeToken's generic list type.
                        final List<Order> myorderlist = gson.fromJson(jsonArray + "", new TypeToken<List<Order>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is built on the UI thread together with the dismiss,
                                // so the list appears as the dialog goes away.
                                adapter = new OrderDetailsAdapter(mContext, myorderlist);
                                detailsrecycler.setAdapter(adapter);
                                pDialog.dismissWithAnimation();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismissWithAnimation();
                                ShowToast.ShowToast(mContext, msg);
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
     * The ViewBinder listeners call this for all five ids; the view id decides which action runs.
     */
    @OnClick({R.id.leftback, R.id.order_gopay, R.id.order_cancle, R.id.order_delete, R.id.staff_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.staff_phone:
                //调用系统拨号盘
                Uri uri = Uri.parse("tel:" + staff_phone);
                Intent intent_phone = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent_phone);
                break;
            case R.id.order_gopay:      //继续支付·····
                // Passes the price string, the order number and tag "0" to the payment screen as
                // extras.
                Intent intent = new Intent(mContext, WxPayActivity.class);
                intent.putExtra("total", shopprices);
                intent.putExtra("title", "支付订单");
                intent.putExtra("orderNum", number);
                intent.putExtra("tag", "0");
                startActivity(intent);
                // This screen closes after starting payment, so pressing back there doesn't return
                // to these stale details.
                finish();
                break;
            case R.id.order_cancle:   //取消订单
                // The new confirmation dialog replaces the loading dialog in pDialog;
                // setCancelable(false) keeps the back key from closing it, so the user must choose
                // a button.
                pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText("提示")
                        .setContentText("确定取消此订单？")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setCancelable(false);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Confirming doesn't close the dialog here; cancelorder's response closes
                        // it through pDialog.
                        cancelorder(orderId);
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        pDialog.dismissWithAnimation();
                    }
                }).show();
                break;
            case R.id.order_delete: //删除订单
                // Same flow as cancelling, but confirming calls deleteorder instead.
                pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText("提示")
                        .setContentText("确定删除此订单？")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setCancelable(false);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deleteorder(orderId);
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        pDialog.dismissWithAnimation();
                    }
                }).show();
                break;
        }
    }

    //取消订单
    private void cancelorder(Long id) {
        // Posts only the order id; on code "100" the activity closes after a toast with the
        // server's message.
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id + "")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.cancelorder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logs the error and posts nothing to the UI thread.
                LogUtil.e("e", e + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("result", result);
                String code = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("msg");
                    code = jsonObject.getString("code");
                    // code is reassigned above, so the anonymous Runnable can't capture it; this
                    // final copy is what the Runnable reads.
                    final String finalCode = code;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both branches close the dialog and show the server's msg; only
                            // success also closes the activity.
                            if (finalCode.equals("100")) {
                                pDialog.dismissWithAnimation();
                                ShowToast.ShowToast(mContext, msg);
                                finish();
                            } else {
                                pDialog.dismissWithAnimation();
                                ShowToast.ShowToast(mContext, msg);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //删除订单
    private void deleteorder(Long id) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id + "")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.deleteOrder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", e + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                String code = "";
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("msg");
                    code = jsonObject.getString("code");
                    final String finalCode = code;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success a fixed toast is shown instead of the server's msg, and
                            // the activity closes.
                            if (finalCode.equals("100")) {
                                pDialog.dismissWithAnimation();
                                ShowToast.ShowToast(mContext, "删除订单成功");
                                finish();
                            } else {
                                ShowToast.ShowToast(mContext, msg);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Undoes onCreate's registration with ActivityCollector; the content is first swapped to the
     * view_null layout.
     */
    @Override
    protected void onDestroy() {
        setContentView(R.layout.view_null);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
