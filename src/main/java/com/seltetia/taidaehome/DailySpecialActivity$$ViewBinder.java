/*
 * Looks up four views in the daily-special layout by id, stores each in the matching activity
 * field, and sends taps on the back arrow to the activity's onViewClicked through a debouncing
 * listener. bind must run after the layout is set, because findRequiredView fails when an id is
 * absent. unbind clears the same four fields so the activity no longer holds the views.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DailySpecialActivity$$ViewBinder<T extends DailySpecialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here is both stored in leftback and given the click handler, so this one
    // lookup serves the field and the method.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.daily_specialrecyclerview, "field 'dailySpecialrecyclerview'");
    target.dailySpecialrecyclerview = finder.castView(view, R.id.daily_specialrecyclerview, "field 'dailySpecialrecyclerview'");
    view = finder.findRequiredView(source, R.id.dailyspecial, "field 'dailyspecial'");
    target.dailyspecial = finder.castView(view, R.id.dailyspecial, "field 'dailyspecial'");
    view = finder.findRequiredView(source, R.id.special_img, "field 'specialImg'");
    target.specialImg = finder.castView(view, R.id.special_img, "field 'specialImg'");
  }

  @Override public void unbind(T target) {
    target.leftback = null;
    target.dailySpecialrecyclerview = null;
    target.dailyspecial = null;
    target.specialImg = null;
  }
}
