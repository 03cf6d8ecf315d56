/*
 * Connects MyOrderActivity's annotated view fields to the views in its layout and routes clicks on
 * the back arrow and the floating button to its onViewClicked. bind finds each view by id in
 * source through the Finder, casts it into the target's field, and gives the two clickable views a
 * debouncing click listener; unbind clears the same six fields.
 */
package com.seltetia.taidaehome;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyOrderActivity$$ViewBinder<T extends com.seltetia.taidaehome.MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id, so bind
    // stops at the first missing view.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.myorder_recycler, "field 'myorderRecycler'");
    target.myorderRecycler = finder.castView(view, R.id.myorder_recycler, "field 'myorderRecycler'");
    view = finder.findRequiredView(source, R.id.orderswipe_refresh, "field 'orderswipeRefresh'");
    target.orderswipeRefresh = finder.castView(view, R.id.orderswipe_refresh, "field 'orderswipeRefresh'");
    view = finder.findRequiredView(source, R.id.noorder_relative, "field 'noorderRelative'");
    target.noorderRelative = finder.castView(view, R.id.noorder_relative, "field 'noorderRelative'");
    view = finder.findRequiredView(source, R.id.fab_comment, "field 'fabComment' and method 'onViewClicked'");
    target.fabComment = finder.castView(view, R.id.fab_comment, "field 'fabComment'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still reference the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.myorderRecycler = null;
    target.orderswipeRefresh = null;
    target.noorderRelative = null;
    target.fabComment = null;
  }
}
