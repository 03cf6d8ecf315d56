/*
 * Shows the user's orders in a RecyclerView and lets each row cancel, delete, pay for or refund
 * its order. The list is fetched by dogetorder. lazyLoad calls it once the views exist and the
 * list is empty, pull-to-refresh calls it again, and so do cancel, delete and refund after their
 * POST answers with code "100". Each fetch replaces vOrdersIdList, builds a fresh adapter over it
 * and reattaches the row callbacks through setListener, so row positions index the list handed to
 * the adapter. Network callbacks post UI work to the main thread, and the single adialog field
 * holds whichever dialog was created last.
 */
package com.seltetia.taidaehome;

import adapter.MyOrderListAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fragment.BaseFragment;

import info.OnItemclickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import utils.Url;

import widget.VOrdersId;

public class OrderFragment extends BaseFragment {
    @Bind(R.id.myorder_recycler)
    RecyclerView myorderRecycler;
    @Bind(R.id.noorder_relative)
    RelativeLayout noorderRelative;
    View view;
    /**
     * Orders from the last successful fetch. dogetorder replaces this list rather than appending
     * to it, and the row callbacks in setListener read it by position.
     */
    private List<VOrdersId> vOrdersIdList = new ArrayList<>();
    private MyOrderListAdapter adapter;
    /**
     * Set only after ButterKnife has bound the views in onCreateView, so lazyLoad does nothing
     * before the layout exists.
     */
    private boolean isPrepared;
    /**
     * Shared by the loading, cancel, delete and refund dialogs. Each new dialog overwrites it, and
     * a later dismissWithAnimation acts on whatever it holds at that moment.
     */
    SweetAlertDialog adialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String payWay = "";//支付方式
    private String totalFee = "";




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.page_04, container, false);
        ButterKnife.bind(this, view);
        // Marking the fragment prepared before lazyLoad lets the first fetch start right here if
        // isVisible is already true.
        isPrepared = true;
        lazyLoad();
        return view;
    }
    @Override
    protected void lazyLoad() {
        // Both flags must be true: without bound views the dialog and the later adapter update
        // would have nothing to work on.
        if (!isPrepared || !isVisible ) {
            return;
        }
        // Only an empty list starts a fetch, so a list holding orders is not reloaded on later
        // lazyLoad calls. A fetch that returned zero orders leaves the list empty, and the next
        // call fetches again.
        if(vOrdersIdList.size()==0||vOrdersIdList.isEmpty()){
            // This progress dialog is dismissed in dogetorder after a code "100" list has been
            // put into the adapter, or with a toast on any other answer or a failure.
            adialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("Loading....");
            adialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            adialog.show();
            dogetorder();
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity rather than this fragment's view. The id must already be
        // in the activity's view tree, or the next line throws a NullPointerException.
        swipeRefreshLayout=(SwipeRefreshLayout)getActivity().findViewById(R.id.orderswipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.bg_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDatas();
            }
        });
        // The layout manager is attached here, but the adapter is only attached later, when
        // dogetorder's timer finishes.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        myorderRecycler.setLayoutManager(manager);
    }

    /**
     * Must run only after adapter is assigned, since it calls adapter directly; dogetorder calls
     * it right after each new adapter is built. Every callback reads vOrdersIdList at the position
     * it is given, so a position past the list's end throws IndexOutOfBoundsException.
     */
    public void setListener() {
        adapter.setOnclickListener(new OnItemclickListener() {
            @Override
            public void ItemOnclick(final int position) {
                //让按钮的监听放在这，让position的值能够回调拿到，拿到position之后再去拿vOrdersIdList的值

                VOrdersId ordersid = vOrdersIdList.get(position);
                // After confirm this dialog stays open; cancelorder's response dismisses it
                // whatever code the server returns.
                final Long id = ordersid.getId();
                adialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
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
                })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                adialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }

            @Override
            public void DeleteItem(final int position) {
                VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                adialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                adialog.setTitleText("确定删除此订单吗？")
                        .setCancelText("取消")
                        .setCancelable(false);
                adialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adialog.dismissWithAnimation();
                    }
                })
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The dialog closes before the request is sent. deleteorder's
                                // success branch then calls dismissWithAnimation on adialog a
                                // second time.
                                adialog.dismissWithAnimation();
                                deleteorder(id, position);
                            }
                        }).show();
            }

            @Override
            public void goPay(int position) {
                VOrdersId ordersid = vOrdersIdList.get(position);
                // Uses Double.toString, so a total of 12.5 is passed as "12.5" and 30.0 as "30.0".
                String total = ordersid.getTotal().toString();
                String orderNum = ordersid.getOrderNum();
                Intent intent = new Intent(getActivity(), WxPayActivity.class);
                intent.putExtra("total",total);
                intent.putExtra("title","支付订单");
                intent.putExtra("orderNum",orderNum);
                startActivity(intent);
                // Finishes the hosting activity as soon as the payment screen is started.
                getActivity().finish();
            }

            @Override
            public void refund(int position) {
                VOrdersId ordersid = vOrdersIdList.get(position);
                final Long id = ordersid.getId();
                // The local payWay shadows the String field payWay, which stays unchanged.
                final Integer payWay = ordersid.getPayWay();
                final Double total = ordersid.getTotal();
                LogUtil.e("id",id+"");
                LogUtil.e("payWay",payWay+"");
                LogUtil.e("total",total+"");
                adialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                adialog.setTitleText("提示")
                        .setContentText("退款成功之后将会在3-5个工作日之内将款退还到你的账户")
                        .setCancelText("取消")
                        .setCancelable(false);
                adialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adialog.dismissWithAnimation();
                    }
                })
                        .setConfirmText("退款")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The refund is requested and the dialog dismissed at once. The
                                // outcome only shows later, as a toast from refundOrder.
                                refundOrder(id,payWay,total);
                                adialog.dismissWithAnimation();
                            }
                        }).show();
            }

            @Override
            public void affirm(int position) {

            }


        });
    }
    //删除
    private void deleteorder(long id, final int position) {

        // Sends only the order id as a form field, in decimal text, so an id of 1024 goes out as
        // "1024".
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id + "")
                .build();
        // The callback posts its UI work through runOnUiThread. A network failure is only logged,
        // and the list stays as it is.
        OkHttpUtil.sendOkhttpPost(Url.deleteOrder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e",e+"");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body at once. A body that lacks "msg" or "code" ends in
                // the catch below, and nothing is shown.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("msg");
                    final String code=jsonObject.getString("code");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only code "100" counts as success: it shows a toast and reloads the
                            // whole list through dogetorder, so rows take the server's new order.
                            if (code.equals("100")){
                                adialog.dismissWithAnimation();
                                Toast.makeText(getActivity(), "删除订单成功", Toast.LENGTH_SHORT).show();
                                dogetorder();
                            }else {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
     * Posts the order id to Url.cancelorder. For any answer code it dismisses the confirm dialog
     * that ItemOnclick left open and shows the server's msg; only code "100" also reloads the
     * list.
     */
    private void cancelorder(long id, final int position) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id + "")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.cancelorder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", e + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtil.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("msg");
                    final String code = jsonObject.getString("code");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("100")) {
                                adialog.dismissWithAnimation();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                dogetorder();
                            } else {
                                adialog.dismissWithAnimation();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
     * Builds every field by string concatenation and adds a fixed reason. Integer 2 and Double
     * 99.0 go out as "2" and "99.0", and a null value goes out as "null".
     */
    private void refundOrder(Long id,Integer payWay,Double totalFee) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id",id+"")
                .add("payWay",payWay+"")
                .add("reason","用户请求退款")
                .add("totalFee",totalFee+"")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.refundOrder,requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtil.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("msg");
                    final String code=jsonObject.getString("code");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No dialog is dismissed here, because the refund confirm dialog was
                            // already closed when the request was sent.
                            if (code.equals("100")) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                dogetorder();
                            } else {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
     * Sends the same fixed window on every call, start 0 and limit 15, so repeated calls ask for
     * the same range of orders.
     */
    private void dogetorder() {
        RequestBody requestBody = new FormBody.Builder()
                .add("start", "0")
                .add("limit", "15")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getOrdersList, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", e + "");
                // Skipped when the fragment is no longer attached, since both the posted runnable
                // and the toast need the activity.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adialog.dismissWithAnimation();
                        Toast.makeText(getActivity(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("result", result);
                final Gson gson = new Gson();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    LogUtil.e("jsonObject",""+jsonObject);
                    final String code = jsonObject.getString("code");
                    LogUtil.e("code",code);
                    // A missing "msg" throws and skips the update.
                    final String msg = jsonObject.getString("msg");
                    // The user may have left: no activity to post to.
                    if (getActivity() == null) return;
                    if (code.equals("100")) {
                        // On success the orders sit under data.list. If data or list is missing, a
                        // JSONException is thrown, which ends in the catch below.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        LogUtil.e("jsonArray", "" + jsonArray);
                        // Replaces the field on the callback thread. The adapter built after the
                        // timer wraps this new list.
                        vOrdersIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VOrdersId>>() {
                        }.getType());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view is gone once onDestroyView has unbound it.
                                if (myorderRecycler == null) return;
                                // Waits 300 ms before building the adapter, with 100 ms ticks that
                                // do nothing. The empty-state view below is set at once, without
                                // waiting for the timer.
                                new CountDownTimer(300, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        if (myorderRecycler == null) return;
                                        // A new adapter is built on every fetch, so setListener
                                        // must run again to give it the row callbacks.
                                        adapter = new MyOrderListAdapter(getActivity(), vOrdersIdList);
                                        myorderRecycler.setAdapter(adapter);
                                        setListener();
                                        adapter.notifyDataSetChanged();
                                        // Closes whatever dialog adialog holds at this point, such
                                        // as the loading dialog opened by lazyLoad.
                                        adialog.dismissWithAnimation();
                                    }
                                }.start();
                                // An answer with "list": [] makes the no-orders layout visible.
                                // Any answer with at least one order hides it.
                                if (vOrdersIdList.isEmpty()){
                                    noorderRelative.setVisibility(View.VISIBLE);
                                } else {
                                    noorderRelative.setVisibility(View.GONE);
                                }

                            }
                        });

                    } else {
                        // Any code other than "100" closes the current dialog and shows the
                        // server's msg.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adialog.dismissWithAnimation();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
     * Called by the swipe gesture. After 300 ms it starts dogetorder, then at once stops the
     * spinner and shows the refresh toast. The list itself changes later, when dogetorder's answer
     * arrives.
     */
    private void refreshDatas() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(300, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dogetorder();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
            }
        }.start();
        }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls myorderRecycler and noorderRelative through the generated ViewBinder. The null
        // checks in dogetorder depend on this to skip view updates once the view is gone.
        ButterKnife.unbind(this);
    }
}
