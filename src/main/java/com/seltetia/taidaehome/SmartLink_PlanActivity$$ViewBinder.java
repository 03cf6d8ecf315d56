/*
 * Binds the plan screen's back icon, title text and next button from the given source onto the
 * activity's fields by resource id. Clicks on the back icon and the next button go through a
 * debouncing listener to the activity's single onViewClicked handler, and unbind nulls the same
 * three fields.
 */
package com.seltetia.taidaehome;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SmartLink_PlanActivity$$ViewBinder<T extends SmartLink_PlanActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup means a layout without this id makes binding fail, and the quoted text
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The listener holds the final target, so the click reaches the activity instance that was
    // bound, and it tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.btnNext = null;
  }
}
