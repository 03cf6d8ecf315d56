/*
 * Binds the chef detail screen's views onto ChefDescActivity fields and sends clicks on the back
 * arrow and the monitoring icon to the activity's single onViewClicked handler. That handler tells
 * the two apart by view id. unbind clears the same six fields.
 */
package com.seltetia.taidaehome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChefDescActivity$$ViewBinder<T extends ChefDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The message names both the field and the method, so a missing leftback view reports both
    // uses.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // Both listeners pass the clicked view to the same method, so onViewClicked must switch on its
    // id. Debouncing ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduce'");
    target.introduce = finder.castView(view, R.id.introduce, "field 'introduce'");
    view = finder.findRequiredView(source, R.id.monitoring, "field 'monitoring' and method 'onViewClicked'");
    target.monitoring = finder.castView(view, R.id.monitoring, "field 'monitoring'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.equipment_linear, "field 'equipmentLinear'");
    target.equipmentLinear = finder.castView(view, R.id.equipment_linear, "field 'equipmentLinear'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field releases the view hierarchy; keep this list in step with bind.
    target.leftback = null;
    target.tvTitle = null;
    target.nickname = null;
    target.introduce = null;
    target.monitoring = null;
    target.equipmentLinear = null;
  }
}
