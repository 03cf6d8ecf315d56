/*
 * Shows a paged list of goods from a market and loads more as the user scrolls to the bottom.
 * onStart shows a loading dialog and requests the first page, replacing the list. The scroll
 * listener requests the next page, appending to it. Each response goes through showvegetable,
 * which parses the "list" array, updates goodsIdList and after half a second builds a new adapter
 * over the whole list, scrolls, and hides the loading views. The SweetAlert dialog is created in
 * onStart and dismissed in showvegetable, so requests depend on onStart having run first.
 */
package com.seltetia.taidaehome;

import adapter.NoticeBoardAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import loader.MeterGardenLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.LogUtil;
import utils.ShowToast;

import widget.VGoodsId;

public class NoticeBoardActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private Context mContext;
    /**
     * Holds every row loaded so far; each adapter is built from it.
     */
    private List<VGoodsId> goodsIdList = new ArrayList<>();
    @Bind(R.id.noticebord_recycler)
    RecyclerView noticebordRecycler;
    @Bind(R.id.rela_progressbar)
    RelativeLayout relaProgressbar;

    ProgressDialog progressDialog;
    private NoticeBoardAdapter adapter;
    LinearLayoutManager manager;
    MeterGardenLoader meterGardenLoader;
    private SweetAlertDialog adialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        ButterKnife.bind(this);
        mContext = this;
        meterGardenLoader = new MeterGardenLoader();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        //往RecyclerView添加捕捉滑动的事件
        manager = new LinearLayoutManager(mContext);
        noticebordRecycler.setLayoutManager(manager);
        noticebordRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a scroll that has come to rest can trigger a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见view的位置
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    LogUtil.e("lastVisiblePosition", "" + lastVisibleItemPosition);
                    // True when the last visible index reaches the last item, i.e. the bottom is
                    // on screen.
                    if (lastVisibleItemPosition >= manager.getItemCount() - 1) {
                        // Requires at least eight rows: with 5 rows the last index is 4 and
                        // nothing loads; with 15 rows and index 14 visible it loads.
                        if (lastVisibleItemPosition >= 7) {
                            //判断是否滚动到底部
                            //加载更多功能的代码
                            showProgressDialog();
                            // start is one past the last visible index, so index 14 gives start
                            // "15" with limit "15", and refresh "1" appends the page.
                            showvegetable("农贸市场", "", ""+(lastVisibleItemPosition+1), "15", "1");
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
        // A new dialog is built each time the screen becomes visible, and the first page is
        // fetched again with refresh "0".
        adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading....");
        adialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        adialog.show();
        showvegetable("农贸市场", "", "0", "15", "0");
    }

    private void showProgressDialog() {
        // Created once on first paging, pinned to the bottom of the window, and reused afterwards.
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
        // The dialog exists only after a paging load, so first-page and error paths may find it
        // null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * start and limit are the page offset and size as strings. refresh "0" replaces goodsIdList
     * with the page and any other value appends to it. Only code 100 lists goods; any other code
     * or a failed request closes the loading views and shows a toast.
     */
    private void showvegetable(String marketName, String catalogId, final String start, String limit, final String refresh) {
        meterGardenLoader.getgoodslist(marketName, catalogId, start, limit)
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        Gson gson = new Gson();
                        if (baseResponse.code == 100) {
                            // data is turned back into a JSON string so that its "list" array can
                            // be read with org.json.
                            String  result = gson.toJson(baseResponse.data);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                                final JSONArray jsonArray = jsonObject.getJSONArray("list");
                                Log.e("jsonarry1", ""+jsonArray);
                                if (refresh.equals("0")) {
                                    // The list object is replaced rather than refilled, so the
                                    // adapter on screen keeps its rows until the new one is set.
                                    goodsIdList =gson.fromJson(jsonArray.toString(), new TypeToken<List<VGoodsId>>() {
                                    }.getType());
                                }else{
                                    goodsIdList.addAll(gson.fromJson(jsonArray.toString(), new TypeToken<List<VGoodsId>>() {
                                    }.getType()));
                                }
                                // onTick does nothing; all result handling waits for onFinish
                                // about 500 ms later.
                                new CountDownTimer(500, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }
                                    @Override
                                    public void onFinish() {
                                        // An empty page gets a toast and closes the dialog even if
                                        // earlier rows remain.
                                        if (jsonArray.length() == 0) {
                                            ShowToast.ShowToast(mContext, "没有更多数据咯");
                                            adialog.dismissWithAnimation();
                                        }

                                        // A fresh adapter over the whole list replaces the old
                                        // one, so the scroll position must be set again each time.
                                        if ((goodsIdList != null) && (goodsIdList.size() != 0)) {
                                            adapter=new NoticeBoardAdapter(mContext,goodsIdList);
                                            // For a paged load with start "15", 15 > 13, so it
                                            // scrolls to index 14, the last row from before the
                                            // load.
                                            if((Integer.parseInt(start)>13)&&(!refresh.equals("0"))){
                                                manager.scrollToPosition(Integer.parseInt(start)-1);
                                            }else {
                                                // Taken by every refresh "0" load and by paged loads
                                                // with start 13 or less; offset and position are
                                                // both start minus one.
                                                manager.scrollToPositionWithOffset(Integer.parseInt(start)-1, Integer.parseInt(start)-1);
                                            }
                                            noticebordRecycler.setAdapter(adapter);
                                            closeProgressDialog();
                                            adialog.dismissWithAnimation();
                                            relaProgressbar.setVisibility(View.GONE);
                                        } else
                                            relaProgressbar.setVisibility(View.GONE);
                                    }
                                }.start();
                            } catch (JSONException e) {
                                // A parse failure is only printed, so the loading dialogs and
                                // overlay stay on screen.
                                e.printStackTrace();
                            }

                        } else {
                            // A code other than 100 closes the loading views and shows the
                            // server's msg.
                            closeProgressDialog();
                            adialog.dismissWithAnimation();
                            relaProgressbar.setVisibility(View.GONE);
                            ShowToast.ShowToast(mContext, baseResponse.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure closes the loading views and gets the busy toast.
                        closeProgressDialog();
                        adialog.dismissWithAnimation();
                        relaProgressbar.setVisibility(View.GONE);
                        ShowToast.ShowToast(mContext, "服务器繁忙请稍后重试");
                    }
                });

    }

    @OnClick(R.id.leftback)
    public void onViewClicked() {
        // Back only closes the screen; nothing is saved.
        finish();
    }
}
