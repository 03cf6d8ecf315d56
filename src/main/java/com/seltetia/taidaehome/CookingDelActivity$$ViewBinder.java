/*
 * Fills the detail screen's eight view fields from the activity's layout when ButterKnife.bind
 * runs, and clears them on unbind. The back arrow and the add-to-cart button also get click
 * listeners. Both call onViewClicked, which tells them apart by view id.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CookingDelActivity$$ViewBinder<T extends CookingDelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, using this description to
    // name the field and method in the error.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled it
    // after the previous one. Near-simultaneous taps therefore run onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.cooking_img, "field 'cookingImg'");
    target.cookingImg = finder.castView(view, R.id.cooking_img, "field 'cookingImg'");
    view = finder.findRequiredView(source, R.id.cooking_des2, "field 'cookingDes2'");
    target.cookingDes2 = finder.castView(view, R.id.cooking_des2, "field 'cookingDes2'");
    view = finder.findRequiredView(source, R.id.cooking_name, "field 'cookingName'");
    target.cookingName = finder.castView(view, R.id.cooking_name, "field 'cookingName'");
    view = finder.findRequiredView(source, R.id.cooking_price, "field 'cookingPrice'");
    target.cookingPrice = finder.castView(view, R.id.cooking_price, "field 'cookingPrice'");
    view = finder.findRequiredView(source, R.id.cooking_count, "field 'cookingCount'");
    target.cookingCount = finder.castView(view, R.id.cooking_count, "field 'cookingCount'");
    // Same handler as the back arrow; the switch in onViewClicked separates the two by id.
    view = finder.findRequiredView(source, R.id.add_shopcart, "field 'addShopcart' and method 'onViewClicked'");
    target.addShopcart = finder.castView(view, R.id.add_shopcart, "field 'addShopcart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls each bound field so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.cookingImg = null;
    target.cookingDes2 = null;
    target.cookingName = null;
    target.cookingPrice = null;
    target.cookingCount = null;
    target.addShopcart = null;
  }
}
