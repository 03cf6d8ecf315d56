/*
 * Shows a paged list of orders of one category, chosen by the "TAG" intent extra, and lets the
 * user cancel, delete, pay for, refund or confirm receipt of each order. onCreate binds the views
 * and wires pull-to-refresh and an end-of-list scroll listener. onStart and refresh load page one,
 * and reaching the bottom appends the next 15 rows, all through dogetorder. Each successful load
 * rebuilds the adapter and calls setListener, whose item callbacks open a confirmation dialog and
 * then call one of the loader's order actions. vOrdersIdList, the shared adialog field and the
 * layout manager are state that these callbacks read, and onDestroy clears several of them.
 */
package com.seltetia.taidaehome;

import adapter.MyOrderListAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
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

import http.BaseResponse;

import info.OnItemclickListener;

import java.util.ArrayList;
import java.util.List;

import loader.MyOrderLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import utils.LogUtil;
import utils.ShowToast;

import widget.VOrdersId;

public class MyOrderActivity extends Activity {



    private Context mContext;
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.myorder_recycler)
    RecyclerView myorderRecycler;
    @Bind(R.id.orderswipe_refresh)
    SwipeRefreshLayout orderswipeRefresh;
    @Bind(R.id.noorder_relative)
    RelativeLayout noorderRelative;
    /**
     * A fresh instance replaces this after every successful load, so setListener must run again
     * each time, or the item callbacks stay on the old adapter.
     */
    private MyOrderListAdapter adapter;
    /**
     * One slot shared by the loading spinner and every confirmation dialog; each new dialog
     * overwrites it, and response callbacks dismiss whichever dialog it holds at that moment.
     */
    SweetAlertDialog adialog;
    @Bind(R.id.fab_comment)
    FloatingActionButton fabComment;

    /**
     * Backing list for the adapter; item callbacks index it by the adapter position they receive.
     * A refresh replaces the list object, and an appended page grows it in place.
     */
    private List<VOrdersId> vOrdersIdList = new ArrayList<>();
    MyOrderLoader myOrderLoader;
    /**
     * Shared by the end-of-list scroll listener, the scroll restore in dogetorder and the floating
     * button's jump to the top.
     */
    LinearLayoutManager manager;
    /**
     * Order category from the "TAG" intent extra; "1" and "2" are sent as the type, and any other
     * value is sent as "0".
     */
    String TAG = "";

    /**
     * Created lazily by showProgressDialog and reused for every later page append.
     */
    ProgressDialog progressDialog;
    // The list, delete and cancel requests; released in onDestroy, whose nulled fields their
    // answers use.
    private CompositeSubscription subscriptions = new CompositeSubscription();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Must run before any bound field is used below; it fills leftback through fabComment from
        // the layout just set.
        ButterKnife.bind(this);
        mContext = this;
        myOrderLoader = new MyOrderLoader();
        tvTitle.setText(getIntent().getStringExtra("title"));
        TAG = getIntent().getStringExtra("TAG");

        orderswipeRefresh.setColorSchemeResources(R.color.bg_color);
        // Pull-to-refresh reloads page one after a short delay; see refreshDatas.
        orderswipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDatas();
            }
        });

        //设置recyclerview
        manager = new LinearLayoutManager(mContext);
        myorderRecycler.setLayoutManager(manager);
        myorderRecycler.setItemAnimator(new DefaultItemAnimator());
        //recyclerview监听
        myorderRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling stops, not once per scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = manager.findLastVisibleItemPosition();
                    LogUtil.e("lastVisiblePosition", lastVisiblePosition + "");
                    // True when the last row is on screen, and the next page starts right after
                    // it: with 15 rows loaded and row 14 last visible, start is "15". With no
                    // rows, findLastVisibleItemPosition gives -1, which equals itemCount - 1, so
                    // start is "0".
                    if (lastVisiblePosition >= manager.getItemCount() - 1) {
                        //滑到底部啦
                        showProgressDialog();
                        if (TAG.equals("1")) {
                            // refresh "1" makes dogetorder append this page to the current list
                            // instead of replacing it.
                            dogetorder("1", (lastVisiblePosition + 1) + "", "15", "1");
                        } else if (TAG.equals("2")) {
                            dogetorder("2", (lastVisiblePosition + 1) + "", "15", "1");
                        }else {
                            dogetorder("0", (lastVisiblePosition + 1) + "", "15", "1");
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

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible again, so returning from another screen
        // reloads page one and replaces the list. This dialog is dismissed in dogetorder, when
        // the answer or a failure arrives.
        adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading....");
        adialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        adialog.show();
        if (TAG.equals("1")) {
            dogetorder("1", "0", "15", "0");
        } else if (TAG.equals("2")) {
            dogetorder("2", "0", "15", "0");
        }else {
            dogetorder("0","0","15","0");
        }
    }


    //顯示progressDialog
    private void showProgressDialog() {
        // Built once and kept; later calls only show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            // The window's gravity is changed so the dialog sits at the bottom of the screen.
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            progressDialog.getWindow().setAttributes(params);
        }
        progressDialog.show();
    }

    //关闭progressDialog
    private void closeProgressDialog() {
        // Does nothing when no page append has created the dialog yet, as on the first load.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * type is the order category, start is the offset and limit is the page size, all sent as
     * strings. refresh "0" replaces the list and any other value appends to it. Only code 100
     * updates the screen; any other answer or a failure closes the loading dialogs with a toast.
     */
    private void dogetorder(String type, String start, String limit, String refresh) {

        // The loader takes start, limit and type in that order, unlike this method's own parameter
        // order.
        subscriptions.add(myOrderLoader.getorder(start, limit, type).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {

                Gson gson = new Gson();
                if (baseResponse.code == 100) {
                    // data has no fixed type here, so Gson turns it back into JSON text; it is
                    // then read as an object holding a "list" array, which Gson maps to VOrdersId
                    // rows.
                    String result = gson.toJson(baseResponse.data).toString();
                    LogUtil.e("result", result);
                    JSONArray jsonArray = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonArray = jsonObject.getJSONArray("list");
                        LogUtil.e("jsonArray", "" + jsonArray);
                        // A refresh empties the old list and swaps in the newly parsed one; an
                        // appended page is added to the existing list, so earlier rows keep their
                        // positions.
                        if (refresh.equals("0")) {
                            vOrdersIdList.clear();
                            vOrdersIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                            }.getType());
                        } else {
                            vOrdersIdList.addAll((List<VOrdersId>) gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                            }.getType()));
                        }

                        // A new adapter over the current list is built for every response, which
                        // is why setListener must follow below.
                        adapter = new MyOrderListAdapter(mContext, vOrdersIdList);
                        adapter.notifyDataSetChanged();
                        // On an append past 13 rows, for example start "15", the view is placed at
                        // position 14, the last row of the previous page. LinearLayoutManager
                        // keeps this pending position and applies it at the layout that setAdapter
                        // triggers.
                        if (Integer.parseInt(start) > 13 && !refresh.equals("0")) {
                            manager.scrollToPosition(Integer.parseInt(start) - 1);
                        } else {
                            manager.scrollToPositionWithOffset(Integer.parseInt(start) - 1, Integer.parseInt(start) - 1);
                        }
                        myorderRecycler.setAdapter(adapter);
                        setListener();

                        closeProgressDialog();
                        adialog.dismissWithAnimation();
                        // An empty page means the offset is past the last order; the toast is
                        // shown, but the list and adapter are still rebuilt.
                        if (jsonArray.length()==0){
                            ShowToast.ShowToast(mContext,"没有更多数据咯");
                        }
                        // The empty-state view shows only when no order is loaded at all, for
                        // example after a refresh that returns an empty list.
                        if (vOrdersIdList.isEmpty()) {
                            noorderRelative.setVisibility(View.VISIBLE);
                        } else {
                            noorderRelative.setVisibility(View.GONE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }


                } else {
                    // A code other than 100 leaves the current list and adapter as they were.
                    closeProgressDialog();
                    adialog.dismissWithAnimation();
                    ShowToast.ShowToast(mContext, baseResponse.msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("throwable", throwable.getMessage());
                closeProgressDialog();
                adialog.dismissWithAnimation();
                ShowToast.ShowToast(mContext, "网络错误，请稍后重试");
            }
        }));
    }

    /**
     * Each callback gets an adapter position and reads the order at that index of vOrdersIdList,
     * so the list must stay the one the current adapter was built with.
     */
    public void setListener() {
        adapter.setOnclickListener(new OnItemclickListener() {
            @Override
            public void ItemOnclick(final int position) {
                // Cancelling goes through a confirmation dialog whose confirm button leaves it
                // open; cancelorder dismisses it when the server answers.
                VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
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
            public void DeleteItem(int position) {
                VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                // The confirm button closes this dialog first and then sends the delete; on
                // success deleteorder reloads page one.
                adialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                adialog.setTitleText("确定删除此订单吗？")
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
                                deleteorder(id, position);
                            }
                        }).show();
            }

            @Override
            public void goPay(int position) {
                // Passes the total, order number and category to the payment screen and finishes
                // this activity, so the list is gone from the back stack.
                VOrdersId ordersid = vOrdersIdList.get(position);
                String total = ordersid.getTotal().toString();
                String orderNum = ordersid.getOrderNum();
                Intent intent = new Intent(mContext, WxPayActivity.class);
                intent.putExtra("total", total);
                intent.putExtra("title", "支付订单");
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }

            @Override
            public void refund(final int position) {
                VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                final Integer payWay = ordersid.getPayWay();
                final Double total = ordersid.getTotal();
                LogUtil.e("id", id + "");
                LogUtil.e("payWay", payWay + "");
                LogUtil.e("total", total + "");
                // isFree comes from the "userinfo" preferences. "1" shows only an information
                // dialog, and any other value, including the "" used for a missing key, shows the
                // refund confirmation.
                SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
                String isFree = sharedPreferences.getString("isFree", "");
                if (isFree.equals("1")) {
                    adialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    adialog.setTitleText("提示")
                            .setContentText("您已是免单用户，不能退款,如果想要退单清和我们的客服人员联系")
                            .setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            adialog.dismissWithAnimation();
                        }
                    });
                    adialog.show();
                } else {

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
                    }).setConfirmText("退款")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The refund request is sent before the dialog closes;
                                    // refundOrder marks the row on success.
                                    refundOrder(id, position, payWay, total);
                                    adialog.dismissWithAnimation();
                                }
                            }).show();
                }

            }

            @Override
            public void affirm(int position) {
                VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                // Confirming receipt follows the same steps as delete: close the dialog, then call
                // affirmorder.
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
                                affirmorder(id, position);
                            }
                        }).show();
            }

        });

    }


    /**
     * On code 100 the "affirm" payload goes to notifyItemChanged, so the adapter can redraw that
     * one row without a reload; vOrdersIdList itself is not changed. Unlike the list, delete and
     * cancel requests, this one is not kept in subscriptions, so onDestroy does not unsubscribe
     * it.
     */
    private void affirmorder(final long id, final int position) {

        myOrderLoader.affirmorder(id + "").subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse.code == 100) {
                    adapter.notifyItemChanged(position, "affirm");
                    ShowToast.ShowToast(mContext, "确认收货成功");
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

    private void deleteorder(final long id, final int position) {
        // On success it dismisses adialog and reloads page one of the same category with refresh
        // "0", which replaces the list and the adapter. A failed request is only logged.
        subscriptions.add(myOrderLoader.deleteorder(id + "").subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse.code==100){
                    adialog.dismissWithAnimation();
                    ShowToast.ShowToast(mContext,"删除订单成功");
                    if (TAG.equals("1")) {
                        dogetorder("1", "0", "15", "0");
                    } else if (TAG.equals("2")) {
                        dogetorder("2", "0", "15", "0");
                    }else {
                        dogetorder("0","0","15","0");
                    }
                }else {
                    ShowToast.ShowToast(mContext,baseResponse.msg);
                }
            }
        },new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                LogUtil.e("throwable", throwable.getMessage());
            }
        }));
    }
    private void cancelorder(long id, final int position) {
        // Both branches dismiss the confirmation dialog and show the server's message. The list is
        // not reloaded or changed after a cancel, and a failed request shows nothing.
        subscriptions.add(myOrderLoader.cancelorder(id + "").subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse.code == 100) {
                    adialog.dismissWithAnimation();
                    ShowToast.ShowToast(mContext,baseResponse.msg);
                } else {
                    adialog.dismissWithAnimation();
                    ShowToast.ShowToast(mContext,baseResponse.msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
    }

    /**
     * On code 100 the row gets the "refund" payload through notifyItemChanged, while vOrdersIdList
     * stays unchanged. Like affirmorder, this request is not kept in subscriptions.
     */
    private void refundOrder(final Long id, final int position, Integer payWay, Double totalFee) {


        // The id, pay way and total go out as text next to a fixed reason string. Because of
        // string concatenation, a null payWay or totalFee is sent as "null".
        myOrderLoader.refundOrder(id + "", payWay + "", "暂不打算购买", totalFee + "").
                subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (baseResponse.code == 100) {
                            adapter.notifyItemChanged(position, "refund");
                            ShowToast.ShowToast(mContext, baseResponse.msg);
                        } else {
                            ShowToast.ShowToast(mContext, baseResponse.msg);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("throwable", throwable.getMessage());
                    }
                });


    }


    /**
     * Waits 300 ms with a CountDownTimer whose 100 ms ticks do nothing, then reloads page one. The
     * spinner is stopped and the success toast is shown right after the request is sent, before
     * any answer arrives.
     */
    private void refreshDatas() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(300, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Does nothing once onDestroy has nulled the refresh layout.
                        if (orderswipeRefresh == null) return;
                        if (TAG.equals("1")) {
                            dogetorder("1", "0", "15", "0");
                        } else if (TAG.equals("2")) {
                            dogetorder("2", "0", "15", "0");
                        }else {
                            dogetorder("0","0","15","0");
                        }
                        orderswipeRefresh.setRefreshing(false);
                        ShowToast.ShowToast(mContext, "刷新成功");
                    }
                }.start();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the pending requests and the references this activity holds to the list, the
        // dialog and the refresh layout before the base class tears down.
        subscriptions.unsubscribe();
        setContentView(R.layout.view_null);
        vOrdersIdList = null;
        adialog = null;
        orderswipeRefresh = null;
        super.onDestroy();
    }

    /**
     * The generated binder routes both ids here through its debouncing listeners.
     */
    @OnClick({R.id.leftback, R.id.fab_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.fab_comment:
                // Jumps straight to the first row, with no smooth scroll.
                manager.scrollToPositionWithOffset(0, 0);
                break;
        }
    }
}
