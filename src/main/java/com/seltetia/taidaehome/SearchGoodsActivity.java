/*
 * Searches goods by keyword and lets the user add a result to the cart. The keyword, sent from the
 * keyboard action or the search icon, is posted to Url.searchGoods; on code "100" the data.list
 * array becomes VGoodsId entries, shown through a new ClassIfyAdapter, or the empty-result layout
 * is shown when the array is empty. Each new adapter gets a listener whose add button calls the
 * static addToCart, which broadcasts "shopcart_add", posts the goods to Url.addgoods and
 * broadcasts "addshop" when the reply code is "100". The network callbacks run off the main
 * thread, so view updates and the success broadcast are posted with runOnUiThread.
 */
package com.seltetia.taidaehome;

import adapter.ClassIfyAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import info.MyListenerManager;
import info.ShopItemListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.VGoodsId;

public class SearchGoodsActivity extends AppCompatActivity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.ameter_select)
    EditText ameterSelect;
    @Bind(R.id.ameter_search)
    ImageView ameterSearch;
    @Bind(R.id.search_recyclerview)
    RecyclerView searchRecyclerview;
    @Bind(R.id.relative_search)
    RelativeLayout relativeSearch;

    private ClassIfyAdapter adapter;
    /**
     * Replaced as a whole by each successful search; the position given to addshopingcart indexes
     * the current list.
     */
    private List<VGoodsId> mvGoodsIdList = new ArrayList<>();
   /**
    * Holds the last text read from the field by either search path.
    */
   private String key="";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        mContext=this;
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        searchRecyclerview.setLayoutManager(manager);
        // Runs on any editor action from the keyboard, not only a search action.
        ameterSelect.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                key = ameterSelect.getText().toString();
                // An empty field gives a toast and sends no request.
                if (TextUtils.isEmpty(key)) {
                    ShowToast.ShowToast(mContext, "输入框不能为空");
                }else {
                    requestseatch(key);
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // for the action still runs.
                return false;
            }
        });
    }
    /**
     * Needs the adapter to exist, so it is called only after a search has built one, and again for
     * each new adapter.
     */
    private void setListener() {
        adapter.setShopItemListener(new ShopItemListener() {
            @Override
            public void addshopingcart(int position) {
                addToCart(SearchGoodsActivity.this, mvGoodsIdList.get(position));
            }

            @Override
            public void changeOnclick(int position, int num) {
            }
        });
    }

    /**
     * Adds to the cart as the category tab does: "shopcart_add" first, then cart/addObj, and
     * "addshop" on code "100". DailySpecialActivity's rows add through here too.
     */
    static void addToCart(final Activity activity, VGoodsId vGoodsId) {
        // The "shopcart_add" broadcast goes out before the request, so listeners get it whether or
        // not the add succeeds.
        MyListenerManager.getInstance(MyApplication.getContext()).sendBroadCast("shopcart_add");
        RequestBody requestBody = new FormBody.Builder()
                .add("goodsId", vGoodsId.getGoodsId() + "")
                .add("actId", vGoodsId.getActId().split(",")[0])
                .build();
        OkHttpUtil.sendOkhttpPost(Url.addgoods, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only printed; no broadcast or message follows.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, and it is read here on the callback thread.
                String result = response.body().string();
                LogUtil.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("100")) {
                        // The success broadcast is posted to the main thread through the passed
                        // activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyListenerManager.getInstance(activity).sendBroadCast("addshop");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestseatch(String key) {
        RequestBody requestBody = new FormBody.Builder()
                .add("key", key).build();
        OkHttpUtil.sendOkhttpPost(Url.searchGoods, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", e + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread, and only the parsed work moves to the
                // main thread.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            LogUtil.e("jsonObject", jsonObject + "");
                            String code = jsonObject.getString("code");
                            LogUtil.e("code", code);
                            String msg = jsonObject.getString("msg");
                            // A code other than "100" shows the server's msg as a toast and leaves
                            // the list unchanged.
                            if (code.equals("100")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("list");
                                Log.e("jsonarry", jsonArray + "");
                                // Parses data.list into goods entries. A missing field throws
                                // JSONException and a field of another type JsonParseException;
                                // either is printed and leaves the screen unchanged.
                                mvGoodsIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VGoodsId>>() {
                                }.getType());
                                // An empty array hides the list and shows the empty-result layout;
                                // any result reverses this.
                                if (mvGoodsIdList == null || mvGoodsIdList.size() == 0) {
                                    relativeSearch.setVisibility(View.VISIBLE);
                                    searchRecyclerview.setVisibility(View.GONE);
                                } else {
                                    relativeSearch.setVisibility(View.GONE);
                                    searchRecyclerview.setVisibility(View.VISIBLE);
                                }
                                // A new adapter is built per search, so its listener has to be set
                                // again right after.
                                adapter = new ClassIfyAdapter(mContext, mvGoodsIdList);
                                searchRecyclerview.setAdapter(adapter);
                                setListener();

                            } else {
                                ShowToast.ShowToast(mContext, msg);
                            }
                        } catch (JSONException | JsonParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.leftback, R.id.ameter_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.ameter_search:
                // Same check as the keyboard path, with its own toast text.
                key = ameterSelect.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    ShowToast.ShowToast(mContext, "查询内容不能为空");
                }else {
                    requestseatch(key);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
    }
}
