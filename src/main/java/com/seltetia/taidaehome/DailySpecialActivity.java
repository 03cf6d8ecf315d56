/*
 * Shows a list of discounted goods fetched from the server, with a banner image above it and an
 * empty-state panel when the list is empty. onCreate binds the views and sets a vertical list
 * layout. Each onStart reloads the banner and asks for the list again, so coming back to the
 * screen refreshes it. The network reply arrives off the main thread, so parsing and every view
 * change are posted back with runOnUiThread. Cart taps from the adapter are passed to
 * SearchGoodsActivity.addToCart with the goods at the tapped position.
 */
package com.seltetia.taidaehome;

import adapter.ClassIfyAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.ShopItemListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.Url;

import widget.VGoodsId;

public class DailySpecialActivity extends Activity {


    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.daily_specialrecyclerview)
    RecyclerView dailySpecialrecyclerview;
    @Bind(R.id.dailyspecial)
    RelativeLayout dailyspecial;
    @Bind(R.id.special_img)
    ImageView specialImg;
    private Context mContext;
    /**
     * Replaced as a whole by each successful response; the cart listener below reads it by
     * position, so it must stay the same list the adapter was given.
     */
    private List<VGoodsId> mGoodsIdList = new ArrayList<>();
    private ClassIfyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_special);
        mContext = this;
        // Must follow setContentView, because binding looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so the collector holds this activity only
        // while it is alive.
        ActivityCollector.addActivity(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        dailySpecialrecyclerview.setLayoutManager(manager);
    }


    @OnClick(R.id.leftback)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not just once; the placeholder drawable shows until the image has
        // loaded.
        Glide.with(mContext).load(Url.SpecialPicture).placeholder(R.drawable.plugin_pictures).into(specialImg);
        do_dailyspecial();
    }


    /**
     * Only a response whose "code" is "100" changes the screen; any other code, a failed request
     * or malformed JSON leaves the previous list and visibility as they were.
     */
    private void do_dailyspecial() {
        OkHttpUtil.sendOkHttpRequest(Url.getDiscounts, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, before switching threads, because
                // string() reads from the network.
                final String result = response.body().string();
                LogUtil.e("result", result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if (code.equals("100")) {
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                                mGoodsIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VGoodsId>>() {
                                }.getType());
                                // An empty list shows the dailyspecial panel in place of the
                                // recycler view; the adapter is still set in both cases.
                                if (mGoodsIdList == null || mGoodsIdList.size() == 0) {
                                    dailyspecial.setVisibility(View.VISIBLE);
                                    dailySpecialrecyclerview.setVisibility(View.GONE);
                                } else {
                                    dailyspecial.setVisibility(View.GONE);
                                    dailySpecialrecyclerview.setVisibility(View.VISIBLE);
                                }
                                // A new adapter is built on every response rather than updating
                                // the old one.
                                adapter = new ClassIfyAdapter(mContext, mGoodsIdList);
                                dailySpecialrecyclerview.setAdapter(adapter);
                                adapter.setShopItemListener(new ShopItemListener() {
                                    @Override
                                    public void addshopingcart(int position) {
                                        // position indexes mGoodsIdList, the same list handed to
                                        // this adapter, so it selects the goods of the tapped row.
                                        SearchGoodsActivity.addToCart(DailySpecialActivity.this, mGoodsIdList.get(position));
                                    }

                                    @Override
                                    public void changeOnclick(int position, int num) {
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
    }
}
