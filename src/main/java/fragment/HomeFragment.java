/*
 * Shows a home screen with a banner carousel, two horizontal lists of goods, pull-to-refresh, and
 * buttons for going back, searching and the notice board. onCreateView binds the views and calls
 * lazyLoad, which shows a loading dialog and runs request when the network is up.
 * onActivityCreated sets the list layouts and the refresh listener, then fetches the banner.
 * request parses keys "1" and "2" of the new-arrival reply into the two lists and attaches them
 * after short timers, each closing the shared dialog field. After onDestroyView the bound fields
 * are null, and the async callbacks check one of them before touching the screen.
 */
package fragment;

import adapter.VegetableAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.seltetia.taidaehome.MainActivity;
import com.seltetia.taidaehome.NoticeBoardActivity;
import com.seltetia.taidaehome.R;
import com.seltetia.taidaehome.SearchGoodsActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import loader.MeterGardenLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.GlideImageLoader;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;

import widget.ListBanner;
import widget.VGoodsId;

public class HomeFragment extends BaseFragment {
    @Bind(R.id.ameter_banner)
    Banner ameterBanner;
    @Bind(R.id.new_releases)
    RecyclerView newReleases;
    @Bind(R.id.new_releases2)
    RecyclerView newReleases2;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Bind(R.id.relative_search)
    RelativeLayout relativeSearch;
    @Bind(R.id.notice_board)
    TextView noticeBoard;

