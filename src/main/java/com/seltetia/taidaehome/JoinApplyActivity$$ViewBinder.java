/*
 * Binds the agreement screen's back arrow, title, checkbox and next button to a JoinApplyActivity,
 * routing clicks on the three clickable views to its onViewClicked. unbind nulls the four fields.
 */
package com.seltetia.taidaehome;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class JoinApplyActivity$$ViewBinder<T extends JoinApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws with the quoted field name if the id is missing from the
    // layout, so a broken layout fails during bind.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The checkbox also gets a click listener. Its checked state still toggles on its own; the
    // next button's handler reads it later.
    view = finder.findRequiredView(source, R.id.checkbox_join, "field 'checkboxJoin' and method 'onViewClicked'");
    target.checkboxJoin = finder.castView(view, R.id.checkbox_join, "field 'checkboxJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_join, "field 'nextJoin' and method 'onViewClicked'");
    target.nextJoin = finder.castView(view, R.id.next_join, "field 'nextJoin'");
    // The listener is debounced, so a double tap on next starts JoinActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.checkboxJoin = null;
    target.nextJoin = null;
  }
}
