/*
 * Connects AfterSaleActivity's view fields to the inflated layout and wires its click handling.
 * bind looks up each view by resource id, casts it to the field's type and stores it on the
 * target. Five of these views also get a listener that forwards to the target's single
 * onViewClicked, which tells them apart by id. unbind later sets the same eleven fields back to
 * null, so it is meant to run after bind.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound T extends AfterSaleActivity, so the casts below assign straight into that activity's
 * package-visible fields, or a subclass's.
 */
public class AfterSaleActivity$$ViewBinder<T extends AfterSaleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description when source has no view with
    // this id, so a layout missing select_img stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.select_img, "field 'selectImg' and method 'onViewClicked'");
    target.selectImg = finder.castView(view, R.id.select_img, "field 'selectImg'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // recycler, tvTitle, the two order fields, the edit box and the counter are bound without
    // listeners; only selectImg, submit, leftback and the two phone views forward clicks.
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_number, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.problemdescription_edit, "field 'problemdescriptionEdit'");
    target.problemdescriptionEdit = finder.castView(view, R.id.problemdescription_edit, "field 'problemdescriptionEdit'");
    view = finder.findRequiredView(source, R.id.text_number, "field 'textNumber'");
    target.textNumber = finder.castView(view, R.id.text_number, "field 'textNumber'");
    view = finder.findRequiredView(source, R.id.phone_textview, "field 'phoneTextview' and method 'onViewClicked'");
    target.phoneTextview = finder.castView(view, R.id.phone_textview, "field 'phoneTextview'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_textview2, "field 'phoneTextview2' and method 'onViewClicked'");
    target.phoneTextview2 = finder.castView(view, R.id.phone_textview2, "field 'phoneTextview2'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Drops the target's references to every view that bind stored, so the activity no longer holds
   * them after unbinding.
   */
  @Override public void unbind(T target) {
    target.selectImg = null;
    target.submit = null;
    target.recycler = null;
    target.leftback = null;
    target.tvTitle = null;
    target.orderTime = null;
    target.orderNumber = null;
    target.problemdescriptionEdit = null;
    target.textNumber = null;
    target.phoneTextview = null;
    target.phoneTextview2 = null;
  }
}