    /**
     * Source of the new-arrival and banner streams. It is created in onCreateView, so request and
     * getbanner need that to have run first.
     */
    private MeterGardenLoader meterGardenLoader;
    /**
     * Goods for the first list. lazyLoad fetches only while it is empty, so once it is filled,
     * showing the fragment again does not reload.
     */
    private List<VGoodsId> mvGoodsIdList = new ArrayList<>();
    private List<VGoodsId> mvGoodsIdList2 = new ArrayList<>();
    List<String> imagelist = new ArrayList<>();
    List<String> titlelist = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home, container, false);
        ButterKnife.bind(this, view);
        meterGardenLoader = new MeterGardenLoader();

        // lazyLoad's first condition, so lazyLoad does nothing until onCreateView has reached this
        // point.
        isPrepared = true;
        lazyLoad();
        return view;

    }

    /**
     * Loading dialog shared by lazyLoad, request and its callbacks. Each finishing path dismisses
     * whatever instance this field holds at that moment.
     */
    SweetAlertDialog dialog;
    private boolean isPrepared;

    @Override
    protected void lazyLoad() {
        // All three must hold: views made, fragment visible and no goods yet. Example: after a
        // load fills mvGoodsIdList, showing the fragment again skips both the dialog and the
        // request.
        if (isPrepared && isVisible && ((mvGoodsIdList.size() == 0) || (mvGoodsIdList.isEmpty()))) {
            dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading....");
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            dialog.show();
            // Without a network, the request is skipped and a warning with one confirm button
            // appears. setCancelable(false) leaves that button as the only way out.
            if (OkHttpUtil.isNetworkAvailable(getActivity())) {
                request();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("提示")
                        .setContentText("网络连接错误，请检查网络连接")
                        .setConfirmText("确定")
                        .setCancelable(false);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismissWithAnimation();
                        // The loading dialog too: no request will close it.
                        HomeFragment.this.dialog.dismissWithAnimation();
                    }
                })
                        .show();
            }
        }
    }

    private VegetableAdapter adapter;

    /**
     * Fetches new arrivals and fills both lists. The first callback handles a reply; the second
     * handles any error the stream raises.
     */
    private void request() {
        meterGardenLoader.getnewarrival().subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                String result = gson.toJson(baseResponse.data);
                // Code 100 counts as success; any other code closes the loading dialog and shows
                // the server's msg as a toast.
                if (baseResponse.code == 100) {
                    try {
                        // The data is turned back into JSON text so org.json can pick arrays by
                        // key. A missing "1" or "2" throws JSONException, and a missing "1" also
                        // skips the second list; the catch closes the dialog and says so.
                        JSONObject jsonObject = new JSONObject(result);
                        final JSONArray jsonArray = jsonObject.getJSONArray("1");
                        mvGoodsIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VGoodsId>>() {
                        }.getType());
                        // Attaches the first list after a 300 ms delay. Both timers dismiss the
                        // same dialog, so it closes when the first of them finishes.
                        new CountDownTimer(300, 20) {

                            @Override
                            public void onTick(long miliseconds) {
                            }

                            @Override
                            public void onFinish() {
                                if (newReleases == null) {
                                    return; // the user left: onDestroyView unbound the views
                                }
                                // The adapter field is overwritten by the second timer, so it ends
                                // up holding whichever adapter was made last.
                                adapter = new VegetableAdapter(getActivity(), mvGoodsIdList);
                                newReleases.setAdapter(adapter);
                                dialog.dismissWithAnimation();
                            }
                        }.start();
                        // Parsed right after the first timer starts rather than inside it, so both
                        // lists are filled while the timers count down.
                        final JSONArray jsonArray2 = jsonObject.getJSONArray("2");
                        mvGoodsIdList2 = gson.fromJson(jsonArray2.toString(), new TypeToken<List<VGoodsId>>() {
                        }.getType());
                        new CountDownTimer(300, 20) {

                            @Override
                            public void onTick(long miliseconds) {
                            }

                            @Override
                            public void onFinish() {
                                if (newReleases2 == null) {
                                    return; // the user left: onDestroyView unbound the views
                                }
                                adapter = new VegetableAdapter(getActivity(), mvGoodsIdList2);
                                newReleases2.setAdapter(adapter);
                                dialog.dismissWithAnimation();
                            }
                        }.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismissWithAnimation();
                        ShowToast.ShowToast(getActivity(), "服务器繁忙请稍后重试");
                    }
                } else {
                    dialog.dismissWithAnimation();
                    ShowToast.ShowToast(getActivity(), baseResponse.msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (newReleases == null) {
                    return; // the user left: no screen to tell
                }
                // Any failure closes the loading dialog and is reported.
                dialog.dismissWithAnimation();
                ToastUtils.showShortToast(getActivity(), "服务器繁忙请稍后重试");
            }
        });
    }

    /**
     * Requests the banner once per onActivityCreated. A reply with code 100 and a "list" array
     * restarts the carousel with its slides.
     */
    private void getbanner() {
        int catalogId = 2;
        meterGardenLoader.getbanner(catalogId).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                String result = gson.toJson(baseResponse.data);
                LogUtil.e("bannerhome", result);
                if (baseResponse.code == 100 && ameterBanner != null) { // null once the user left
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final JSONArray list = jsonObject.getJSONArray("list");
                        List<ListBanner> bannerList = gson.fromJson(list.toString(), new TypeToken<List<ListBanner>>() {
                        }.getType());
                        // Titles and images are appended in pairs, so index i of both lists
                        // describes the same slide. They are emptied first, so a view made again
                        // shows each slide once.
                        titlelist.clear();
                        imagelist.clear();
                        for (ListBanner listBanner : bannerList) {
                            String title = listBanner.getTitle();
                            String carouselUrl = listBanner.getCarouselUrl();
                            titlelist.add(title);
                            imagelist.add(carouselUrl);
                        }
                        // Each slide changes every 2500 ms and shows a number indicator plus the
                        // title at the same index, with a depth-page animation. start applies
                        // these settings.
                        ameterBanner.setImages(imagelist)
                                .setImageLoader(new GlideImageLoader())
                                .setDelayTime(2500)
                                .setBannerStyle(BannerConfig.NUM_INDICATOR_TITLE)
                                .setBannerTitles(titlelist)
                                .setBannerAnimation(Transformer.DepthPage)
                                .start();
                    } catch (JSONException e) {
                        // A reply without a "list" array leaves the banner as it was and shows no
                        // message.
                        e.printStackTrace();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only an error whose message is exactly "timeout" is reported; any other failure
                // is silent.
                if ("timeout".equals(throwable.getMessage()) && ameterBanner != null) { // null once the user left
                    ToastUtils.showShortToast(getActivity(), "服务器繁忙请稍后重试");
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each list needs its own layout manager, and both scroll sideways.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newReleases.setLayoutManager(manager);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        newReleases2.setLayoutManager(manager2);

        swipeRefresh.setColorSchemeResources(R.color.bg_color);//设置刷新图形的颜色
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDatas();
            }
        });
        // Runs only after the views are bound, since the banner callback writes to ameterBanner.
        getbanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks in the callbacks and timers depend on this clearing of the bound fields.
        ButterKnife.unbind(this);
    }

    private void refreshDatas() {
        // After 500 ms it starts request, hides the spinner and shows the success toast. None of
        // these waits for the reply, which arrives later.
        new CountDownTimer(500, 100) {

            @Override
            public void onTick(long miliseconds) {
            }

            @Override
            public void onFinish() {
                if (swipeRefresh == null) {
                    return; // the user left: onDestroyView unbound the views
                }
                request();
                swipeRefresh.setRefreshing(false);
                ShowToast.ShowToast(getActivity(), "刷新成功");
            }
        }.start();
    }

    @OnClick({R.id.leftback, R.id.relative_search, R.id.notice_board})
    public void onViewClicked(View view) {
        // One handler serves all three buttons, which are told apart by view id.
        switch (view.getId()) {
            case R.id.leftback:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Going back opens MainActivity and finishes the host activity, so that activity
                // is removed from the back stack.
                getActivity().finish();
                break;
            case R.id.relative_search:
                Intent intentsearch = new Intent(getActivity(), SearchGoodsActivity.class);
                startActivity(intentsearch);
                break;
            case R.id.notice_board:
                Intent intent_notice = new Intent(getActivity(), NoticeBoardActivity.class);
                // Passes the notice board screen a "title" extra.
                intent_notice.putExtra("title","菜价公示栏");
                startActivity(intent_notice);
                break;
        }
    }
}
