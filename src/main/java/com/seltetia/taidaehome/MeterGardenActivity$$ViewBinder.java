/*
 * Binds MeterGardenActivity's view pager and bottom navigation bar by id, failing if either id is
 * missing from the layout, and nulls both fields on unbind; no click handlers are attached.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import utils.NoScrollViewPager;

public class MeterGardenActivity$$ViewBinder<T extends MeterGardenActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        // The explicit type argument fixes the cast target to NoScrollViewPager.
        target.viewpager = finder.<NoScrollViewPager>castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.my_bottomnavigation, "field 'myBottomnavigation'");
        target.myBottomnavigation = finder.<BottomNavigationBar>castView(view, R.id.my_bottomnavigation, "field 'myBottomnavigation'");
    }

    @Override
    public void unbind(T target) {
        target.viewpager = null;
        target.myBottomnavigation = null;
    }
}
