/*
 * Builds the home screen. onCreate wires eight views to onClick and then starts four independent
 * requests: news, carousel, programme list and version check. Each response handler returns early
 * unless the expected code comes back (100, or 101 for the version). It then serializes `data`
 * back to JSON with Gson to reach the "list" or "version" object. Service entries open their
 * screen through open(), which passes a title extra. The search button reloads the programme list.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import adapter.ProgramAdapter;
import http.BaseResponse;
import loader.MainLoader;
import loader.TvLoader;
import rx.functions.Action1;
import utils.ActivityCollector;
import utils.GlideImageLoader;
import utils.LogUtil;
import utils.PackageInfoUtil;
import widget.ListBanner;
import widget.Program;

/**
 * The home hub reached after login: the news line, the carousel, the entries of the services (each
 * started with its title), the TV programme list, and a version check whose newer version name
 * MyFragment shows.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private TextView newsText;
    private Banner banner;
    private RecyclerView tvRecycler;
    private EditText tvSearch;
    private MainLoader mainLoader;
    private TvLoader tvLoader;

    /**
     * Shared by all four requests; it only logs the error, so the affected part of the screen
     * keeps its previous content.
     */
    private final Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            LogUtil.e("main", throwable.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityCollector.addActivity(this);
        newsText = (TextView) findViewById(R.id.main_news);
        banner = (Banner) findViewById(R.id.main_banner);
        tvRecycler = (RecyclerView) findViewById(R.id.main_tv_recycler);
        // Programmes scroll sideways in one row.
        tvRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tvSearch = (EditText) findViewById(R.id.main_tv_search);
        // The first seven ids are service entries; the last one is the search button, which
        // onClick handles separately.
        int[] entries = {R.id.main_maintain, R.id.main_metergarden, R.id.main_security, R.id.main_restaurant,
                R.id.main_monitor, R.id.main_special, R.id.main_evalute, R.id.main_tv_search_button};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        mainLoader = new MainLoader();
        tvLoader = new TvLoader();
        getNews();
        getBanner();
        // These are the same arguments the search button uses when it reloads the full list.
        showPrograms(tvLoader.gettvlist("0", "-1"));
        checkVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_maintain:
                open(MainTainActivity.class, "维护报修");
                break;
            case R.id.main_metergarden:
                open(MeterGardenActivity.class, "e生活超市");
                break;
            case R.id.main_security:
                open(IntelligentSecurityActivity.class, "智能安防");
                break;
            case R.id.main_restaurant:
                open(MutualAidRestaurantActivity.class, "互助餐厅");
                break;
            case R.id.main_monitor:
                open(EquipmentListActivity.class, "视频监控");
                break;
            case R.id.main_special:
                open(DailySpecialActivity.class, "每日特价");
                break;
            case R.id.main_evalute:
                open(EvaluteActivity.class, "服务评价");
                break;
            case R.id.main_tv_search_button:
                String name = tvSearch.getText().toString().trim();
                // An empty search field reloads the full list instead of searching for an empty
                // name.
                showPrograms(name.isEmpty() ? tvLoader.gettvlist("0", "-1") : tvLoader.searchprogram(name, "0", "-1"));
                break;
        }
    }

    /**
     * Each target screen reads the "title" extra to fill its own title bar.
     */
    private void open(Class<?> screen, String title) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void getNews() {
        mainLoader.getlastViews().subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse.code != 100) {
                    return;
                }
                try {
                    JSONArray list = new JSONObject(new Gson().toJson(baseResponse.data)).getJSONArray("list");
                    // Titles are joined with four spaces and the trailing gap is trimmed; for
                    // example, "A" and "B" become "A    B".
                    StringBuilder news = new StringBuilder();
                    for (int i = 0; i < list.length(); i++) {
                        news.append(list.getJSONObject(i).getString("title")).append("    ");
                    }
                    newsText.setText(news.toString().trim());
                    // The selected state lets the TextView scroll as a marquee, if its layout
                    // enables one.
                    newsText.setSelected(true);
                } catch (JSONException e) {
                    LogUtil.e("news", e.getMessage());
                }
            }
        }, onError);
    }

    private void getBanner() {
        mainLoader.getbanner(1).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse.code != 100) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    JSONArray list = new JSONObject(gson.toJson(baseResponse.data)).getJSONArray("list");
                    // `images` and `titles` are filled in the same order, so index i of each
                    // belongs to the same carousel entry.
                    List<ListBanner> bannerList = gson.fromJson(list.toString(), new TypeToken<List<ListBanner>>() {
                    }.getType());
                    List<String> images = new ArrayList<>();
                    List<String> titles = new ArrayList<>();
                    for (ListBanner listBanner : bannerList) {
                        images.add(listBanner.getCarouselUrl());
                        titles.add(listBanner.getTitle());
                    }
                    // Each slide stays for 2500 ms; the indicator shows the slide number together
                    // with its title.
                    banner.setImages(images)
                            .setImageLoader(new GlideImageLoader())
                            .setDelayTime(2500)
                            .setBannerStyle(BannerConfig.NUM_INDICATOR_TITLE)
                            .setBannerTitles(titles)
                            .setBannerAnimation(Transformer.DepthPage)
                            .start();
                } catch (JSONException e) {
                    LogUtil.e("banner", e.getMessage());
                }
            }
        }, onError);
    }

    private void showPrograms(rx.Observable<BaseResponse> programs) {
        programs.subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                // The list starts empty, so a code other than 100 or a parse error sets an empty
                // adapter and clears previous results.
                List<Program> programList = new ArrayList<>();
                if (baseResponse.code == 100) {
                    try {
                        Gson gson = new Gson();
                        JSONArray list = new JSONObject(gson.toJson(baseResponse.data)).getJSONArray("list");
                        programList = gson.fromJson(list.toString(), new TypeToken<List<Program>>() {
                        }.getType());
                    } catch (JSONException e) {
                        LogUtil.e("tv", e.getMessage());
                    }
                }
                // Each load replaces the adapter instead of updating the old one.
                tvRecycler.setAdapter(new ProgramAdapter(MainActivity.this, programList));
            }
        }, onError);
    }

    private void checkVersion() {
        mainLoader.getversion(PackageInfoUtil.getVersionName(this)).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                // 101 carries a newer version; MyFragment shows its name.
                if (baseResponse.code != 101) {
                    return;
                }
                try {
                    // Only data.version.version is kept, in prefs "version", for MyFragment to
                    // read.
                    JSONObject version = new JSONObject(new Gson().toJson(baseResponse.data)).getJSONObject("version");
                    getSharedPreferences("version", MODE_PRIVATE).edit()
                            .putString("version", version.getString("version")).apply();
                } catch (JSONException e) {
                    LogUtil.e("version", e.getMessage());
                }
            }
        }, onError);
    }

    @Override
    protected void onDestroy() {
        // Keeps ActivityCollector from holding this activity after it is destroyed.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
