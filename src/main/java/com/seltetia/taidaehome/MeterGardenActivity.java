/*
 * Hosts four fragments in a NoScrollViewPager tied to a four-tab bottom navigation bar: selecting
 * a tab moves the pager and a page change selects the tab, keeping the two in step. The third tab
 * carries a badge showing num, which notifyAllActivity updates when messages arrive through
 * MyListenerManager; the activity registers there in onCreate and unregisters in onDestroy.
 * initview must build badgeItem before initBottomNavgationBar attaches it to the tab.
 */
package com.seltetia.taidaehome;

import adapter.MyFragmentPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;

import fragment.ClassFragment;
import fragment.HomeFragment;
import fragment.MyFragment;
import fragment.ShopCartFragment;

import info.MyListener;
import info.MyListenerManager;

import java.util.ArrayList;
import java.util.List;

import utils.LogUtil;
import utils.NoScrollViewPager;

public class MeterGardenActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener, ViewPager.OnPageChangeListener,MyListener {


    @Bind(R.id.viewpager)
    NoScrollViewPager viewpager;
    @Bind(R.id.my_bottomnavigation)
    BottomNavigationBar myBottomnavigation;
    private List<Fragment> fragments;
    private Context mContext;
    /**
     * Count shown on the badge; starts at 0 and changes only through notifyAllActivity.
     */
    private int num = 0;
    BadgeItem badgeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_garden);
        ButterKnife.bind(this);
        mContext = this;
        MyListenerManager.getInstance(MyApplication.getContext()).RegisterListener(this);
        initview();
    }

    private void initview() {
        // Created before the bar is initialised because the third item takes it through
        // setTextBadgeItem; it hides while its own tab is selected.
        badgeItem = new BadgeItem();
        badgeItem
                .setHideOnSelect(true)
                .setText(""+num)
                .setBackgroundColorResource(R.color.style_red)
                .setBorderWidth(0);
        initBottomNavgationBar();
        initViewPager();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void initBottomNavgationBar() {
        myBottomnavigation.setMode(BottomNavigationBar.MODE_SHIFTING);
        myBottomnavigation.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // Item order must match the fragment order in initViewPager, since onTabSelected and
        // onPageSelected use tab position and page index interchangeably.
        myBottomnavigation
                .addItem(new BottomNavigationItem(R.drawable.svg_home_select, "首页")
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInactiveIconResource(R.drawable.svg_home))
                .addItem(new BottomNavigationItem(R.drawable.svg_classify_select, "分类")
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInactiveIconResource(R.drawable.svg_classify))
                .addItem(new BottomNavigationItem(R.drawable.svg_shopcart_select, "购物车")
                        .setActiveColorResource(R.color.colorPrimary)
                        .setTextBadgeItem(badgeItem)
                        .setInactiveIconResource(R.drawable.svg_shopcart))
                .addItem(new BottomNavigationItem(R.drawable.svg_my_select, "我的")
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInactiveIconResource(R.drawable.svg_my))
                .setFirstSelectedPosition(0)
                .initialise();
        myBottomnavigation.setTabSelectedListener(this);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ClassFragment());
        fragments.add(new ShopCartFragment());
        fragments.add(new MyFragment());
        // With four pages, a limit of 3 keeps every other page alive beside the current one, so
        // switching tabs does not recreate fragment views.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments));
        viewpager.addOnPageChangeListener(this);
        viewpager.setCurrentItem(0);
    }

    @Override
    public void notifyAllActivity(String str) {
        if (str.equals("shop_num")){
            num = getSharedPreferences("data", MODE_PRIVATE).getInt("num", 0);
            LogUtil.e("num_preference",""+num);
        }else if (str.equals("addshop")){
            num++;
        }
        badgeItem.setText(""+num);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        myBottomnavigation.selectTab(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(int position) {
        viewpager.setCurrentItem(position);

    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the manager so notifyAllActivity is no longer called on it
        // after destruction.
        MyListenerManager.getInstance(MyApplication.getContext()).UnRegisterListener(this);
    }

}
