/*
 * Connects IntellignShopCartActivity's annotated fields and click handlers to the views of an
 * inflated layout, and detaches the fields again. bind looks up each id in source through the
 * finder, casts the view into the matching field, and on four of the views installs a listener
 * that forwards the click to selectAll, onViewClicked or delete. unbind is meant to follow bind
 * and sets all eight fields back to null so the activity stops referencing the views.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class IntellignShopCartActivity$$ViewBinder<T extends com.seltetia.taidaehome.IntellignShopCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.shopcar_price, "field 'shopcarPrice'");
    target.shopcarPrice = finder.castView(view, R.id.shopcar_price, "field 'shopcarPrice'");
    view = finder.findRequiredView(source, R.id.relative, "field 'relative'");
    target.relative = finder.castView(view, R.id.relative, "field 'relative'");
    view = finder.findRequiredView(source, R.id.shopcar_num, "field 'shopcarNum'");
    target.shopcarNum = finder.castView(view, R.id.shopcar_num, "field 'shopcarNum'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'selectAll'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // quick double tap on the checkbox reaches selectAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.shopcart_recycler, "field 'shopcartRecycler'");
    target.shopcartRecycler = finder.castView(view, R.id.shopcart_recycler, "field 'shopcartRecycler'");
    view = finder.findRequiredView(source, R.id.order_text, "field 'orderText' and method 'onViewClicked'");
    target.orderText = finder.castView(view, R.id.order_text, "field 'orderText'");
    // orderText and leftback share onViewClicked, which tells them apart by the id of the clicked
    // view passed as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_text, "field 'deleteText' and method 'delete'");
    target.deleteText = finder.castView(view, R.id.delete_text, "field 'deleteText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.shopcarPrice = null;
    target.relative = null;
    target.shopcarNum = null;
    target.checkbox = null;
    target.shopcartRecycler = null;
    target.orderText = null;
    target.leftback = null;
    target.deleteText = null;
  }
}
