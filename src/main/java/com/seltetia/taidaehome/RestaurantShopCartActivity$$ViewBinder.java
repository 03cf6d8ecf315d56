/*
 * Looks up each required view of the shopping cart screen by id in the source and stores it in the
 * matching field of the activity. Four of those views also get a click listener that calls back
 * into the activity: the select-all box calls selectAll, the delete text calls delete, and the
 * order button and back arrow both call onViewClicked. unbind clears the same eight fields, so
 * bind has to run before the activity reads any of them.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RestaurantShopCartActivity$$ViewBinder<T extends RestaurantShopCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted description names
    // the field and method in that error; every lookup below follows the same pattern.
    view = finder.findRequiredView(source, R.id.shopcar_price, "field 'shopcarPrice'");
    target.shopcarPrice = finder.castView(view, R.id.shopcar_price, "field 'shopcarPrice'");
    view = finder.findRequiredView(source, R.id.relative, "field 'relative'");
    target.relative = finder.castView(view, R.id.relative, "field 'relative'");
    view = finder.findRequiredView(source, R.id.shopcar_num, "field 'shopcarNum'");
    target.shopcarNum = finder.castView(view, R.id.shopcar_num, "field 'shopcarNum'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'selectAll'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    // A debouncing listener drops clicks that arrive while an earlier one is still pending, so a
    // fast double tap calls selectAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.shopcart_recycler, "field 'shopcartRecycler'");
    target.shopcartRecycler = finder.castView(view, R.id.shopcart_recycler, "field 'shopcartRecycler'");
    view = finder.findRequiredView(source, R.id.order_text, "field 'orderText' and method 'onViewClicked'");
    target.orderText = finder.castView(view, R.id.order_text, "field 'orderText'");
    // The order button and the back arrow share onViewClicked, which tells them apart by
    // view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_text, "field 'deleteText' and method 'delete'");
    target.deleteText = finder.castView(view, R.id.delete_text, "field 'deleteText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.delete();
      }
    });
  }

  /**
   * Clearing the fields lets the activity drop its view references; any use of them after this
   * would hit null.
   */
  @Override public void unbind(T target) {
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
