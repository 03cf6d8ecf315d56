/*
 * Connects GoodsGiftListActivity's back arrow, title text and gift list to the views found in
 * source by id, and sends back-arrow clicks to the activity. unbind clears the same three fields.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GoodsGiftListActivity$$ViewBinder<T extends GoodsGiftListActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the id up in source. The quoted text only names the field and method
    // in the error it raises when the id is absent.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The listener hands the clicked view to onViewClicked, where the activity's switch on the
    // view id picks the back action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.gift_recycler, "field 'giftRecycler'");
    target.giftRecycler = finder.castView(view, R.id.gift_recycler, "field 'giftRecycler'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, each of the three view fields reads null.
    target.leftback = null;
    target.tvTitle = null;
    target.giftRecycler = null;
  }
}
