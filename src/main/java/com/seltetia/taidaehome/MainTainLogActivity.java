/*
 * Shows a list of MainTainOrder entries. onCreate binds views, sets the title from the "title"
 * extra, installs a vertical layout manager and shows a cancelable progress dialog, and onStart
 * requests the orders while none are loaded yet. The request's result callback either fills the
 * RecyclerView with a new adapter or, for code 101, reveals the empty-state layout, and dismisses
 * the dialog in both cases. The subscription is kept so onDestroy can cancel it, and the activity
 * stays registered with ActivityCollector from onCreate to onDestroy.
 */
package com.seltetia.taidaehome;

import adapter.MainTainAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import loader.MainTainLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

import utils.ActivityCollector;
import utils.LogUtil;

import widget.MainTainOrder;

public class MainTainLogActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.mainlog_recy)
    RecyclerView mainlogRecy;
    private Context mContext;
    private MainTainLoader mainTainLoader;
    private MainTainAdapter adapter;
    @Bind(R.id.nomaintainorder_relative)
    RelativeLayout nomaintainorderRelative;
    SweetAlertDialog dialog;
    private Subscription subscription;

    /**
     * Starts empty so the first onStart fetches; a parsed response replaces the whole list rather
     * than appending, so later onStart calls skip the request unless the parsed list came back
     * empty.
     */
    List<MainTainOrder> mainTainOrderList = new ArrayList<MainTainOrder>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tain_log);
        ButterKnife.bind(this);       mContext = this;
        ActivityCollector.addActivity(this);
        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));
        mainTainLoader = new MainTainLoader();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mainlogRecy.setLayoutManager(manager);
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("Loading....");
        dialog.setCancelable(true);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mainTainOrderList == null || mainTainOrderList.size() == 0){
            getMainTainOrder();
      }
    }

    private void getMainTainOrder() {
        // Kept so onDestroy can unsubscribe, stopping the callbacks below from touching views
        // after the activity is torn down.
        subscription = mainTainLoader.getRepairOrderList("0","-1").subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                if (baseResponse.code  == 100){
                    // The whole response, not just its data, is serialized back to JSON so
                    // org.json can pull out the "data" array, whose text Gson then parses into
                    // MainTainOrder objects.
                    String response = gson.toJson(baseResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        mainTainOrderList =  gson.fromJson(""+jsonArray,new TypeToken<List<MainTainOrder>>(){}.getType());
                        adapter = new MainTainAdapter(mContext,mainTainOrderList);
                        mainlogRecy.setAdapter(adapter);
                        dialog.dismissWithAnimation();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked on its own rather than as an else, so any code other than 100 or 101
                // changes neither the list nor the empty-state view.
                if (baseResponse.code == 101){
                    nomaintainorderRelative.setVisibility(View.VISIBLE);
                    dialog.dismissWithAnimation();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("throwable",throwable.getMessage());
            }
        });
    }

    @OnClick({R.id.leftback})
    public void onViewClicked() {
            finish();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) subscription.unsubscribe();
        setContentView(R.layout.view_null);
        ActivityCollector.removeActivity(this);
        nomaintainorderRelative = null;
        mainTainOrderList = null;
        super.onDestroy();
    }
}
