/*
 * Binds the chef list screen's back arrow, title, recycler and empty-state layout onto
 * ChefListActivity. Back-arrow clicks go to its no-argument onViewClicked, and unbind nulls the
 * four fields again.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChefListActivity$$ViewBinder<T extends ChefListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The target method takes no view, so the clicked view is not passed on. Debouncing drops
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.chef_recycler, "field 'chefRecycler'");
    target.chefRecycler = finder.castView(view, R.id.chef_recycler, "field 'chefRecycler'");
    view = finder.findRequiredView(source, R.id.nochef_relative, "field 'nochefRelative'");
    target.nochefRelative = finder.castView(view, R.id.nochef_relative, "field 'nochefRelative'");
  }

  @Override
  public void unbind(T target) {
    // Keep these in step with bind so that no view outlives the activity.
    target.leftback = null;
    target.tvTitle = null;
    target.chefRecycler = null;
    target.nochefRelative = null;
  }
}
