/*
 * Connects GoodsDetailsActivity's view fields to its layout: bind looks up each view by id in
 * source, casts it to the field's type and stores it on target, and unbind sets those fields back
 * to null. Two of the views, the add-to-cart button and the pay text, also get click listeners
 * that forward to the activity's onViewClicked, which picks the action by view id. bind has to run
 * after the activity's content view is set, because every lookup searches the inflated layout.
 */
package com.seltetia.taidaehome;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GoodsDetailsActivity$$ViewBinder<T extends GoodsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source, and the quoted description names
    // the field (and method, where there is one) in that failure message, so a view missing from
    // the layout shows up here rather than as a null field later.
    view = finder.findRequiredView(source, R.id.goods_img, "field 'goodsImg'");
    target.goodsImg = finder.castView(view, R.id.goods_img, "field 'goodsImg'");
    view = finder.findRequiredView(source, R.id.add_shopcart, "field 'addShopcart' and method 'onViewClicked'");
    target.addShopcart = finder.castView(view, R.id.add_shopcart, "field 'addShopcart'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled, so a fast double tap reaches onViewClicked once; p0 is the clicked view, which
    // onViewClicked uses to tell the two buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.des_recycler, "field 'desRecycler'");
    target.desRecycler = finder.castView(view, R.id.des_recycler, "field 'desRecycler'");
    view = finder.findRequiredView(source, R.id.rela_progressbar, "field 'relaProgressbar'");
    target.relaProgressbar = finder.castView(view, R.id.rela_progressbar, "field 'relaProgressbar'");
    view = finder.findRequiredView(source, R.id.maintoolbar, "field 'maintoolbar'");
    target.maintoolbar = finder.castView(view, R.id.maintoolbar, "field 'maintoolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.floataction_relative, "field 'floatactionRelative'");
    target.floatactionRelative = finder.castView(view, R.id.floataction_relative, "field 'floatactionRelative'");
    view = finder.findRequiredView(source, R.id.goods_prices, "field 'goodsPrices'");
    target.goodsPrices = finder.castView(view, R.id.goods_prices, "field 'goodsPrices'");
    view = finder.findRequiredView(source, R.id.go_pay, "field 'goPay' and method 'onViewClicked'");
    target.goPay = finder.castView(view, R.id.go_pay, "field 'goPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shopcart_test, "field 'shopcartTest'");
    target.shopcartTest = finder.castView(view, R.id.shopcart_test, "field 'shopcartTest'");
  }

  @Override
  public void unbind(T target) {
    // Clears only the field references; the click listeners attached in bind stay on their views.
    target.goodsImg = null;
    target.addShopcart = null;
    target.desRecycler = null;
    target.relaProgressbar = null;
    target.maintoolbar = null;
    target.collapsingToolbar = null;
    target.floatactionRelative = null;
    target.goodsPrices = null;
    target.goPay = null;
    target.shopcartTest = null;
  }
}
