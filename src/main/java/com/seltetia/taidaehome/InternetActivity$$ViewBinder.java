/*
 * Wires InternetActivity's four fields to views found in source and sends clicks on leftback,
 * lineConnect and wifiConnect to its single onViewClicked handler; unbind sets the fields back to
 * null.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class InternetActivity$$ViewBinder<T extends com.seltetia.taidaehome.InternetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so all four ids
    // must be in the layout.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // Each debounced listener passes the clicked view on, and onViewClicked switches on its id to
    // pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_connect, "field 'lineConnect' and method 'onViewClicked'");
    target.lineConnect = finder.castView(view, R.id.line_connect, "field 'lineConnect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_connect, "field 'wifiConnect' and method 'onViewClicked'");
    target.wifiConnect = finder.castView(view, R.id.wifi_connect, "field 'wifiConnect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle gets no listener; it only receives the title text.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.leftback = null;
    target.lineConnect = null;
    target.wifiConnect = null;
    target.tvTitle = null;
  }
}
