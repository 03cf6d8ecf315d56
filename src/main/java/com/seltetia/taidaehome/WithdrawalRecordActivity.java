/*
 * Shows a paged list of withdrawal records fetched from the server. onStart shows a loading
 * dialog, clears the list and requests the first page with start "0" and limit "15". The scroll
 * listener added in onCreate requests the next page, starting after the last visible row, whenever
 * scrolling stops at the end of the list. Each response is parsed with Gson into IntegralCash rows
 * that are appended to the shared list. Half a second later a new adapter over the whole list is
 * set and the loading views are closed, while failures go through showFailure.
 */
package com.seltetia.taidaehome;

import adapter.WithdrawalRecordAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import utils.ShowToast;
import utils.Url;

import widget.IntegralCash;

public class WithdrawalRecordActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.withdrawal_recycler)
    RecyclerView withdrawalRecycler;
    @Bind(R.id.rela_progressbar)
    RelativeLayout relaProgressbar;
    @Bind(R.id.withdraw_relative)
    RelativeLayout withdraw_relative;
    /**
     * Rebuilt on every onStart and dismissed by the success path, the empty-page case and
     * showFailure.
     */
    SweetAlertDialog adialog;
    private Context mContext;
    LinearLayoutManager manager;
    /**
     * Replaced by a new instance after each successful page.
     */
    WithdrawalRecordAdapter adapter;
    /**
     * Progress对话框
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        // Must run after setContentView so that the binder finds the views before tvTitle and
        // withdrawalRecycler are used below.
        ButterKnife.bind(this);
        mContext = WithdrawalRecordActivity.this;
        tvTitle.setText(getIntent().getStringExtra("title"));
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(manager.VERTICAL);
        withdrawalRecycler.setLayoutManager(manager);
        // Only attaches the scroll listener; the first request is made by onStart.
        admore();
    }
    /*recyclerview条目多了以后，添加上拉监听，触发分页加载功能*/
    private void admore() {
        withdrawalRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only once scrolling comes to rest, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The last row must be visible and its index at least 4, so lists of four rows
                    // or fewer never page. With 15 rows loaded and row 14 visible, 14 >= 14 and 14
                    // >= 4 both hold, so start becomes "15".
                    final int lastVisiblePosition = manager.findLastVisibleItemPosition();
                    LogUtil.e("lastVisiblePosition",lastVisiblePosition+"");
                    // 判断是否到了最后一个item
                    if (lastVisiblePosition >= manager.getItemCount() - 1 &&lastVisiblePosition>=4) {
                        // Closed by closeProgressDialog when the page is applied with rows or when
                        // the request fails.
                        showProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // start is the number of rows before the requested page; limit
                                // "15" and type "0" match the first request in onStart.
                                getwithdrawalrecord((lastVisiblePosition + 1) + "", "15","0");
                            }
                        });
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    private void showProgressDialog() {
        // Created once and reused, so every later page shows the same dialog at the bottom of the
        // screen, raised 100 pixels by params.y.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            //设置ProgressDialog位置
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            params.y = 100;
            progressDialog.getWindow().setAttributes(params);
        }
        progressDialog.show();
    }
    private void closeProgressDialog() {
        // The dialog does not exist until the first scroll-triggered load, yet the first page's
        // response also calls this.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // A new dialog replaces the reference on each start, so later dismiss calls reach only the
        // newest one.
        adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading....");
        adialog.getProgressHelper().setBarColor(Color.parseColor("#59c4bb"));
        adialog.show();
        // Runs on every start, not just once, so each return to this screen requests page "0"
        // again, in place of the rows shown.
        myintegralCashList.clear();
        getwithdrawalrecord("0", "15","0");
    }
    /**
     * Every successful page is appended here and onStart clears it, so the adapter always shows
     * everything loaded since.
     */
    List<IntegralCash> myintegralCashList = new ArrayList<>();
    private void getwithdrawalrecord(final String start, String limit, String type) {
        // Sent as form fields in a POST to Url.getIntegralCash.
        RequestBody requestBody = new FormBody.Builder()
                .add("start", start)
                .add("limit", limit)
                .add("type", type)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getIntegralCash, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                showFailure("服务器连接超时，请稍后重试");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtil.e("result", result);
                final Gson gson = new Gson();
                try {
                    // Expects an object with code and, on success, data.list as an array; a
                    // missing key throws JSONException and ends in the general message.
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "100" fills the list. Any other code shows the server's msg, and a
                    // JSON error a general one; both close the loading views.
                    if (jsonObject.getString("code").equals("100")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        final JSONArray jsonArray = dataJson.getJSONArray("list");
                        // The TypeToken carries the generic element type, so Gson builds
                        // IntegralCash objects rather than plain maps.
                        List<IntegralCash> integralCashList = gson.
                                fromJson(jsonArray.toString(), new TypeToken<List<IntegralCash>>() {
                                }.getType());
                        // The rows are appended before the UI update is posted, so the list
                        // already holds this page when onFinish reads it.
                        myintegralCashList.addAll(integralCashList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onFinish runs after 500 ms and the ticks every 100 ms do
                                // nothing, so this only delays the update.
                                new CountDownTimer(500, 100) {
                                    @Override
                                    public void onTick(long l) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        LogUtil.e("jsonarray", jsonArray.length() + "");
                                        // An empty page means there are no more records. The toast
                                        // says so and adialog is dismissed, while rows loaded
                                        // earlier are still redrawn below.
                                        if (jsonArray.length() == 0) {
                                            ShowToast.ShowToast(mContext, "没有更多数据咯");
                                            adialog.dismissWithAnimation();
                                        }
                                        if (myintegralCashList != null && myintegralCashList.size() != 0) {
                                            // A fresh adapter over the whole list is set on every
                                            // page instead of the existing one being updated.
                                            adapter = new WithdrawalRecordAdapter(mContext, myintegralCashList);
                                            // Scrolls back to where paging began. For start "15",
                                            // 15 > 13, so the target is position 14, the last row
                                            // of the previous page. For start "0" the else branch
                                            // passes -1 as both position and offset.
                                            if (Integer.parseInt(start) > 13) {
                                                manager.scrollToPosition(Integer.parseInt(start) - 1);
                                            } else {
                                                manager.scrollToPositionWithOffset(Integer.parseInt(start) - 1, Integer.parseInt(start) - 1);
                                            }
                                            withdrawalRecycler.setAdapter(adapter);
                                            closeProgressDialog();
                                            adialog.dismissWithAnimation();
                                            relaProgressbar.setVisibility(View.GONE);
                                            withdraw_relative.setVisibility(View.GONE);
                                        } else {
                                            // Nothing has been loaded, so withdraw_relative is
                                            // shown and the progress bar is hidden.
                                            withdraw_relative.setVisibility(View.VISIBLE);
                                            relaProgressbar.setVisibility(View.GONE);
                                        }
                                    }
                                }.start();
                            }
                        });
                    } else {
                        showFailure(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("服务器连接超时，请稍后重试");
                }
            }
        });
    }

    /**
     * A page that did not load: the loading dialogs and progress bar go, and the toast says why.
     */
    private void showFailure(final String msg) {
        // Posted to the UI thread because both network callbacks and the JSON error path call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeProgressDialog();
                adialog.dismissWithAnimation();
                relaProgressbar.setVisibility(View.GONE);
                ShowToast.ShowToast(mContext, msg);
            }
        });
    }

    @OnClick(R.id.leftback)
    public void onViewClicked() {
        // Reached through the click listener that the binder sets on the back arrow.
        finish();
    }
}
