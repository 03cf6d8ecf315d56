/*
 * Binds MutualAidRestaurantActivity's back image, title text, toolbar menu layout and restaurant
 * RecyclerView by id, each required in the layout, and nulls them on unbind. Clicks on the back
 * image go through a debouncing listener to onViewClicked, which receives the clicked view so it
 * can switch on its id.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MutualAidRestaurantActivity$$ViewBinder<T extends MutualAidRestaurantActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both field and method because this one lookup feeds the cast and
        // the click listener.
        view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
        target.leftback = finder.<ImageView>castView(view, R.id.leftback, "field 'leftback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.toolbar_menu, "field 'toolbarMenu'");
        // Only bound here; the activity attaches its own click listener to this same view after
        // binding, to toggle the popup menu.
        target.toolbarMenu = finder.<LinearLayout>castView(view, R.id.toolbar_menu, "field 'toolbarMenu'");
        view = finder.findRequiredView(source, R.id.myrestauran_recyclerview, "field 'myrestauranRecyclerview'");
        target.myrestauranRecyclerview = finder.<RecyclerView>castView(view, R.id.myrestauran_recyclerview, "field 'myrestauranRecyclerview'");
    }

    @Override
    public void unbind(T target) {
        target.leftback = null;
        target.tvTitle = null;
        target.toolbarMenu = null;
        target.myrestauranRecyclerview = null;
    }
}
