/*
 * Binds the two ButterKnife-annotated views of OrderFragment from an inflated layout. bind looks
 * up each id in source and casts the view into its field, and unbind clears both fields again.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class OrderFragment$$ViewBinder<T extends com.seltetia.taidaehome.OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myorder_recycler, "field 'myorderRecycler'");
    target.myorderRecycler = finder.castView(view, R.id.myorder_recycler, "field 'myorderRecycler'");
    view = finder.findRequiredView(source, R.id.noorder_relative, "field 'noorderRelative'");
    target.noorderRelative = finder.castView(view, R.id.noorder_relative, "field 'noorderRelative'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView. OrderFragment's UI callbacks check these
   * fields for null before they touch the views.
   */
  @Override
  public void unbind(T target) {
    target.myorderRecycler = null;
    target.noorderRelative = null;
  }
}
