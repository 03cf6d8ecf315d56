/*
 * Binds the views of the password-change screen onto ChangePwdViewActivity's fields and wires its
 * submit button, following ButterKnife's ViewBinder contract. bind runs once the layout is set,
 * and unbind clears the same fields afterwards. Each findRequiredView fails if the id is missing
 * from the layout, and castView converts the view to the field's declared type.
 */
package com.seltetia.taidaehome;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChangePwdViewActivity$$ViewBinder<T extends ChangePwdViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oldpwdWrapper, "field 'oldpwdWrapper'");
    target.oldpwdWrapper = finder.castView(view, R.id.oldpwdWrapper, "field 'oldpwdWrapper'");
    view = finder.findRequiredView(source, R.id.newpwdWrapper, "field 'newpwdWrapper'");
    target.newpwdWrapper = finder.castView(view, R.id.newpwdWrapper, "field 'newpwdWrapper'");
    view = finder.findRequiredView(source, R.id.againWrapper, "field 'againWrapper'");
    target.againWrapper = finder.castView(view, R.id.againWrapper, "field 'againWrapper'");
    view = finder.findRequiredView(source, R.id.changepwd_btn, "field 'changepwdBtn' and method 'onViewClicked'");
    target.changepwdBtn = finder.castView(view, R.id.changepwd_btn, "field 'changepwdBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap produces at most one
    // onViewClicked call and one network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollview_ameter, "field 'scrollviewAmeter'");
    target.scrollviewAmeter = finder.castView(view, R.id.scrollview_ameter, "field 'scrollviewAmeter'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field releases the view tree after teardown. Any field added to bind must
    // also be cleared here.
    target.oldpwdWrapper = null;
    target.newpwdWrapper = null;
    target.againWrapper = null;
    target.changepwdBtn = null;
    target.scrollviewAmeter = null;
  }
}
