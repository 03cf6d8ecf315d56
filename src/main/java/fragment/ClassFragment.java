/*
 * Shows goods for one category from one of two origins: a tab row picks the origin, a horizontal
 * list of secondary categories picks the category, and a vertical list shows the goods, fifteen
 * per request. listrequest fills the category list and showvegetable fills the goods list over the
 * network, and each reply builds a fresh adapter and reattaches its click listener. The static
 * placename and class_num carry the current origin and category id between tab changes, category
 * clicks and load-more scrolls, and every instance shares them. Reply handlers that touch views
 * first check a bound field for null, since replies can arrive after onDestroyView cleared them.
 */
package fragment;

import adapter.ClassIfyAdapter;
import adapter.GoodsClassAdapter;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetia.taidaehome.MyApplication;
import com.seltetia.taidaehome.R;

import http.BaseResponse;

import info.GoodsClassListener;
import info.MyListener;
import info.MyListenerManager;
import info.ShopItemListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import loader.MeterGardenLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.GoodsClass;
import widget.VGoodsId;

/**
 * Registered with MyListenerManager in onCreateView and unregistered in onDestroyView, so
 * broadcasts reach notifyAllActivity only while the view exists.
 */
public class ClassFragment extends BaseFragment implements MyListener {


    @Bind(R.id.vegetable_recycler)
    RecyclerView vegetableRecycler;
    @Bind(R.id.rela_progressbar)
    RelativeLayout relaProgressbar;
    @Bind(R.id.tab_vegetable_layout)
    TabLayout tabVegetableLayout;
    @Bind(R.id.relative)
    RelativeLayout relative;
    @Bind(R.id.classgoods_recycler)
    RecyclerView classgoodsRecycler;

    /**
     * Built once by showProgressDialog and reused; only the load-more scroll shows it.
     */
    ProgressDialog progressDialog;
    /**
     * Set just before the first lazyLoad call; together with the inherited isVisible it keeps
     * lazyLoad from loading before the views are bound.
     */
    private boolean isPrepared;
    MeterGardenLoader meterGardenLoader;
    LinearLayoutManager manager;
    LinearLayoutManager goodsmanager;
    /**
     * Created only in lazyLoad; the goods load's success path and loadFailed dismiss it.
     */
    private SweetAlertDialog adialog;
    ClassIfyAdapter adapter;

    /**
     * Replaced whole by each successful category reply; the category click handler reads it by the
     * clicked position.
     */
    private List<GoodsClass> goodsClasses = new ArrayList<>();
    public int lastPosition = 0;  //默认点击的第一个；
    /**
     * Static, so the value outlives this fragment's view and is seen by any other instance.
     */
    public static int mPosition = 0;
    /**
     * Category id sent with every goods request; it starts at 1, only a category click changes it,
     * and switching tabs keeps the id chosen under the previous tab.
     */
    public static Integer class_num = 1;
    /**
     * Origin of the selected tab; load-more, select and the category click use it to pick which
     * origin to request, and its start value matches the text of tab 0.
     */
    public static String placename = "农贸市场";
    /**
     * Replaced when a goods load has refresh "0" and appended to otherwise; the goods adapter and
     * the add-to-cart handler index it by position.
     */
    private List<VGoodsId> goodsIdList = new ArrayList<>();
    GoodsClassAdapter goodsClassAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before lazyLoad and initTab, which both reach the bound fields.
        View view = inflater.inflate(R.layout.activity_classify, container, false);
        MyListenerManager.getInstance(MyApplication.getContext()).RegisterListener(this);
        ButterKnife.bind(this, view);
        // The loader must exist before lazyLoad, because lazyLoad calls showvegetable, which uses
        // it at once.
        meterGardenLoader = new MeterGardenLoader();
        isPrepared = true;
        lazyLoad();
        // The tab listener is added after both tabs, so adding them sends no request; the first
        // load comes from lazyLoad.
        initTab();
        manager = new LinearLayoutManager(getActivity());
        vegetableRecycler.setLayoutManager(manager);

        goodsmanager = new LinearLayoutManager(getActivity());
        // Horizontal, so the secondary categories run as one row.
        goodsmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classgoodsRecycler.setLayoutManager(goodsmanager);

        vegetableRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling stops with the last row in view and at least
                // eight rows in the list. Example: fifteen rows, last visible index 14, which is
                // at least 14 and at least 7, so it requests start "15", limit "15", refresh "1"
                // and appends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个可见的ItemPosition
                    int lastVisiblePosition = manager.findLastVisibleItemPosition();
                    LogUtil.e("lastVisiblePosition", lastVisiblePosition + "");
                    // 判断是否滚动到底部，滚到底部时加载更多
                    if (lastVisiblePosition >= manager.getItemCount() - 1 && (lastVisiblePosition >= 7)) {
                        showProgressDialog();
                        // At the bottom, lastVisiblePosition + 1 equals the number of rows already
                        // shown, so it serves as the offset of the next page.
                        showvegetable(placename, class_num + "", (lastVisiblePosition + 1) + "", "15", "1");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        return view;
    }

