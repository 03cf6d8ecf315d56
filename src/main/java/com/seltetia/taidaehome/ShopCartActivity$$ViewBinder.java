/*
 * Binds ShopCartActivity's eight view fields to their layout ids and wires four click handlers,
 * then clears those fields on unbind. bind looks up each view as required, casts it to the field's
 * type and, where a method is named, attaches a debouncing click listener that calls back into the
 * activity. unbind sets the fields to null, and the activity's delayed UI work checks for that
 * null before touching any view.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type bound lets this binder serve ShopCartActivity or a subclass, since it only reads fields
 * and methods declared on ShopCartActivity.
 */
public class ShopCartActivity$$ViewBinder<T extends ShopCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached to the view found just
    // before it.
    View view;
    view = finder.findRequiredView(source, R.id.shopcar_price, "field 'shopcarPrice'");
    target.shopcarPrice = finder.castView(view, R.id.shopcar_price, "field 'shopcarPrice'");
    view = finder.findRequiredView(source, R.id.relative, "field 'relative'");
    target.relative = finder.castView(view, R.id.relative, "field 'relative'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'selectAll'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.shopcart_recycler, "field 'shopcartRecycler'");
    target.shopcartRecycler = finder.castView(view, R.id.shopcart_recycler, "field 'shopcartRecycler'");
    // order_text and leftback both forward to onViewClicked with the clicked view, and the
    // activity tells them apart by its id.
    view = finder.findRequiredView(source, R.id.order_text, "field 'orderText' and method 'onViewClicked'");
    target.orderText = finder.castView(view, R.id.order_text, "field 'orderText'");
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
    view = finder.findRequiredView(source, R.id.rela_progressbar, "field 'relaProgressbar'");
    target.relaProgressbar = finder.castView(view, R.id.rela_progressbar, "field 'relaProgressbar'");
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    // relaProgressbar, shopcartRecycler and relative become null here, and the activity tests
    // exactly these to drop server replies that arrive after unbinding.
    target.shopcarPrice = null;
    target.relative = null;
    target.checkbox = null;
    target.shopcartRecycler = null;
    target.orderText = null;
    target.deleteText = null;
    target.relaProgressbar = null;
    target.leftback = null;
  }
}
