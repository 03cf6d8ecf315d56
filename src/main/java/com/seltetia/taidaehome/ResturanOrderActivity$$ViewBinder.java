/*
 * Connects ResturanOrderActivity's fields to its layout. bind looks up six required views by id in
 * source, casts each one to its field type and stores it on the target. It also gives the back
 * button a debounced click listener that calls onViewClicked, and unbind nulls the same six
 * fields.
 */
package com.seltetia.taidaehome;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ResturanOrderActivity$$ViewBinder<T extends ResturanOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error when an id is missing from the layout, so all six ids must
   * exist in the bound view tree; the quoted description strings only label that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick burst of taps on the back
    // button calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.orderswipe_refresh, "field 'orderswipeRefresh'");
    target.orderswipeRefresh = finder.castView(view, R.id.orderswipe_refresh, "field 'orderswipeRefresh'");
    view = finder.findRequiredView(source, R.id.noorder_relative, "field 'noorderRelative'");
    target.noorderRelative = finder.castView(view, R.id.noorder_relative, "field 'noorderRelative'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.myorder_recycler, "field 'myorderRecycler'");
    target.myorderRecycler = finder.castView(view, R.id.myorder_recycler, "field 'myorderRecycler'");
  }

  /**
   * Clears exactly the fields that bind set; the click listener is not removed from the view
   * itself.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.orderswipeRefresh = null;
    target.noorderRelative = null;
    target.tabLayout = null;
    target.myorderRecycler = null;
  }
}