    private void initTab() {
        tabVegetableLayout.addTab(tabVegetableLayout.newTab().setText("农贸市场"));
        tabVegetableLayout.addTab(tabVegetableLayout.newTab().setText("无公害农庄"));


        tabVegetableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab reloads its origin's categories and the first fifteen goods of the
                // current category with refresh "0". placename is set after the requests go out,
                // which is harmless because both calls take the origin as an argument.
                switch (tab.getPosition()) {
                    case 0:
                        relaProgressbar.setVisibility(View.VISIBLE);
                        //先我请求当前的二级类目；
                        listrequest("农贸市场");
                        showvegetable("农贸市场", class_num + "", "0", "15", "0");
                        placename = "农贸市场";
                        break;
                    case 1:
                        relaProgressbar.setVisibility(View.VISIBLE);
                        //先我请求当前的二级类目；
                        listrequest("无公害农庄");
                        showvegetable("无公害农庄", class_num + "", "0", "15", "0");
                        placename = "无公害农庄";
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 请求当前的二级类目
     */
    private void listrequest(String str) {
        // Posts the origin and, on code "100", parses data.list into goodsClasses on the network
        // thread before moving to the UI thread to show it. A failed call is only logged, and any
        // other code leaves the category list as it was.
        RequestBody requestBody = new FormBody.Builder()
                .add("origin", str)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getCatalog, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", e + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("catalog_class", result);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("100")) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        goodsClasses = gson.fromJson(jsonArray.toString(), new TypeToken<List<GoodsClass>>() {
                        }.getType());
                        if (getActivity() == null) {
                            return; // the user left: the fragment is detached
                        }
                         getActivity().runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 if (classgoodsRecycler == null) {
                                     return; // the user left: onDestroyView unbound the views
                                 }
                                 // A new adapter is built for every reply, so setListener has to
                                 // run again after it, or taps on the new list would do nothing.
                                 goodsClassAdapter = new GoodsClassAdapter(getActivity(), goodsClasses);
                                 classgoodsRecycler.setAdapter(goodsClassAdapter);
                                 goodsClassAdapter.notifyDataSetChanged();
                                 setListener();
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
     * Hangs the category click handler on the current category adapter. A tap takes the category
     * id at that position into class_num, records the position in lastPosition and mPosition, and
     * reloads the first fifteen goods for placename with refresh "0".
     */
    private void setListener() {
        goodsClassAdapter.setGoodsclassListener(new GoodsClassListener() {
            @Override
            public void onclick(int position) {
                class_num = (goodsClasses.get(position).getId());
                LogUtil.e("class_num", class_num + "__" + position);
                relaProgressbar.setVisibility(View.VISIBLE);
                lastPosition = position; // 最后一次点击位置
                goodsClassAdapter.notifyDataSetChanged();
                mPosition = position;

                if (placename.equals("无公害农庄")) {
                    showvegetable("无公害农庄", class_num + "", "0", "15", "0");
                } else if (placename.equals("农贸市场")) {
                    showvegetable("农贸市场", class_num + "", "0", "15", "0");
                }
            }
        });
    }


    /**
     * Reloads the first page of goods for the current placename and class_num, with the same
     * branches as the category click handler.
     */
    public void select() {
        if (placename.equals("无公害农庄")) {
            showvegetable("无公害农庄", class_num + "", "0", "15", "0");
        } else if (placename.equals("农贸市场")) {
            showvegetable("农贸市场", class_num + "", "0", "15", "0");
        }
    }



    /**
     * The dialog is anchored at the bottom of the window, and later calls reuse it and only show
     * it again.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("正在加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            progressDialog.getWindow().setAttributes(params);
        }
        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * 加载商品列表
     */
    private void showvegetable(String place, final String catalogId, final String start, String limit, final String refresh) {
        meterGardenLoader.getgoodslist(place, catalogId, start, limit).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                int code = baseResponse.code;
                if (code == 100) {
                    String result = gson.toJson(baseResponse.data);
                    try {
                        final JSONArray jsonArray = new JSONObject(result).getJSONArray("list");
                        Log.e("jsonarry1", jsonArray + "");
                        if (refresh.equals("0")) {
                            // The field points to a new list; the adapter on screen keeps the old
                            // one, rows and all, until the new adapter is set.
                            goodsIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VGoodsId>>() {
                            }.getType());
                        } else {
                            goodsIdList.addAll(gson.fromJson(jsonArray.toString(), new TypeToken<List<VGoodsId>>() {
                            }.getType()));
                        }
                        // The screen is updated only once this 500 ms timer finishes; its 100 ms
                        // ticks do nothing.
                        new CountDownTimer(500, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                if (vegetableRecycler == null) {
                                    return; // the user left: onDestroyView unbound the views
                                }
                                // An empty page toasts that there is no more data; the list itself
                                // still shows whatever goodsIdList already holds.
                                if (jsonArray.length() == 0) {
                                    ShowToast.ShowToast(getActivity(), "没有更多数据咯");
                                    adialog.dismissWithAnimation();
                                }
                                // A non-empty list gets a new adapter over the whole list, and a
                                // new item listener through setListener2, and the loading views
                                // and the relative view are hidden. An empty list shows relative
                                // instead.
                                if (goodsIdList != null && goodsIdList.size() != 0) {
                                    adapter = new ClassIfyAdapter(getActivity(), goodsIdList);
                                    //加载更多且start大于13时，滚动到新数据的位置

                                    if (Integer.parseInt(start) > 13 && !refresh.equals("0")) {
                                        manager.scrollToPosition(Integer.parseInt(start) - 1);
                                    } else {
                                        manager.scrollToPositionWithOffset(Integer.parseInt(start) - 1, (Integer.parseInt(start) - 1));
                                    }
                                    vegetableRecycler.setAdapter(adapter);
                                    setListener2();
                                    closeProgressDialog();
                                    adialog.dismissWithAnimation();
                                    relaProgressbar.setVisibility(View.GONE);
                                    relative.setVisibility(View.GONE);
                                } else {
                                    relative.setVisibility(View.VISIBLE);
                                    relaProgressbar.setVisibility(View.GONE);
                                }
                            }
                        }.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    loadFailed(baseResponse.msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any failure closes the loading views and gets the busy toast.
                loadFailed("服务器繁忙请稍后重试");
            }
        });
    }

    /**
     * Closes the loading views a goods load showed and toasts why it failed; nothing once the
     * user left.
     */
    private void loadFailed(String msg) {
        if (relaProgressbar == null) {
            return; // onDestroyView unbound the views
        }
        closeProgressDialog();
        adialog.dismissWithAnimation();
        relaProgressbar.setVisibility(View.GONE);
        ShowToast.ShowToast(getActivity(), msg);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Loads only while goodsIdList is empty, so coming back with goods already loaded sends no
        // request. A first load always asks for the market origin, with whatever class_num
        // currently holds.
        if ((goodsIdList.size() == 0 || goodsIdList == null)) {
            adialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading....");
            adialog.getProgressHelper().setBarColor(Color.parseColor("#59c4bb"));
            adialog.show();
            listrequest("农贸市场");
            showvegetable("农贸市场", class_num + "", "0", "15", "0");
        }
    }

    /**
     * Hangs the add-to-cart handler on the current goods adapter; showvegetable calls it after
     * each new adapter. position indexes goodsIdList, the list that adapter was built from.
     */
    public void setListener2() {
        adapter.setShopItemListener(new ShopItemListener() {
            @Override
            public void addshopingcart(int position) {
                // "shopcart_add" is broadcast before the request is sent, whether or not the add
                // later succeeds.
                MyListenerManager.getInstance(MyApplication.getContext()).
                        sendBroadCast("shopcart_add");

                VGoodsId vGoodsId = goodsIdList.get(position);
                LogUtil.e("test", "goodsid" + vGoodsId.getGoodsId().toString() + "price" + vGoodsId.getPrice().toString());
                RequestBody requestBody = new FormBody.Builder()
                        .add("goodsId", vGoodsId.getGoodsId() + "")
                        .add("actId",vGoodsId.getActId().split(",")[0])
                        .build();
                OkHttpUtil.sendOkhttpPost(Url.addgoods, requestBody, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        LogUtil.e("result", result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject.getString("msg");
                            if (jsonObject.getString("code").equals("100") && getActivity() != null) {
                                // "addshop" is broadcast only when the add succeeded with code
                                // "100" and the user is still on the fragment.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //刷新购物车的数据
                                        MyListenerManager.getInstance(getActivity())
                                                .sendBroadCast("addshop");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void changeOnclick(int position, int num) {
            }
        });
    }

    @Override
    public void notifyAllActivity(String str) {
        Log.e("str", str);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields that the late reply handlers test before touching
        // views.
        ButterKnife.unbind(this);
        MyListenerManager.getInstance(MyApplication.getContext()).UnRegisterListener(this);
    }
}
