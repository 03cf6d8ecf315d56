/*
 * Connects GeneralizeActivity's view fields to its layout and routes its clicks. bind looks up
 * each required view by id in the source, casts it to the field's type and assigns it to the
 * target. leftback and generalizeRelative also get a debouncing click listener that passes the
 * clicked view to target.onViewClicked, which picks the action by the view's id. unbind clears
 * every field that bind set.
 */
package com.seltetia.taidaehome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GeneralizeActivity$$ViewBinder<T extends GeneralizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted description naming the field and method, if this id
    // is not in the bound layout.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The debouncing listener ignores a click that comes before the main thread has re-enabled
    // clicks after the last one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.attention_arrow, "field 'attentionArrow'");
    target.attentionArrow = finder.castView(view, R.id.attention_arrow, "field 'attentionArrow'");
    view = finder.findRequiredView(source, R.id.generali_code, "field 'generaliCode'");
    target.generaliCode = finder.castView(view, R.id.generali_code, "field 'generaliCode'");
    view = finder.findRequiredView(source, R.id.attention_linearlayout, "field 'attentionLinearlayout'");
    target.attentionLinearlayout = finder.castView(view, R.id.attention_linearlayout, "field 'attentionLinearlayout'");
    view = finder.findRequiredView(source, R.id.attention_arrow_right, "field 'attentionArrowRight'");
    target.attentionArrowRight = finder.castView(view, R.id.attention_arrow_right, "field 'attentionArrowRight'");
    view = finder.findRequiredView(source, R.id.generalize_relative, "field 'generalizeRelative' and method 'onViewClicked'");
    target.generalizeRelative = finder.castView(view, R.id.generalize_relative, "field 'generalizeRelative'");
    // This uses the same forwarding as leftback, and onViewClicked tells the two sources apart by
    // the id of the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the seven field references are cleared here; the click listeners set in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.attentionArrow = null;
    target.generaliCode = null;
    target.attentionLinearlayout = null;
    target.attentionArrowRight = null;
    target.generalizeRelative = null;
  }
}
