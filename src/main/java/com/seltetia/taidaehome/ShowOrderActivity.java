/*
 * Shows the orders of one state and lets the user act on each order through confirm dialogs that
 * post to the server. onCreate reads the title and state from the launching Intent, and onStart
 * loads that state's list while none is held. The two tab rows swap the list for refund or
 * after-sale orders. Each loader posts a form through OkHttpUtil, parses the JSON on the callback
 * thread and replaces vOrdersIdList, then builds a new MyOrderListAdapter on the UI thread and
 * attaches setListener, so adapter positions index the list loaded last. adialog is shared by all
 * item dialogs.
 */
package com.seltetia.taidaehome;

import adapter.MyOrderListAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import http.BaseResponse;

import info.OnItemclickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import loader.MyOrderLoader;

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

import widget.VOrdersId;

public class ShowOrderActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.order_recycler)
    RecyclerView orderRecycler;
    @Bind(R.id.relative)
    RelativeLayout relative;
    @Bind(R.id.line_aftersale)
    LinearLayout lineAftersale;
    @Bind(R.id.aftersale_list)
    LinearLayout aftersaleList;
    //叶必买布局、点击事件、view
    @Bind(R.id.leafy_orderlayout)
    LinearLayout leafyOrderlayout;
    @Bind(R.id.leafy_textview)
    TextView leafyTextview;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.mf_textview)
    TextView mfTextview;
    @Bind(R.id.view2)
    View view2;
    /**
     * Set to this activity in onCreate; dialogs, toasts and adapters are built with it.
     */
    private Context mContext;
    /**
     * Created in onCreate; dogetorder may scroll it and switch it to stack from the end.
     */
    LinearLayoutManager manager;
    /**
     * Comes from the "state" extra; it is sent as the state form field and reused when the list
     * reloads after a receipt is confirmed.
     */
    private String state = "";
    /**
     * Holds whichever dialog an item action built last; the cancel and delete responses dismiss
     * the dialog it holds at that moment.
     */
    SweetAlertDialog adialog;
    /**
     * Starts empty so that the first onStart loads. Each loader replaces the whole list with the
     * Gson result, and the item callbacks read from it by adapter position.
     */
    private List<VOrdersId> vOrdersIdList = new ArrayList<>();
    private MyOrderListAdapter adapter;
    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_order);
        ButterKnife.bind(this);
        mContext = this;
        Intent intent = getIntent();
        // The "title" extra becomes the heading, so each caller chooses the title for the state it
        // passes.
        tvTitle.setText(intent.getStringExtra("title"));
        state = intent.getStringExtra("state");
        LogUtil.e("state", state);
        //叶必买专用
        if(state.equals("6")){
            leafyOrderlayout.setVisibility(View.VISIBLE);
        }
        // The manager is kept in a field because dogetorder later adjusts its scroll position.
        manager = new LinearLayoutManager(mContext);
        orderRecycler.setLayoutManager(manager);
    }

    @OnClick(R.id.leftback)
    public void onViewClicked() {
        // The back arrow only closes the screen; no result is returned to the caller.
        finish();
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible but reloads only while the list is empty.
        // Coming back from another screen keeps the loaded list, while an empty server result
        // leads to a fresh load on the next start.
        super.onStart();
        if (vOrdersIdList == null || vOrdersIdList.size() == 0) {
            // Type -1 only shows the dialog, so the list of this state is what is shown.
            showProgressDialog(-1);
            dogetorder(state, "0", "15");
        }

    }

    /**
     * Posts start, limit, a fixed type of "0" and the given state to the order-list endpoint.
     * onFailure only logs, so the progress dialog stays up. Only a code of "100" replaces the list
     * and updates the screen. Any other code, or a JSONException, leaves both the list and the
     * dialog as they were.
     */
    private void dogetorder(final String state, final String start, final String limit) {
        RequestBody requestBody = new FormBody.Builder()
                .add("start", start)
                .add("limit", limit)
                .add("type", "0")
                .add("state", state)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getOrdersList, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("result", result);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.e("jsonObject", "" + jsonObject);
                    String code = jsonObject.getString("code");
                    LogUtil.e("code", code);
                    // The value is discarded, but getString throws JSONException when "msg" is
                    // absent, and that skips the rest of the handling.
                    jsonObject.getString("msg");
                    if (code.equals("100")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("list");
                        LogUtil.e("jsonArray", "" + jsonArray);
                        // The anonymous TypeToken subclass keeps the generic List<VOrdersId> type,
                        // so Gson builds VOrdersId objects instead of generic maps.
                        vOrdersIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                        }.getType());
                        // Views may only be touched on the main thread, and this callback runs on
                        // OkHttp's thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new MyOrderListAdapter(mContext, vOrdersIdList);
                                adapter.notifyDataSetChanged();
                                // The scroll only happens when limit is far from 14. With limit
                                // "15", |15-14| = 1, so it is skipped. With limit "28", |28-14| =
                                // 14 > 13, so it scrolls to position 14 and stacks from the end.
                                // Every call shown here passes "15".
                                if (Math.abs(Integer.parseInt(limit) - 14) > 13) {
                                    manager.scrollToPositionWithOffset(Integer.parseInt(limit) - 14, 0);
                                    manager.setStackFromEnd(true);
                                }
                                // A new adapter is attached on every load, so the listener must be
                                // set again on it right afterwards.
                                orderRecycler.setAdapter(adapter);
                                setListener();
                                closeProgressDialog();
                                // relative is shown as the empty view only when no orders came
                                // back, and it is hidden again otherwise.
                                if (vOrdersIdList.isEmpty()) {
                                    relative.setVisibility(View.VISIBLE);
                                } else {
                                    relative.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //退款订单
    private void getRefundorder() {
        // Same request shape as dogetorder but sent to the refund endpoint with no state field. It
        // is started from showProgressDialog(0).
        RequestBody requestBody = new FormBody.Builder()
                .add("start", "0")
                .add("limit", "15")
                .add("type", "0")
                .build();
        // onFailure only logs here, so the loading dialog is left open.
        OkHttpUtil.sendOkhttpPost(Url.getRefundList, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("refund_result", result);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.e("jsonObject", "" + jsonObject);
                    String code = jsonObject.getString("code");
                    LogUtil.e("code", code);
                    jsonObject.getString("msg");
                    if (code.equals("100")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("list");
                        LogUtil.e("jsonArray", "" + jsonArray);
                        vOrdersIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new MyOrderListAdapter(mContext, vOrdersIdList);
                                // The adapter is attached before notifyDataSetChanged, and the
                                // listener is set on the new adapter straight after.
                                orderRecycler.setAdapter(adapter);
                                setListener();
                                adapter.notifyDataSetChanged();
                                closeProgressDialog();
                                // This only ever shows relative; showProgressDialog, which starts
                                // this load, hid it beforehand.
                                if (vOrdersIdList.isEmpty()) {
                                    relative.setVisibility(View.VISIBLE);
                                }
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
    public void setListener() {
        // Each of the five callbacks receives an adapter position and reads the order at that
        // index of vOrdersIdList. That list is the one the current adapter was built from.
        adapter.setOnclickListener(new OnItemclickListener() {
            @Override
            public void ItemOnclick(final int position) {
                VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                adialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                adialog.setTitleText("提示")
                        .setContentText("确定取消此订单？")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setCancelable(false);
                // Confirming does not dismiss the dialog here; cancelorder's response dismisses it
                // whether the request succeeds or not.
                adialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        cancelorder(id, position);
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The handler dismisses through the adialog field rather than its
                        // sweetAlertDialog argument. Both refer to this same dialog unless another
                        // item action has replaced adialog in the meantime.
                        adialog.dismissWithAnimation();
                    }
                }).show();
            }

            @Override
            public void DeleteItem(final int position) {
                VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                adialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                adialog.setTitleText("确定删除此订单吗？")
                        .setCancelText("取消")
                        .setCancelable(false);
                adialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adialog.dismissWithAnimation();
                    }
                });
                // This dialog is dismissed before deleteorder is sent, so the dismiss in
                // deleteorder's success branch acts on a dialog already closed.
                adialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adialog.dismissWithAnimation();
                        deleteorder(id, position);
                    }
                }).show();
            }

            @Override
            public void goPay(int position) {
                VOrdersId ordersid = vOrdersIdList.get(position);
                // The total is passed to WxPayActivity as a string, for example 12.5 becomes
                // "12.5", together with the order number. This screen then finishes, so returning
                // from payment does not come back here.
                String total = ordersid.getTotal().toString();
                String orderNum = ordersid.getOrderNum();
                Intent intent = new Intent(mContext, WxPayActivity.class);
                intent.putExtra("total", total);
                intent.putExtra("title", "支付订单");
                intent.putExtra("orderNum", orderNum);
                startActivity(intent);
                finish();
            }

            @Override
            public void affirm(int position) {
                // The id is read right away, so a list reload before the user confirms cannot
                // change which order gets marked as received.
                final Long id = vOrdersIdList.get(position).getId();
                adialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                adialog.setTitleText("确定已收货？")
                        .setCancelText("取消")
                        .setCancelable(false);
                adialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adialog.dismissWithAnimation();
                    }
                }).setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                adialog.dismissWithAnimation();
                                affirmorder(id);
                            }
                        }).show();
            }

            @Override
            public void refund(int position) {
                // id, pay way and total are captured when the dialog opens and are sent unchanged
                // by refundOrder when the user confirms.
                VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                final Integer payWay = ordersid.getPayWay();
                final Double total = ordersid.getTotal();
                LogUtil.e("id", "" + id);
                LogUtil.e("payWay", "" + payWay);
                LogUtil.e("total", "" + total);
                adialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                adialog.setTitleText("提示").setContentText("退款成功之后将会在3-5个工作日之内将款退还到你的账户")
                        .setCancelText("取消")
                        .setCancelable(false);
                adialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adialog.dismissWithAnimation();
                    }
                });
                adialog.setConfirmText("退款").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // refundOrder only queues the request, so the dialog closes at once and
                        // the result arrives later as a toast.
                        refundOrder(id, payWay, total);
                        adialog.dismissWithAnimation();
                    }
                }).show();
            }
        });
    }

    //确认收货
    private void affirmorder(long id) {
        // Uses MyOrderLoader's observable instead of OkHttpUtil. A code of 100 shows a toast and
        // reloads the first 15 orders of the current state. Any other code shows a failure toast,
        // and an error is only logged.
        new MyOrderLoader().affirmorder(id + "").subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse.code == 100) {
                    ShowToast.ShowToast(mContext, "确认收货成功");
                    dogetorder(state, "0", "15");
                } else {
                    ShowToast.ShowToast(mContext, "确认收货失败，请稍后重试");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("throwable", throwable.getMessage());
            }
        });
    }

    //删除订单
    private void deleteorder(final long id, final int position) {
        // Posts only the order id. On code "100" the whole screen finishes instead of removing the
        // row, so the caller sees the change the next time it opens this screen.
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id + "")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.deleteOrder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("msg");
                    final String code = jsonObject.getString("code");
                    // msg and code are final locals so the Runnable can read them on the UI
                    // thread; any other code shows the server's msg text.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("100")) {
                                adialog.dismissWithAnimation();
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

    //取消订单
    private void cancelorder(final long id, final int position) {
        // Posts only the order id. Both branches dismiss adialog and show the server's msg, and
        // only success also finishes the screen.
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id + "")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.cancelorder, requestBody, new Callback() {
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
                    final String msg = jsonObject.getString("msg");
                    final String code = jsonObject.getString("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("100")) {
                                adialog.dismissWithAnimation();
                                ShowToast.ShowToast(mContext, msg);
                                finish();
                            } else {
                                adialog.dismissWithAnimation();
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

    //退款
    private void refundOrder(final Long id, final Integer payWay, final Double totalFee) {
        // reason is a fixed text. payWay and totalFee are turned into strings by concatenation, so
        // a total of 12.5 is sent as "12.5" and a null total as "null".
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id + "")
                .add("payWay", payWay + "")
                .add("reason", "用户请求退款")
                .add("totalFee", totalFee + "")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.refundOrder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("msg");
                    final String code = jsonObject.getString("code");
                    // Both branches show the server's msg and the list is not reloaded, so the
                    // refunded order stays on screen until the next load.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("100")) {
                                ShowToast.ShowToast(mContext, msg);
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
     * Shows the shared loading dialog and hides the empty view. Type 0 then loads refunds and type
     * 1 loads after-sale orders, while any other type starts no request. The loader's UI-thread
     * code is what closes the dialog again.
     */
    private void showProgressDialog(int type) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载...");
            // Touching outside the dialog does not close it, so it stays up until a loader closes
            // it.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        // Hidden first, so that a stale empty message is not shown during the new load.
        relative.setVisibility(View.GONE);
        switch (type) {
            case 0:
                //退款列表
                getRefundorder();
                break;
            case 1:
                //售后订单列表
                getAfterSaleOrder();
                break;
        }

    }

    private void closeProgressDialog() {
        // The null check is needed because the dialog exists only after showProgressDialog has
        // been called at least once.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //售后订单
    private void getAfterSaleOrder() {
        // Same request as getRefundorder but sent to the after-sale endpoint. Unlike the other
        // loaders, a code other than "100" also closes the dialog.
        RequestBody requestBody = new FormBody.Builder()
                .add("start", "0")
                .add("limit", "15")
                .add("type", "0")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getAfterSaleOrder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the stack trace is printed, so the loading dialog stays open after a
                // network failure.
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
                    jsonObject.getString("msg");
                    if (code.equals("100")) {
                        closeProgressDialog();
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("list");
                        LogUtil.e("jsonArray", "" + jsonArray);
                        vOrdersIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new MyOrderListAdapter(mContext, vOrdersIdList);
                                orderRecycler.setAdapter(adapter);
                                setListener();
                                adapter.notifyDataSetChanged();
                                closeProgressDialog();
                                if (vOrdersIdList.isEmpty()) {
                                    relative.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        closeProgressDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Switches between the two tabs. The tapped tab's text turns style_red, the other tab's text
     * turns blackmin, and only the tapped tab's underline view (view1 or view2) stays visible. The
     * matching list is then loaded: type 0 for line_aftersale and type 1 for aftersale_list.
     */
    @OnClick({R.id.line_aftersale, R.id.aftersale_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.line_aftersale:
                leafyTextview.setTextColor(ContextCompat.getColor(mContext,R.color.style_red));
                mfTextview.setTextColor(ContextCompat.getColor(mContext,R.color.blackmin));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                showProgressDialog(0);
                break;
            case R.id.aftersale_list:
                mfTextview.setTextColor(ContextCompat.getColor(mContext,R.color.style_red));
                leafyTextview.setTextColor(ContextCompat.getColor(mContext,R.color.blackmin));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                showProgressDialog(1);
                break;
        }
    }
}
