/*
 * Loads the franchisees for one catalog from the server and shows them in a vertical list, with a
 * progress dialog while loading and a placeholder when nothing comes back. onStart requests data
 * only while the in-memory list is empty, so returning to a loaded screen does not fetch again.
 * The response is parsed with org.json and Gson on the OkHttp thread. A half-second timer on the
 * UI thread then installs a new ChefAdapter, dismisses the dialog and shows or hides the
 * placeholder.
 */
package com.seltetia.taidaehome;

import adapter.ChefAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import widget.Franchisee;

public class ChefListActivity extends Activity {
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.chef_recycler)
    RecyclerView chefRecycler;
    @Bind(R.id.nochef_relative)
    RelativeLayout nochefRelative;

    /**
     * Read once from the intent; it defaults to 0 when the extra is absent, and that 0 is still
     * sent to the server.
     */
    private int catalogId;
    private Context mContext;
    /**
     * Replaced by Gson's result on the network thread and read on the UI thread when the timer
     * finishes.
     */
    List<Franchisee> chefArrayList = new ArrayList<>();
    ChefAdapter adapter;
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef_list);
        ButterKnife.bind(this);
        mContext = this;
        catalogId = getIntent().getIntExtra("catalogId", 0);
        LogUtil.e("catalogId", "" + catalogId);
        tvTitle.setText(getIntent().getStringExtra("title"));

        // The layout manager is set once here; the adapter is attached only after a successful
        // load.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        chefRecycler.setLayoutManager(manager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty list, for example after the server returned zero chefs, starts a new request on
        // every onStart.
        if (chefArrayList == null || chefArrayList.size() == 0) {
            // The dialog is kept in a field so the timer callback can dismiss it later.
            dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading....");
            dialog.getProgressHelper().setBarColor(Color.parseColor("#59c4bb"));
            dialog.show();
            getcheflist(catalogId);
        }
    }

    private void getcheflist(int catalogId) {
        RequestBody body = new FormBody.Builder()
                .add("catalogId", "" + catalogId)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getFranchiseeList, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only printed; nothing on screen changes.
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
                    // Only code "100" updates the list and the UI; any other code changes nothing
                    // here.
                    if (code.equals("100")) {
                        // The array is read from data.list; getJSONObject and getJSONArray throw
                        // JSONException if either key is missing.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        Log.e("jsonarry1", "" + jsonArray);
                        // The TypeToken keeps the element type at runtime, so Gson builds
                        // Franchisee objects and not generic maps.
                        chefArrayList = gson.fromJson(jsonArray.toString(), new TypeToken<List<Franchisee>>() {
                        }.getType());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs for 500 ms with 100 ms ticks, and the ticks are ignored.
                                // The display is simply delayed by half a second until onFinish.
                                CountDownTimer timer = new CountDownTimer(500, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        // A new adapter is built for each load, over the list just
                                        // parsed.
                                        adapter = new ChefAdapter(mContext, chefArrayList);
                                        chefRecycler.setAdapter(adapter);
                                        dialog.dismissWithAnimation();
                                        // The placeholder appears only when the parsed list has
                                        // zero items; otherwise it is removed from the layout.
                                        if (chefArrayList.isEmpty()) {
                                            nochefRelative.setVisibility(View.VISIBLE);
                                        } else {
                                            nochefRelative.setVisibility(View.GONE);
                                        }
                                    }
                                };
                                timer.start();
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
}
