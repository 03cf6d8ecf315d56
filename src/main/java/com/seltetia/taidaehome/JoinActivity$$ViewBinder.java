/*
 * Binds the join form's views to the matching fields of a JoinActivity and wires its back arrow
 * and submit button to that activity's onViewClicked. bind looks each view up by id in the source,
 * casts it to the field's declared type and stores it. unbind later sets the same ten fields back
 * to null, so the fields can only be used between the two calls.
 */
package com.seltetia.taidaehome;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class JoinActivity$$ViewBinder<T extends JoinActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the inflated layout, and the quoted text names
   * the field in that error. A layout missing any of these ids therefore fails during bind rather
   * than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'Nickname'");
    target.Nickname = finder.castView(view, R.id.nickname, "field 'Nickname'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.tvResult, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tvResult, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap on submit reaches onViewClicked once. The handler tells the two buttons
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit_btn, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
  }

  /**
   * Clears every field that bind set, the same ten, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.Nickname = null;
    target.address = null;
    target.phone = null;
    target.spinner = null;
    target.tvResult = null;
    target.leftback = null;
    target.submit = null;
    target.name = null;
    target.description = null;
  }
}
