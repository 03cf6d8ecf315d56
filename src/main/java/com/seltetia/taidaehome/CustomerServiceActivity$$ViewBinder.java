/*
 * Binds the service screen's back arrow, title and two phone number views when ButterKnife.bind
 * runs, and nulls them on unbind. The back arrow and both numbers forward clicks to onViewClicked
 * through debouncing listeners.
 */
package com.seltetia.taidaehome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Both phone views share one handler; onViewClicked picks the number to dial from the view id.
    view = finder.findRequiredView(source, R.id.service_phone1, "field 'servicePhone1' and method 'onViewClicked'");
    target.servicePhone1 = finder.castView(view, R.id.service_phone1, "field 'servicePhone1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_phone2, "field 'servicePhone2' and method 'onViewClicked'");
    target.servicePhone2 = finder.castView(view, R.id.service_phone2, "field 'servicePhone2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.servicePhone1 = null;
    target.servicePhone2 = null;
  }
}
