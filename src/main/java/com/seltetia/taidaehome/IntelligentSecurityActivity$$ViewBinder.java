/*
 * Binds IntelligentSecurityActivity's back arrow, title, cart icon, equipment list and floating
 * button to the views in source by id. Clicks on the arrow, the cart and the button go to the
 * activity. The button's listener calls both onViewClicked overloads in turn, first the view-id
 * switch and then the no-argument handler. unbind clears all five fields.
 */
package com.seltetia.taidaehome;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class IntelligentSecurityActivity$$ViewBinder<T extends IntelligentSecurityActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and method only for the error findRequiredView raises when
    // the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.shoping_cart, "field 'shopingCart' and method 'onViewClicked'");
    target.shopingCart = finder.castView(view, R.id.shoping_cart, "field 'shopingCart'");
    // Cart clicks reach the same onViewClicked(View) as the back arrow, where the view's id
    // selects the cart screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.equipment_recycler, "field 'equipmentRecycler'");
    target.equipmentRecycler = finder.castView(view, R.id.equipment_recycler, "field 'equipmentRecycler'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab', method 'onViewClicked', and method 'onViewClicked'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // Two handlers share this one listener. onViewClicked(p0) starts the orders screen through the
    // id switch, and then the empty onViewClicked() runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is nulled here, five in all.
    target.leftback = null;
    target.tvTitle = null;
    target.shopingCart = null;
    target.equipmentRecycler = null;
    target.fab = null;
  }
}
