/*
 * Connects the views of AppraiseOrderActivity's layout to its fields and sends their clicks back
 * to it. bind finds each view by id in source, casts it to the field's type and stores it on the
 * target. The back arrow, the submit control and the image picker also get a
 * DebouncingOnClickListener that forwards to target.onViewClicked, where the click is sorted by
 * view id. unbind sets the same nine fields back to null, dropping the references bind stored.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AppraiseOrderActivity$$ViewBinder<T extends AppraiseOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text in each call names the field, and the method where there is one, in the error
   * raised when a view is missing from source or cannot be cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.appraise_edit, "field 'appraiseEdit'");
    target.appraiseEdit = finder.castView(view, R.id.appraise_edit, "field 'appraiseEdit'");
    view = finder.findRequiredView(source, R.id.select_check, "field 'selectCheck'");
    target.selectCheck = finder.castView(view, R.id.select_check, "field 'selectCheck'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.select_img, "field 'selectImg' and method 'onViewClicked'");
    target.selectImg = finder.castView(view, R.id.select_img, "field 'selectImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.text_number, "field 'textNumber'");
    target.textNumber = finder.castView(view, R.id.text_number, "field 'textNumber'");
    view = finder.findRequiredView(source, R.id.appraiseimgrecycler, "field 'appraiseimgrecycler'");
    target.appraiseimgrecycler = finder.castView(view, R.id.appraiseimgrecycler, "field 'appraiseimgrecycler'");
  }

  /**
   * Clears the fields in the order bind set them; the click listeners are not removed from the
   * views.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.ratingbar = null;
    target.appraiseEdit = null;
    target.selectCheck = null;
    target.submit = null;
    target.selectImg = null;
    target.textNumber = null;
    target.appraiseimgrecycler = null;
  }
}
