/*
 * Connects EvaluteActivity's nine annotated view fields to the inflated layout and routes clicks
 * on the back arrow, the rating bar and the submit area to the activity's single onViewClicked
 * handler, which tells them apart by view id. unbind clears every field again. Each lookup is
 * required, so a layout lacking any of these ids fails during bind instead of leaving a null
 * field.
 */
package com.seltetia.taidaehome;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EvaluteActivity$$ViewBinder<T extends EvaluteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back arrow gets both its field and a debounced listener, so repeated fast taps reach
    // onViewClicked once.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The rating bar is wired to onViewClicked too, although the star changes themselves are
    // handled by the listener set in onCreate.
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar' and method 'onViewClicked'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.serviceer_number, "field 'serviceerNumber'");
    target.serviceerNumber = finder.castView(view, R.id.serviceer_number, "field 'serviceerNumber'");
    view = finder.findRequiredView(source, R.id.evalute_edit, "field 'evaluteEdit'");
    target.evaluteEdit = finder.castView(view, R.id.evalute_edit, "field 'evaluteEdit'");
    // The submit area's listener is the one that triggers validation and sending in the activity.
    view = finder.findRequiredView(source, R.id.submit_layout, "field 'submitLayout' and method 'onViewClicked'");
    target.submitLayout = finder.castView(view, R.id.submit_layout, "field 'submitLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scores_text, "field 'scoresText'");
    target.scoresText = finder.castView(view, R.id.scores_text, "field 'scoresText'");
    view = finder.findRequiredView(source, R.id.submit_img, "field 'submitImg'");
    target.submitImg = finder.castView(view, R.id.submit_img, "field 'submitImg'");
    view = finder.findRequiredView(source, R.id.service_content, "field 'serviceContent'");
    target.serviceContent = finder.castView(view, R.id.service_content, "field 'serviceContent'");
  }

  /**
   * Clearing all nine fields lets the views be collected after the activity is done with them.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.ratingbar = null;
    target.serviceerNumber = null;
    target.evaluteEdit = null;
    target.submitLayout = null;
    target.scoresText = null;
    target.submitImg = null;
    target.serviceContent = null;
  }
}
