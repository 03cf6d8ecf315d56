/*
 * Connects GetCommentActivity's fields to its layout. bind finds each required view by id, casts
 * it to the field's type and assigns it, and only leftback gets a click listener, which calls the
 * target's no-argument onViewClicked. The four rating buttons, their group and the list are bound
 * only as fields; the activity adds its own check-change listener and layout manager afterwards.
 * unbind nulls all eight fields.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GetCommentActivity$$ViewBinder<T extends GetCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If this id is not in the bound layout, findRequiredView fails, and its error uses the quoted
    // text to name the field and method.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // No view is passed on because the target's handler takes no argument and only finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.all_evaluation, "field 'allEvaluation'");
    target.allEvaluation = finder.castView(view, R.id.all_evaluation, "field 'allEvaluation'");
    view = finder.findRequiredView(source, R.id.good_evaluation, "field 'goodEvaluation'");
    target.goodEvaluation = finder.castView(view, R.id.good_evaluation, "field 'goodEvaluation'");
    view = finder.findRequiredView(source, R.id.center_evaluation, "field 'centerEvaluation'");
    target.centerEvaluation = finder.castView(view, R.id.center_evaluation, "field 'centerEvaluation'");
    view = finder.findRequiredView(source, R.id.bad_evaluation, "field 'badEvaluation'");
    target.badEvaluation = finder.castView(view, R.id.bad_evaluation, "field 'badEvaluation'");
    // The group is bound apart from its buttons so that the activity can listen for selection
    // changes on the group.
    view = finder.findRequiredView(source, R.id.evaluation_radiogroup, "field 'evaluationRadiogroup'");
    target.evaluationRadiogroup = finder.castView(view, R.id.evaluation_radiogroup, "field 'evaluationRadiogroup'");
    view = finder.findRequiredView(source, R.id.evaluation_recycler, "field 'evaluationRecycler'");
    target.evaluationRecycler = finder.castView(view, R.id.evaluation_recycler, "field 'evaluationRecycler'");
  }

  /**
   * Only the field references are cleared; the listener set on leftback stays on the view.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.allEvaluation = null;
    target.goodEvaluation = null;
    target.centerEvaluation = null;
    target.badEvaluation = null;
    target.evaluationRadiogroup = null;
    target.evaluationRecycler = null;
  }
}
