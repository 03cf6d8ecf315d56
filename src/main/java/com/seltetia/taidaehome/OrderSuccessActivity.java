/*
 * Shows the outcome of an order with a list of recommended goods below it. onCreate fills in the
 * title, the amount saved under "ordertotal", and a success, fail or cancel picture chosen by the
 * "status" extra. onStart then shows a loading dialog and calls request, which fetches the goods
 * and fills the list after a short delay. The two buttons and the back key each leave this screen,
 * either by simply finishing or by opening MainActivity or MeterGardenActivity first.
 */
package com.seltetia.taidaehome;

import adapter.RecommendAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.VGoodsId;

public class OrderSuccessActivity extends Activity {
    private Context mContext;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.success)
    TextView success;
    @Bind(R.id.recommend_recycler)
    RecyclerView recommendRecycler;
    @Bind(R.id.ordersuccessimg)
    ImageView ordersuccessimg;
    @Bind(R.id.order_total)
    TextView orderTotal;
    @Bind(R.id.order_backhome)
    Button orderBackhome;
    /**
     * Status from the launching intent. Because 0 is also the default, a missing "status" extra
     * means success.
     */
    private int statues;
    /**
     * Replaced as a whole by request when the goods arrive.
     */
    private List<VGoodsId> mvGoodsIdList=new ArrayList<>();
    private RecommendAdapter adapter;
    /**
     * A new loading dialog is created in each onStart and dismissed from request's callbacks.
     */
    SweetAlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        ButterKnife.bind(this);
        mContext = this;

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recommendRecycler.setLayoutManager(manager);

        // A value other than 0, 1 or 2 matches no case below and leaves the image without a
        // background.
        statues=getIntent().getIntExtra("status",0);
        LogUtil.e("statues",""+statues);
        tvTitle.setText(getIntent().getStringExtra("title"));//成功 失败 取消
        // With no saved total the view shows only "¥".
        SharedPreferences preferences=getSharedPreferences("ordertotal",MODE_PRIVATE);
        orderTotal.setText("¥"+preferences.getString("total",""));
        switch (statues){
            case 0:
                /* 为了兼容低版本必须用getDrawable()*/
                ordersuccessimg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.success));
                break;
            case 1:
                ordersuccessimg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.fail));
                break;
            case 2:
                ordersuccessimg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cancle));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so coming back to this screen
        // shows a new loading dialog and fetches the goods again.
        dialog=new SweetAlertDialog(mContext,SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading....");
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.show();
        request();
    }

    private void request() {

        // Request without a body. The callback posts all view work back to the UI thread.
        OkHttpUtil.sendOkHttpRequest(Url.getnewarrival1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e",e+"");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissWithAnimation();
                        ShowToast.ShowToast(mContext, "网络错误，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result=response.body().string();
                LogUtil.e("result",result);
                final Gson gson = new Gson();
                try {
                    JSONObject jsobject=new JSONObject(result);
                    LogUtil.e("jsonObject_data",""+jsobject);
                    final String code = jsobject.getString("code");
                    LogUtil.e("code",code);
                    final String msg = jsobject.getString("msg");
                    if (code.equals("100")){
                        // The goods are read from the array under key "1" inside data. If it is
                        // missing, the JSONException is only printed.
                        JSONArray jsonArray=jsobject.getJSONObject("data").getJSONArray("1");
                        mvGoodsIdList=gson.fromJson(jsonArray.toString(),new TypeToken<List<VGoodsId>>(){}.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 300 ms delay with unused 20 ms ticks. On code "100" the dialog
                                // is dismissed only after the adapter is set.
                                new CountDownTimer(300, 20) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        adapter=new RecommendAdapter(mContext,mvGoodsIdList);
                                        recommendRecycler.setAdapter(adapter);
                                        dialog.dismissWithAnimation();
                                    }
                                }.start();
                            }
                        });


                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismissWithAnimation();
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

    @OnClick({R.id.success, R.id.order_backhome})
    public void onViewClicked(View view) {
        // Both ids arrive here through the ViewBinder's click listeners.
        switch (view.getId()) {
            case R.id.success:
                // Only closes this screen, which returns to whatever activity is below it.
                finish();

                break;
            case R.id.order_backhome:
                Intent intent=new Intent(mContext,MainActivity.class);
                startActivity(intent);
                finish();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats from a held key go to the default
        // handling. Returning true consumes the event, so the default back action does not also
        // run.
        if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
            Intent intent=new Intent(mContext,MeterGardenActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
