/*
 * Finds the views of ChangeEquipmentpwd's layout and stores them on its fields: the back arrow,
 * the title, the three TextInputLayout wrappers for old, new and repeated password, and the change
 * button. The back arrow and the button also get a debounced click listener that calls
 * target.onViewClicked, where the click is sorted by view id. unbind sets the six fields back to
 * null.
 */
package com.seltetia.taidaehome;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChangeEquipmentpwd$$ViewBinder<T extends ChangeEquipmentpwd> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view must exist under its id in source; the quoted text names the field in the error
   * raised when it is missing or cannot be cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.oldpwdWrapper, "field 'oldpwdWrapper'");
    target.oldpwdWrapper = finder.castView(view, R.id.oldpwdWrapper, "field 'oldpwdWrapper'");
    view = finder.findRequiredView(source, R.id.newpwdWrapper, "field 'newpwdWrapper'");
    target.newpwdWrapper = finder.castView(view, R.id.newpwdWrapper, "field 'newpwdWrapper'");
    view = finder.findRequiredView(source, R.id.againWrapper, "field 'againWrapper'");
    target.againWrapper = finder.castView(view, R.id.againWrapper, "field 'againWrapper'");
    view = finder.findRequiredView(source, R.id.changepwd_btn, "field 'changepwdBtn' and method 'onViewClicked'");
    target.changepwdBtn = finder.castView(view, R.id.changepwd_btn, "field 'changepwdBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Clears the same six fields bind filled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.oldpwdWrapper = null;
    target.newpwdWrapper = null;
    target.againWrapper = null;
    target.changepwdBtn = null;
  }
}
