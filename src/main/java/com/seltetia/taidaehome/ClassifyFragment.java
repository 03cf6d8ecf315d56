/*
 * Shows a two-pane goods browser, with catalog categories in the left list and the goods of the
 * chosen category in the center list, both fetched over HTTP. The first load runs once the view
 * exists and the page is visible. It shows a progress dialog and starts the catalog and goods
 * requests together. OkHttp answers off the main thread, so results are posted to the UI thread,
 * and each posted step first checks that ButterKnife has not unbound the views. Clicking a
 * category scrolls the left list to keep it near the middle. The adapter's catalog-id callback
 * then stores the id and requests that category's goods again.
 */
package com.seltetia.taidaehome;

import adapter.ClassIfyAdapter;
import adapter.GetCatalogAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fragment.BaseFragment;

import info.GetCatalogIdListener;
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

import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.GetCalog;
import widget.VGoodsId;

public class ClassifyFragment extends BaseFragment {
    /**
     * 左侧列表
     */
    @Bind(R.id.left_recycler)
    RecyclerView leftRecycler;
    /**
     * 商品集合
     */
    private List<VGoodsId> goodsIdList = new ArrayList<>();
    /**
     * 商品分类
     */
    private List<GetCalog> getCalogs = new ArrayList<>();

    /**
     * Kept as a field because the click handler asks it for the first and last completely visible
     * positions and for the item count.
     */
    LinearLayoutManager manager;
    /**
     * Sent as the catalogId form field by every goods request. The catalog-id callback overwrites
     * it before requesting again.
     */
    String catalogId="";//获取商品分类listener里面的catalogid
    /**
     * Null until the first goods response is shown. Each later successful response replaces it
     * with a new instance.
     */
    ClassIfyAdapter adapter;
    GetCatalogAdapter getadapter;//分类listview的adapter
    @Bind(R.id.center_recycler)
    RecyclerView centerRecycler;
    /**
     * Counted on the first category click. While it is non-zero it is not counted again.
     */
    private int visibleCount = 0;
    private int lastPosition = 0;
    /**
     * Static, so the last clicked category position outlives a rebuilt view and is shared by every
     * instance of this fragment.
     */
    public static int mPosition = 0;
    /**
     * 半屏数
     */
    private int ce = 0;
    private boolean isOut=true;
    @Bind(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Created only by lazyLoad. request and loadFailed dismiss it, so they rely on lazyLoad having
     * run first.
     */
    private SweetAlertDialog adialog;
    /**
     * Becomes true once onCreateView has bound the views, so lazyLoad does nothing when called
     * before the view exists.
     */
    private boolean isPrepared;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化视图并设置列表的布局管理器
        View view=inflater.inflate(R.layout.page_02,container,false);
        // Fills the @Bind fields through ClassifyFragment$$ViewBinder; onDestroyView undoes this.
        ButterKnife.bind(this,view);
        manager=new LinearLayoutManager(getActivity());
        leftRecycler.setLayoutManager(manager);
        LinearLayoutManager manager1=new LinearLayoutManager(getActivity());
        centerRecycler.setLayoutManager(manager1);
        // A view made again (the pager dropped the old one) shows the lists already loaded,
        // which lazyLoad does not fetch again.
        leftRecycler.setAdapter(getadapter);
        centerRecycler.setAdapter(adapter);
       // Must be set before lazyLoad is called, because lazyLoad returns early while it is false.
       isPrepared=true;
        lazyLoad();

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view is prepared, isVisible is true and no goods are held. Once
        // goods have loaded, every later call is skipped, even after the view is rebuilt. If the
        // server returns an empty goods list, the next call loads again.
        if (!isPrepared||!isVisible||!(goodsIdList.size()==0||goodsIdList.isEmpty())){
            return;
        }
        // The dialog stays up until the goods list is shown. The timer in request dismisses it,
        // or loadFailed when the goods request fails.
        adialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        adialog.setTitleText("Loading....");
        adialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        adialog.show();
        // Starts both requests without waiting for either. They may finish in any order, and each
        // fills its own list.
        initvegetable();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs on the UI thread after the catalog arrives. It attaches a new adapter over the freshly
     * parsed getCalogs and wires the click handler that recenters the left list.
     */
    private void initList() {
        /**
         * 设置左侧分类列表
         */
        getadapter=new GetCatalogAdapter(getActivity(),getCalogs);
        leftRecycler.setAdapter(getadapter);

        /**
         * 选中左侧某个item后，滚动左侧列表使其居中并刷新选中效果
         */

        getadapter.setOnItemClickListener(new GetCatalogAdapter.OnItemOnclickListener() {
            @Override
            public void onItemClick(View view, TextView textView, int position) {
                progressbar.setVisibility(View.VISIBLE);
                // On the first click, measures how many rows are on screen. If every category
                // fits, ce stays 0 and no centering offset is used. Otherwise ce is half the
                // visible rows: 9 visible rows give ce = 4.
                if (visibleCount == 0) {
                    LogUtil.e("visibleCount",""+visibleCount);
                    visibleCount = leftRecycler.getChildCount();
                    if (visibleCount == getCalogs.size()) {
                        isOut=false;
                    } else {
                        ce = visibleCount / 2;
                        LogUtil.e("ce",""+ce);
                    }
                }
                // Clicked row in the upper half, at most ce past the first fully visible row:
                // scroll up so it moves toward the middle. With first = 5, ce = 4 and position 7,
                // the list scrolls to 3. A target below 0 means no scroll.
                if (position <= manager.findFirstCompletelyVisibleItemPosition() + ce) {
                    if (position - ce >= 0) {
                        leftRecycler.smoothScrollToPosition(position - ce);
                    }

                } else {
                    // Lower half: scroll to ce rows beyond the clicked one, unless last fully
                    // visible + ce + 1 exceeds the item count, in which case scroll to the final
                    // row. For example, with last = 8, ce = 4 and 20 items, 13 ≤ 20, so the list
                    // scrolls to position + 4.
                    if ((manager.findLastCompletelyVisibleItemPosition() + ce+1)<=manager.getItemCount()) {
                        leftRecycler.smoothScrollToPosition(ce + position);
                        LogUtil.e("position+ce",""+(ce + position));
                    } else {
                        leftRecycler.smoothScrollToPosition(manager.getItemCount()-1);
                    }
                }
                // The previous selection is copied to lastPosition before mPosition takes the
                // clicked one.
                lastPosition = mPosition;
                getadapter.notifyDataSetChanged();//显示点击效果
                mPosition = position;
            }
        });


    }
    /**
     * Must run after initList, since it registers on the adapter that initList creates. The
     * callback's position indexes getCalogs, which the same response filled.
     */
    private void setListener() {
        getadapter.setGetCatalogIdListener(new GetCatalogIdListener() {
            @Override
            public void catalogid(final int position) {
                GetCalog getCalog=getCalogs.get(position);
                catalogId=getCalog.getId();
                LogUtil.e("catalogId",catalogId);
                request();
            }
        });

    }
    public void setListener2(){
        adapter.setShopItemListener(new ShopItemListener() {
            @Override
            public void addshopingcart(int position) {

            }

            @Override
            public void changeOnclick(int position, int num ) {

            }


        });
    }
    private void initvegetable() {
        request();
        listrequest();
    }
    /**
     * Fetches the category list. A failure is only logged and a code other than "100" is ignored,
     * so the left list then stays empty. The loading dialog is still closed by the goods request.
     */
    private void listrequest() {
        OkHttpUtil.sendOkHttpRequest(Url.getCatalog, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e",""+e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read and parsed on OkHttp's callback thread; only the view work is posted to the
                // UI thread. getCalogs is replaced before the detachment check, so a late response
                // still updates the field.
                final String result=response.body().string();
                Gson gson=new Gson();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String code=jsonObject.getString("code");
                    if (code.equals("100")){
                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                        JSONArray jsonArray=jsonObject1.getJSONArray("list");
                        // Replaces the list object instead of filling it, so initList must build a
                        // new adapter for the left list to see it.
                        getCalogs=gson.fromJson(jsonArray.toString(),new TypeToken<List<GetCalog>>(){}.getType());
                        if (getActivity()==null){
                            return;// the user left: the fragment is detached
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                        if (leftRecycler==null){
                                            return;// the user left: onDestroyView unbound the views
                                        }
                                        initList();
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
     * Posts catalogId and shows that category's goods. On success, a 300 ms timer attaches a new
     * adapter to the center list and closes the loading dialog and progress bar. A failed call, a
     * code other than "100" or unparsable JSON goes to loadFailed instead.
     */
    private void request() {
        RequestBody body=new FormBody.Builder()
                .add("catalogId",catalogId)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getCataGoods, body, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e",""+e);
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadFailed("服务器繁忙请稍后重试");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread; parsing happens in the posted
                // runnable.
                final String result=response.body().string();
                if (getActivity()==null){
                    return;// the user left: the fragment is detached
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (centerRecycler==null){
                            return;// the user left: onDestroyView unbound the views
                        }
                        Gson gson=new Gson();
                        LogUtil.e("result",result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            Log.e("jsonObject1",""+jsonObject);
                            String code=jsonObject.getString("code");
                            LogUtil.e("code1",code);
                            if (code.equals("100")){
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                JSONArray jsonArray=jsonObject1.getJSONArray("list");
                                Log.e("jsonarry1",""+jsonArray);
                                goodsIdList=gson.fromJson(jsonArray.toString(),new TypeToken<List<VGoodsId>>(){}.getType());
                                // This already runs on the UI thread, so runOnUiThread executes
                                // the action at once instead of queueing it.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        /***
                                         * 更新中间的商品列表
                                         */
                                        new CountDownTimer(300,100) {
                                    // The ticks do nothing; only the end of the 300 ms delay
                                    // matters.
                                    @Override
                                    public void onTick(long millisUntilFinished) {}

                                    @Override
                                    public void onFinish() {
                                        if (centerRecycler==null){
                                            return;// the user left: onDestroyView unbound the views
                                        }
                                        // goodsIdList was replaced, so a new adapter is built over
                                        // it rather than notifying the old one.
                                        adapter=new ClassIfyAdapter(getActivity(),goodsIdList);
                                        centerRecycler.setAdapter(adapter);
                                        setListener2();
                                        adialog.dismissWithAnimation();
                                        progressbar.setVisibility(View.GONE);
                                    }
                }.start();
                                    }

                                });
                            }else {
                                // Shows the server's msg as the toast. If msg is absent, getString
                                // throws and the catch shows the generic message.
                                loadFailed(jsonObject.getString("msg"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadFailed("服务器繁忙请稍后重试");
                        }
                    }
                });


            }
        });
    }

    /**
     * Closes the loading dialog and the progress bar after a failed goods request and says why;
     * nothing once the user left.
     */
    private void loadFailed(String msg) {
        if (progressbar==null){
            return;// onDestroyView unbound the views
        }
        adialog.dismissWithAnimation();
        progressbar.setVisibility(View.GONE);
        ShowToast.ShowToast(getActivity(), msg);
    }

    /**
     * Unbinding nulls the three view fields. Callbacks still pending test those nulls and skip
     * their UI work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
