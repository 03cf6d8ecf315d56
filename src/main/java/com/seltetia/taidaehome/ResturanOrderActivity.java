/*
 * Shows the user's orders in a list under five tabs, loads each tab's orders from the server, and
 * lets the user cancel, delete, pay for or refund an order. Each loader posts a form with OkHttp
 * and parses the JSON reply into vOrdersIdList. On the UI thread it then builds a fresh
 * RestaurantAdapter, attaches it and reinstalls the item callbacks through setListener. The
 * selected tab index in position decides which loader runs on tab change, on pull-to-refresh and
 * on scrolling to the end. Successful cancel, delete and refund calls reload the list through
 * dogetorder, and the adialog field is reused by the loading dialog and every confirmation dialog.
 */
package com.seltetia.taidaehome;

import adapter.RestaurantAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.OnItemclickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import loader.MutualAidRestaurantLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.VOrdersId;

public class ResturanOrderActivity extends Activity {
    /**
     * Holds whichever SweetAlertDialog was created last: the loading dialog from onStart or a
     * confirmation dialog from setListener. Loader and action callbacks dismiss whatever it holds
     * at that moment.
     */
    SweetAlertDialog adialog;
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.orderswipe_refresh)
    SwipeRefreshLayout orderswipeRefresh;
    @Bind(R.id.noorder_relative)
    RelativeLayout noorderRelative;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.myorder_recycler)
    RecyclerView myorderRecycler;
    private Context mContext;
    private RestaurantAdapter adapter;
    /**
     * Shared by the scroll listener, which reads the last visible position, and by the loaders,
     * which may scroll it after a paging load.
     */
    LinearLayoutManager manager;
    /**
     * Created lazily by showProgressDialog and reused; loaders close it when their reply is
     * applied.
     */
    ProgressDialog progressDialog;
    private MutualAidRestaurantLoader mutualAidRestaurantLoader;
    /**
     * Index of the selected tab, 0 to 4, in the order the tabs are added in initview. Each
     * instance starts at 0, the tab shown first.
     */
    private int position;
    /**
     * Starts empty so the first onStart triggers a load. Each successful loader replaces it
     * wholesale with the parsed list, and the item callbacks index into it by adapter position, so
     * it must be the list the current adapter was built from.
     */
    private List<VOrdersId> vOrdersIdList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in it.
        setContentView(R.layout.activity_resturan_order);
        ButterKnife.bind(this);
        mContext = this;
        mutualAidRestaurantLoader = new MutualAidRestaurantLoader();
        // The screen title comes from the "title" extra of the launching intent.
        tvTitle.setText(getIntent().getStringExtra("title"));
        orderswipeRefresh.setColorSchemeResources(R.color.bg_color);
        orderswipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshDatas reloads the current tab after a short delay and stops the spinner
                // itself.
                refreshDatas();
            }
        });
        //垂直默认排列样式
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myorderRecycler.setLayoutManager(manager);
        myorderRecycler.setItemAnimator(new DefaultItemAnimator());
        // initview runs after the layout manager is set, so any load it triggers finds the list
        // ready.
        initview();
        //RecycleView的滚动事件
        myorderRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging only happens when scrolling stops and the last visible item is the last
                // one in the adapter. The current tab is then reloaded from start 0 with a larger
                // limit of lastVisiblePosition + 14. For example, with 15 items loaded the last
                // index is 14, so limit "28" is sent, and the loader then sees 28 - 14 = 14 > 13
                // and scrolls to item 14, where the user was.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = manager.findLastVisibleItemPosition();
                    LogUtil.e("lastVisiblePosition", lastVisiblePosition + "");
                    if (lastVisiblePosition >= manager.getItemCount() - 1) {
                        // The bottom progress dialog stays up until the chosen loader's UI
                        // callback closes it.
                        showProgressDialog();
                        switch (position) {
                            case 0:
                                //全部
                                dogetorder("2", "0", lastVisiblePosition + 14 + "");
                                break;
                            case 1:
                                //待评价
                                getorder("2", "0", lastVisiblePosition + 14 + "", "1");
                                break;
                            case 2:
                                //已评价
                                getorder("2", "0", lastVisiblePosition + 14 + "", "0");
                                break;
                            case 3:
                                //退款
                                getRefundorder("2", "0", lastVisiblePosition + 14 + "", "0");
                                break;
                            case 4:
                                // For tabs 3 and 4 the request body is fixed inside the loader, so
                                // the computed limit is not sent.
                                getAfterSaleOrder();
                                //售后
                                break;
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Adds the tabs in the order that gives the indices 0 to 4 used by every switch on position.
     * The first addTab selects tab 0 before the listener exists, so no request fires here; onStart
     * loads tab 0's list.
     */
    private void initview() {


        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("待评价"));
        tabLayout.addTab(tabLayout.newTab().setText("已评价"));
        tabLayout.addTab(tabLayout.newTab().setText("退款"));
        tabLayout.addTab(tabLayout.newTab().setText("售后"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored before loading so that refreshDatas and scroll paging later reload the
                // same tab.
                position = tab.getPosition();
                switch (position) {
                    case 0:
                        //全部
                        dogetorder("2", "0", "15");
                        break;
                    case 1:
                        //待评价
                        getorder("2", "0", "15", "1");
                        break;
                    case 2:
                        //已评价
                        getorder("2", "0", "15", "0");
                        break;
                    case 3:
                        //退款
                        getRefundorder("2", "0", "15", "0");
                        break;
                    case 4:
                        //售后
                        getAfterSaleOrder();
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, but a load happens only while the list is
        // empty: on first start, or after the last load returned no orders.
        if (vOrdersIdList == null || vOrdersIdList.size() == 0) {
            // The loading dialog is kept in adialog so that dogetorder's UI callback can dismiss
            // it.
            adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading....");
            adialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            adialog.show();
            dogetorder("2", "0", "15");
        }
    }


    /**
     * 弹窗
     */
    private void showProgressDialog() {
        // Built once and reused on later calls; it sits at the bottom of the window, and touches
        // outside it do not cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            progressDialog.getWindow().setAttributes(params);
        }
        progressDialog.show();
    }

    private void closeProgressDialog() {
        // Does nothing if the dialog was never created, so loaders can call it unconditionally.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the orders shown under tab 0 from getOrdersList, with start, limit and type sent as
     * given. On a network failure only the stack trace is printed and no dialog is closed.
     */
    private void dogetorder(String type, String start, String limit) {
        //获取申请订单的所有信息
        RequestBody requestBody = new FormBody.Builder()
                .add("start", start)
                .add("limit", limit)
                .add("type", type).build();

        OkHttpUtil.sendOkhttpPost(Url.getOrdersList, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on OkHttp's callback thread; only the view updates
                // are posted to the UI thread.
                String result = response.body().string();
                LogUtil.e("result", result);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    LogUtil.e("code", code);
                    // Only when the code is "100" is the list replaced; any other code leaves the
                    // list and the open dialogs as they are.
                    if (code.equals("100")) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        LogUtil.e("jsonArray", "" + jsonArray);

                        // The TypeToken keeps the generic element type, so Gson builds VOrdersId
                        // objects rather than plain maps.
                        vOrdersIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onDestroy has nulled adialog and the list if the user left.
                                if (isDestroyed()) return;
                                adapter = new RestaurantAdapter(mContext, vOrdersIdList);
                                adapter.notifyDataSetChanged();
                                // Scrolling happens only for paging loads whose limit is at least
                                // 28. The first page sends "15", and 15 - 14 = 1 is not above 13,
                                // so it starts at the top. A limit of "27" gives 13, which does
                                // not scroll either. setStackFromEnd stays on for the shared
                                // manager after it is set.
                                if ((Integer.parseInt(limit) - 14) > 13) {
                                    manager.scrollToPositionWithOffset(Integer.parseInt(limit) - 14, 0);
                                    manager.setStackFromEnd(true);
                                }
                                myorderRecycler.setAdapter(adapter);
                                // Must follow the adapter assignment, because setListener
                                // registers on the adapter field.
                                setListener();
                                adialog.dismissWithAnimation();
                                closeProgressDialog();
                                // An empty result shows the no-orders view in place of the list.
                                if (vOrdersIdList.isEmpty()) {
                                    noorderRelative.setVisibility(View.VISIBLE);
                                } else {
                                    noorderRelative.setVisibility(View.GONE);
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

    /**
     * 获取订单状态
     */
    private void getorder(String type, String start, String limit, String isComment) {
        RequestBody requestBody = new FormBody.Builder()
                .add("start", start)
                .add("limit", limit)
                .add("type", type)
                .add("isComment", isComment + "").build();

        OkHttpUtil.sendOkhttpPost(Url.getOrdersListByIsComment, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", e + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtil.e("result", result);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.e("jsonObject", jsonObject + "");
                    String code = jsonObject.getString("code");
                    LogUtil.e("code", code);
                    // The value is unused, but getString throws JSONException when "msg" is
                    // absent, which abandons the update as a bad reply would.
                    jsonObject.getString("msg");
                    if (code.equals("100")) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        LogUtil.e("jsonArray", "" + jsonArray);

                        vOrdersIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed()) return;
                                adapter = new RestaurantAdapter(mContext, vOrdersIdList);
                                adapter.notifyDataSetChanged();
                                if ((Integer.parseInt(limit) - 14) > 13) {
                                    manager.scrollToPositionWithOffset(Integer.parseInt(limit) - 14, 0);
                                    manager.setStackFromEnd(true);
                                }
                                myorderRecycler.setAdapter(adapter);
                                setListener();
                                closeProgressDialog();
                                adialog.dismissWithAnimation();
                                closeProgressDialog();
                                if (vOrdersIdList.isEmpty()) {
                                    noorderRelative.setVisibility(View.VISIBLE);
                                } else {
                                    noorderRelative.setVisibility(View.GONE);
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


    @OnClick(R.id.leftback)
    public void onViewClicked() {
        finish();
    }

    /**
     * Registers the item callbacks on the current adapter. It has to run again after every load,
     * because each load creates a new adapter. The position each callback receives indexes
     * vOrdersIdList.
     */
    public void setListener() {
        adapter.setOnclickListener(new OnItemclickListener() {
            @Override
            public void ItemOnclick(final int position) {
                // Here position is the item index from the adapter, shadowing the tab index field.
                final VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                // Replaces adialog with a cancel confirmation. cancelorder's reply callback
                // dismisses this same dialog, so adialog must still hold it when the reply
                // arrives.
                adialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                adialog.setTitleText("提示")
                        .setContentText("确定取消此订单？")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setCancelable(false);
                adialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        cancelorder(id, position);
                    }

                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adialog.dismissWithAnimation();
                    }
                }).show();
            }


            @Override
            public void affirm(int position) {

            }

            @Override
            public void DeleteItem(int position) {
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
                }).setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog closes before the request is sent; deleteorder's success path
                        // dismisses adialog again.
                        adialog.dismissWithAnimation();
                        deleteorder(id, position);
                    }
                }).show();
            }

            @Override
            public void goPay(int position) {
                final VOrdersId ordersid = vOrdersIdList.get(position);
                // The total is passed as text, together with the order number and tag 2, to the
                // payment screen.
                String total = ordersid.getTotal().toString();
                String orderNum = ordersid.getOrderNum();
                //前往支付
                Intent intent = new Intent(mContext, WxPayActivity.class);
                intent.putExtra("total", total);
                intent.putExtra("title", "支付订单");
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("tag", 2);
                startActivity(intent);
                // Closing this screen means returning from payment does not land back on this
                // list.
                finish();
            }

            @Override
            public void refund(int position) {
                /**
                 * 退款
                 */
                final VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                final Integer payWay = ordersid.getPayWay();
                final Double total = ordersid.getTotal();
                LogUtil.e("id", id + "");
                LogUtil.e("payWay", payWay + "");
                LogUtil.e("total", total + "");
                //申请退款
                adialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                adialog.setTitleText("提示")
                        .setContentText("退款成功之后将会在3-5个工作日之内将款退还到你的账户")
                        .setCancelText("取消")
                        .setCancelable(false);
                adialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adialog.dismissWithAnimation();
                    }
                }).setConfirmText("退款").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The request starts before the dialog closes; refundOrder's callback
                        // never touches adialog.
                        refundOrder(id, payWay, total);
                        adialog.dismissWithAnimation();
                    }
                }).show();
            }
        });
    }

    /**
     * Deletes one order by id through deleteOrder. On code "100" it dismisses the dialog, shows a
     * success toast and reloads the tab 0 list; otherwise it shows the server's msg. The position
     * argument is not used.
     */
    private void deleteorder(long id, int position) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id", "" + id)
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
                    // Both fields are read before switching threads; if either is missing, the
                    // JSONException skips the UI update entirely.
                    final String msg = jsonObject.getString("msg");
                    final String code = jsonObject.getString("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) return;
                            if (code.equals("100")) {
                                adialog.dismissWithAnimation();
                                ShowToast.ShowToast(mContext, "删除订单成功");
                                dogetorder("2", "0", "15");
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
    private void cancelorder(long id, int position) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id", "" + id)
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
                            if (isDestroyed()) return;
                            if (code.equals("100")) {
                                adialog.dismissWithAnimation();
                                ShowToast.ShowToast(mContext, msg);
                                dogetorder("2", "0", "15");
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

    /**
     * Requests a refund with the order id, payment way, a fixed reason text and the total. A null
     * payWay or total is sent as the text "null" because of string concatenation. On code "100"
     * the tab 0 list reloads; either way the server's msg is shown.
     */
    private void refundOrder(Long id, Integer payWay, Double totalFee) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id + "")
                .add("payWay", payWay + "")
                .add("reason", "用户请求退款")//退款理由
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
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("100")) {
                                ShowToast.ShowToast(mContext, msg);
                                dogetorder("2", "0", "15");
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
     * Reloads the current tab after about 200 ms. The timer is created on the main thread, so
     * onFinish runs there too, and onTick does nothing.
     */
    private void refreshDatas() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(200, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The timer can finish after the user has left, and by then onDestroy has
                        // nulled the fields used below.
                        if (isDestroyed()) return;
                        switch (position) {
                            case 0:
                                //全部
                                dogetorder("2", "0", "15");
                                break;
                            case 1:
                                //待评价
                                getorder("2", "0", "15", "1");
                                break;
                            case 2:
                                //已评价
                                getorder("2", "0", "15", "0");
                                break;
                            case 3:
                                //退款
                                getRefundorder("2", "0", "15", "0");
                                break;
                            case 4:
                                //售后
                                getAfterSaleOrder();
                                break;
                        }
                        // The spinner stops and the toast appears as soon as the request is sent,
                        // before any reply is applied.
                        orderswipeRefresh.setRefreshing(false);
                        ShowToast.ShowToast(mContext, "刷新成功");

                    }
                }.start();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The content is swapped and the fields are nulled before super.onDestroy. Callbacks that
        // check isDestroyed first skip their UI work after this point.
        setContentView(R.layout.view_null);
        vOrdersIdList = null;
        adialog = null;
        orderswipeRefresh = null;
        super.onDestroy();
    }

    /**
     * 获取退款中的订单的所有信息
     */
    private void getRefundorder(String type, String start, String limit, String isComment) {
        RequestBody requestBody = new FormBody.Builder()
                .add("start", "0")
                .add("limit", "15")
                .add("type", "2").build();

        OkHttpUtil.sendOkhttpPost(Url.getRefundList, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtil.e("refund_result", result);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.e("jsonObject", jsonObject + "");
                    String code = jsonObject.getString("code");
                    LogUtil.e("code", code);
                    // As in getorder, a missing "msg" throws and drops the reply.
                    jsonObject.getString("msg");
                    if (code.equals("100")) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        LogUtil.e("jsonArray", "" + jsonArray);

                        vOrdersIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed()) return;
                                adapter = new RestaurantAdapter(mContext, vOrdersIdList);
                                myorderRecycler.setAdapter(adapter);
                                setListener();
                                adapter.notifyDataSetChanged();
                                closeProgressDialog();
                                if (vOrdersIdList.isEmpty()) {
                                    noorderRelative.setVisibility(View.VISIBLE);
                                } else {
                                    noorderRelative.setVisibility(View.GONE);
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


    /**
     * 查询售后订单信息
     */
    private void getAfterSaleOrder() {
        RequestBody requestBody = new FormBody.Builder()
                .add("start", "0")
                .add("limit", "15")
                .add("type", "2").build();
        OkHttpUtil.sendOkhttpPost(Url.getAfterSaleOrder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtil.e("result", result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            jsonObject.getString("msg");
                            if (code.equals("100")) {
                                // Closing the dialog before parsing means a malformed data block
                                // still leaves no spinner behind.
                                closeProgressDialog();
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                                LogUtil.e("jsonArray", "" + jsonArray);
                                vOrdersIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                                }.getType());
                                adapter = new RestaurantAdapter(mContext, vOrdersIdList);
                                myorderRecycler.setAdapter(adapter);
                                setListener();
                                adapter.notifyDataSetChanged();
                                closeProgressDialog();
                                if (vOrdersIdList.isEmpty()) {
                                    noorderRelative.setVisibility(View.VISIBLE);
                                } else {
                                    noorderRelative.setVisibility(View.GONE);
                                }

                            } else {
                                // Any code other than "100" shows the no-orders view but keeps the
                                // previous adapter and list underneath.
                                noorderRelative.setVisibility(View.VISIBLE);
                                closeProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

}
