/*
 * Shows an order's number and total, lets the user pick one of two payment methods through a pair
 * of mutually exclusive checkboxes, and starts the chosen payment. Pressing pay posts the order
 * number and method to the server through doPay. The reply either fills the fields that wxpay
 * sends through the WeChat open SDK, or carries an order string that alipay hands to Alipay's
 * PayTask on a worker thread. The Alipay outcome comes back through mHandler, which opens
 * OrderSuccessActivity with a status and closes this screen. Leaving by the back key or the back
 * arrow goes through a confirmation dialog first.
 */
package com.seltetia.taidaehome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import info.MyListenerManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

public class WxPayActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.go_pay)
    Button goPay;
    @Bind(R.id.alipay_layout)
    RelativeLayout alipayLayout;
    @Bind(R.id.order_des)
    TextView orderDes;
    @Bind(R.id.order_total)
    TextView orderTotal;
    @Bind(R.id.pay_way)
    CheckBox payWay;
    @Bind(R.id.pay_way2)
    CheckBox payWay2;
    @Bind(R.id.wxpay_layout)
    RelativeLayout wxpayLayout;
    private Context mContext;
    /**
     * These six fields are written by doPay from a successful "0" reply, just before it calls
     * wxpay on the same thread.
     */
    String appid = "";
    String nonceStr = "";
    String partnerId = "";
    String timeStamp = "";
    String sign = "";
    String prepayId = "";
    /**
     * Order number from the launching intent; it is sent with every doPay request.
     */
    String orderNum = "";
    String WX_APPID = "YOUR_WX_APP_ID";
    /**
     * Initial state applied to both checkboxes at the end of onCreate.
     */
    boolean isChecked = false;
    /**
     * Selected payment method: "0" after the first checkbox is checked, "1" after the second.
     * go_pay calls doPay only for these two values, so while flag is still empty the pay button
     * does nothing.
     */
    String flag = "";
    /**
     * Text of the "tag" extra, or "0" when the extra is absent; the leave dialog reads it.
     */
    String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        mContext = this;

        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));
        // getStringExtra returns null for a missing extra, and string concatenation then shows it
        // as "¥null".
        orderTotal.setText("¥"+intent.getStringExtra("total"));
        orderDes.setText(intent.getStringExtra("orderNum"));
        orderNum = intent.getStringExtra("orderNum");
        LogUtil.e("orderNum", orderNum);
        // getExtras().get accepts any extra type, so both an int and a String tag become text; for
        // example, an int 1 becomes "1".
        tag = intent.hasExtra("tag") ? String.valueOf(intent.getExtras().get("tag")) : "0";
        // Saves the total in the private "ordertotal" preferences under the key "total"; commit
        // writes synchronously and returns only once the value is stored.
        SharedPreferences.Editor editor=this.getSharedPreferences("ordertotal",MODE_PRIVATE).edit();
        editor.putString("total",intent.getStringExtra("total"));
        editor.commit();

        // Each checkbox listener forces the other box to the opposite state. Checking payWay sets
        // flag to "0" and unchecks payWay2. payWay2's listener then sees false and calls
        // payWay.setChecked(true), which changes nothing and fires no callback, so the pair
        // settles with exactly one box checked.
        payWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    flag = "0";
                    payWay2.setChecked(false);
                }else {
                    payWay2.setChecked(true);
                }
            }
        });
        // This runs after the listener is attached, so any change it makes goes through the same
        // exclusion logic.
        payWay.setChecked(isChecked);

        payWay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    flag= "1";
                    payWay.setChecked(false);
                }
                else {
                    payWay.setChecked(true);
                }
            }
        });
        payWay2.setChecked(isChecked);
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Asks the server to prepare payment for orderNum with payway "0" or "1". A reply with code
     * "100" leads to a WeChat request for "0" and an Alipay request for any other value. Any other
     * code shows an expiry toast, and network or JSON failures are only printed.
     */
    private void doPay(final String payway) {
        RequestBody requestBody = new FormBody.Builder()
                .add("orderNum", orderNum)
                .add("payWay", payway)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.doPay, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("result", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // getString throws JSONException when code, msg or a data key is missing,
                    // which skips both the payment call and the toast.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("100")) {
                        if (payway.equals("0")) {
                            appid = jsonObject.getJSONObject("data").getString("appid");
                            nonceStr = jsonObject.getJSONObject("data").getString("noncestr");
                            partnerId = jsonObject.getJSONObject("data").getString("partnerid");
                            prepayId = jsonObject.getJSONObject("data").getString("prepayid");
                            timeStamp = jsonObject.getJSONObject("data").getString("timestamp");
                            sign = jsonObject.getJSONObject("data").getString("sign");
                            wxpay();
                        } else {
                            String resultdata = jsonObject.getJSONObject("data").getString("result");
                            LogUtil.e("resultdata", resultdata);
                            alipay(resultdata);
                        }
                    } else {
                        // The toast is posted with runOnUiThread so it appears on the main thread,
                        // whichever thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowToast.ShowToast(mContext, "支付已过期");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    SweetAlertDialog dialog;
    /**
     * Builds the leave confirmation. Confirming only closes the dialog and keeps the user here;
     * cancelling broadcasts "num" through MyListenerManager and finishes the activity. The dialog
     * is kept in a field so onDestroy can dismiss it.
     */
    private void progress() {
        dialog = new SweetAlertDialog(mContext,SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("提示")
                .setContentText("您还未支付，确定要离开吗？")
                .setConfirmText("继续支付")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismissWithAnimation();
                    }
                })
                .setCancelText("去意已决")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        MyListenerManager.getInstance(MyApplication.getContext()).sendBroadCast("num");
                        // Every tag value takes the same three steps: dismiss, finish, and the
                        // broadcast already sent above.
                        if (tag.equals("1")) {
                            dialog.dismissWithAnimation();
                            finish();

                        } else if (tag.equals("0")) {
                            dialog.dismissWithAnimation();
                            finish();

                        } else {
                            dialog.dismissWithAnimation();
                            finish();

                        }

                    }
                })
                .show();
    }

    /**
     * Builds a PayReq from the fields doPay just stored and sends it through the WeChat API.
     * sendReq hands the request to the WeChat app, and this method returns without waiting for the
     * outcome.
     */
    private void wxpay() {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(MyApplication.getContext(), WX_APPID, true);
        mWxApi.registerApp(WX_APPID);
        if (mWxApi != null) {
            PayReq req = new PayReq(); //PayReq封装支付所需要的参数
            //下面的参数值从服务器端获取
            req.appId = WX_APPID;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            mWxApi.sendReq(req);
            LogUtil.e("发起微信支付申请", "");
        }
    }

    /**
     * Message code that marks an Alipay result for mHandler; other codes are ignored.
     */
    private final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.e("resultStatus", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ShowToast.ShowToast(MyApplication.getContext(), "支付成功");
                        Intent intent = new Intent(MyApplication.getContext(), OrderSuccessActivity.class);
                        intent.putExtra("status", 0);
                        intent.putExtra("title", "订单支付成功");
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ShowToast.ShowToast(MyApplication.getContext(), "支付结果确认中");
                        Intent intent = new Intent(MyApplication.getContext(), OrderSuccessActivity.class);
                        intent.putExtra("status", 2);
                        intent.putExtra("title", "订单支付确认中");
                        startActivity(intent);
                        finish();

                    } else {
                        ShowToast.ShowToast(MyApplication.getContext(), "支付失败");
                        Intent intent = new Intent(MyApplication.getContext(), OrderSuccessActivity.class);
                        intent.putExtra("status", 1);
                        intent.putExtra("title", "订单支付失败");
                        startActivity(intent);
                        finish();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * wrapped in a Message with SDK_PAY_FLAG and sent to mHandler to get back to the main thread.
     */
    private void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WxPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付宝支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first back press is intercepted: it opens the leave dialog and returns true, so
        // the default back handling does not finish the activity. Other keys and repeated back
        // events fall through to the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            progress();
            return result;
        }
        result = super.onKeyDown(keyCode, event);
        return result;

    }

    @OnClick({R.id.leftback, R.id.go_pay, R.id.wxpay_layout, R.id.alipay_layout})
    public void onViewClicked(View view) {
        // The two layout rows only tick their checkbox, and the listeners then update flag and
        // clear the other box; go_pay dispatches on flag.
        switch (view.getId()) {
            case R.id.leftback:
                progress();

                break;
            case R.id.go_pay:

                if (flag.equals("0")) {
                    LogUtil.e("flag", flag);
                    doPay("0");
                }
                if (flag.equals("1")) {
                    LogUtil.e("flag", flag);
                    doPay("1");
                }

                break;
            case R.id.wxpay_layout:
                payWay.setChecked(true);
                break;
            case R.id.alipay_layout:
                payWay2.setChecked(true);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from ActivityCollector after swapping in an empty layout.
        setContentView(R.layout.view_null);
        ActivityCollector.removeActivity(this);
        // Dismissing here keeps the dialog's window from staying attached to the destroyed
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
