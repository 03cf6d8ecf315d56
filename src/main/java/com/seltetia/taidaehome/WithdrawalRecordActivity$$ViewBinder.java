/*
 * Connects WithdrawalRecordActivity's view fields to its layout. bind finds each view by id in
 * source, casts it to the field's type and stores it on target, and it also makes the back arrow
 * call onViewClicked. unbind clears the same five fields, so bind must run before the fields are
 * used.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WithdrawalRecordActivity$$ViewBinder<T extends WithdrawalRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout;
    // the view it finds is used for both the field and the click listener.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.withdrawal_recycler, "field 'withdrawalRecycler'");
    target.withdrawalRecycler = finder.castView(view, R.id.withdrawal_recycler, "field 'withdrawalRecycler'");
    view = finder.findRequiredView(source, R.id.rela_progressbar, "field 'relaProgressbar'");
    target.relaProgressbar = finder.castView(view, R.id.rela_progressbar, "field 'relaProgressbar'");
    view = finder.findRequiredView(source, R.id.withdraw_relative, "field 'withdraw_relative'");
    target.withdraw_relative = finder.castView(view, R.id.withdraw_relative, "field 'withdraw_relative'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity stops holding the views.
    target.leftback = null;
    target.tvTitle = null;
    target.withdrawalRecycler = null;
    target.relaProgressbar = null;
    target.withdraw_relative = null;
  }
}
