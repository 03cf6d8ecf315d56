/*
 * Shows a list of Restauran entries and offers a toolbar popup menu leading to orders, a join
 * application and a chef list. onCreate sets the title, a vertical list and the popup, whose width
 * is measured up front so its offset against the menu view can be computed. onStart, while the
 * list is empty, shows one loading dialog and starts two independent requests: the banner request
 * stores a url in path and the list request builds the rows. The adapter takes both the list and
 * path, so the order in which the responses arrive decides what the rows receive.
 */
package com.seltetia.taidaehome;

import adapter.MyRestauranAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import loader.MutualAidRestaurantLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.ActivityCollector;
import utils.BaseActivity;
import utils.LogUtil;
import utils.ShowToast;

import widget.PopupMenu;
import widget.Restauran;

public class MutualAidRestaurantActivity extends BaseActivity {


    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.toolbar_menu)
    LinearLayout toolbarMenu;
    @Bind(R.id.myrestauran_recyclerview)
    RecyclerView myrestauranRecyclerview;
    private PopupMenu mPopupMenu;
    private Context mContext;
    private MutualAidRestaurantLoader mutualAidRestaurantLoader;
    /**
     * Starts empty so the first onStart fetches; after a list response it holds a blank Restauran
     * at index 0 followed by the parsed entries, so it is never empty again and onStart stops
     * refetching.
     */
    private List<Restauran> restauranList = new ArrayList<Restauran>();
    MyRestauranAdapter adapter;
    /**
     * Id of the first entry in the list response, passed as "catalogId" to ChefListActivity; it
     * stays 0 until that response parses.
     */
    private int id;
    /**
     * The adapter gets the value held when the list response arrives; a banner response that comes
     * after it sets a new adapter with the path.
     */
    String path = "";
    SweetAlertDialog adialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutual_aid_restaurant);
        ButterKnife.bind(this);
        mContext = this;
        ActivityCollector.addActivity(this);
        mutualAidRestaurantLoader = new MutualAidRestaurantLoader();
        toolbarMenu.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        myrestauranRecyclerview.setLayoutManager(manager);
        // Inflated with no parent, so no container layout params apply to it before the measure
        // below.
        View menuLayout = getLayoutInflater().inflate(R.layout.toolbar_restaurant, null);
        // measure方法让宽高自适应（不是自己瞎写固定的宽高）
        menuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupMenu = new PopupMenu((ViewGroup) menuLayout);
        mPopupMenu.setMenuItemBackgroundColor(0x8ED2C9);
        mPopupMenu.setMenuItemHoverBackgroundColor(0x22000000);
        // 条目点击监听器
        mPopupMenu.setOnMenuItemSelectedListener(new PopupMenu.OnMenuItemSelectedListener() {

            @Override
            public void onMenuItemSelected(View menuItem) {
                // Each item id opens its activity with a "title" extra; menu01 also passes "TAG"
                // and menu03 passes the current id, which is still 0 if the list response has not
                // parsed yet.
                switch (menuItem.getId()) {
                    case R.id.menu01:
                        Intent intent = new Intent(mContext, ResturanOrderActivity.class);
                        intent.putExtra("title", "我的订单");
                        intent.putExtra("TAG", "2");
                        startActivity(intent);
                        break;
                    case R.id.menu02:
                        Intent jointntent = new Intent(mContext, JoinApplyActivity.class);
                        jointntent.putExtra("title", "申请加盟");
                        startActivity(jointntent);
                        break;
                    case R.id.menu03:
                        Intent hefIntent = new Intent(mContext, ChefListActivity.class);
                        hefIntent.putExtra("title", "厨师列表");
                        hefIntent.putExtra("catalogId", id);
                        startActivity(hefIntent);
                        break;
                }
            }
        });
//         getWidth()代表控件在界面最终展示的宽度
        final float menuWidth = menuLayout.getMeasuredWidth();
        final View menu = findViewById(R.id.toolbar_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupMenu.isShowing()) {
                    mPopupMenu.dismiss();// 关闭
                } else {
                    // The x offset is the menu view's width minus the measured popup width, so a
                    // 300 px view and a 200 px popup give 100; the y offset is 0.
                    mPopupMenu.show(menu, (int) (menu.getWidth() - 0 - menuWidth), 0);// 开启
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetch only while the list is empty. Both requests share one dialog, and either
        // successful response dismisses it, as does a failed list request.
        if (restauranList == null || restauranList.size() == 0) {
            adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("Loading....");
            adialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            adialog.show();
            getresturanbanner();
            getCatalogdish();
        }
    }

    private void getresturanbanner() {
        mutualAidRestaurantLoader.getrestaurantbanner("1").subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                if (baseResponse.code == 100) {
                    // Only data is re-serialized here, so the value read is data.news.url; a
                    // missing news object or url key throws JSONException, which is printed and
                    // leaves path and the dialog unchanged.
                    String response = gson.toJson(baseResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        path = (String) jsonObject.getJSONObject("news").get("url");
                        LogUtil.e("path", path);
                        if (adapter != null) myrestauranRecyclerview.setAdapter(adapter = new MyRestauranAdapter(mContext, restauranList, path));
                        adialog.dismissWithAnimation();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("throwable", throwable.getMessage());
            }
        });
    }

    private void getCatalogdish() {
        mutualAidRestaurantLoader.getrestaurantlist("2").subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                if (baseResponse.code == 100) {
                    String caterogycontent = gson.toJson(baseResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(caterogycontent);
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        // The first list element's "id" string is parsed as an int, so an id of 7
                        // yields 7; an empty list throws JSONException from get(0) before the list
                        // or adapter change.
                        JSONObject jsonObject1 = new JSONObject(jsonArray.get(0).toString());
                        id = Integer.parseInt(jsonObject1.getString("id"));
                        LogUtil.e("catalogid", "" + id);
                        // Cleared, then a blank Restauran at position 0, then the parsed entries:
                        // three entries give four items, with the placeholder first in what the
                        // adapter receives.
                        restauranList.clear();
                        restauranList.add(new Restauran());
                        restauranList.addAll(gson.fromJson("" + jsonArray, new TypeToken<List<Restauran>>() {
                        }.getType()));
                        adapter = new MyRestauranAdapter(mContext, restauranList, path);
                        adapter.notifyDataSetChanged();
                        myrestauranRecyclerview.setAdapter(adapter);
                        adialog.dismissWithAnimation();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    adialog.dismissWithAnimation();
                    ShowToast.ShowToast(mContext, baseResponse.msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("throwable", throwable.getMessage());
                adialog.dismissWithAnimation();
                ShowToast.ShowToast(mContext, "网络错误，请稍后重试");
            }
        });
    }


    @OnClick({R.id.leftback})
    public void onViewClicked(View view) {
        // Only leftback is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so ActivityCollector stops tracking this activity.
        ActivityCollector.removeActivity(this);

    }
}
