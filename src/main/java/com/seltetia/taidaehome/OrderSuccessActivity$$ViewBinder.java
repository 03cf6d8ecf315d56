/*
 * Binds OrderSuccessActivity's six annotated views and sends clicks on the success text and the
 * back-home button to its onViewClicked. bind looks up each id in source, fails with the quoted
 * field description when a required view is absent, and casts the view into its field. For the two
 * clickable views it also installs a DebouncingOnClickListener that forwards the clicked view.
 * unbind nulls all six fields.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OrderSuccessActivity$$ViewBinder<T extends com.seltetia.taidaehome.OrderSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.success, "field 'success' and method 'onViewClicked'");
    target.success = finder.castView(view, R.id.success, "field 'success'");
    // Both listeners pass the clicked view itself, so onViewClicked tells the two apart by
    // getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recommend_recycler, "field 'recommendRecycler'");
    target.recommendRecycler = finder.castView(view, R.id.recommend_recycler, "field 'recommendRecycler'");
    view = finder.findRequiredView(source, R.id.ordersuccessimg, "field 'ordersuccessimg'");
    target.ordersuccessimg = finder.castView(view, R.id.ordersuccessimg, "field 'ordersuccessimg'");
    view = finder.findRequiredView(source, R.id.order_total, "field 'orderTotal'");
    target.orderTotal = finder.castView(view, R.id.order_total, "field 'orderTotal'");
    view = finder.findRequiredView(source, R.id.order_backhome, "field 'orderBackhome' and method 'onViewClicked'");
    target.orderBackhome = finder.castView(view, R.id.order_backhome, "field 'orderBackhome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay set on the views.
    target.tvTitle = null;
    target.success = null;
    target.recommendRecycler = null;
    target.ordersuccessimg = null;
    target.orderTotal = null;
    target.orderBackhome = null;
  }
}
