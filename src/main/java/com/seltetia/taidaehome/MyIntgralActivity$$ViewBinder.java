/*
 * Connects the views of one inflated layout to the fields of a MyIntgralActivity, and later
 * disconnects them. bind looks up 24 views by resource id in source through the Finder, casts each
 * one to its field's type and stores it on target. Seven of those views also get a click listener
 * that calls the target's onViewClicked with the clicked view. unbind sets the same 24 fields back
 * to null, so the fields can be read only between a bind and the matching unbind.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound on T lets the binder serve a subclass too, because every write goes to a field
 * declared by MyIntgralActivity.
 */
public class MyIntgralActivity$$ViewBinder<T extends MyIntgralActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found, cast and stored on its own. A missing or mistyped view throws at that
   * step, which leaves the fields before it set and the ones after it untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id. The quoted text only feeds
    // that error message, naming the field and the method that needed the view.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    // castView converts the found view to the field's declared type, and throws with the quoted
    // text if the view is of another type, such as an ImageView id bound to a Button field.
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // DebouncingOnClickListener drops a click that comes before the main thread has run the
    // re-enable post queued by the previous click, so a quick double tap reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the view that was clicked; onViewClicked tells the seven click-bound views apart
        // by its id.
        target.onViewClicked(p0);
      }
    });
    // Views without a listener are only stored on the target; the activity decides what happens to
    // them.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.integral_record, "field 'integralRecord' and method 'onViewClicked'");
    target.integralRecord = finder.castView(view, R.id.integral_record, "field 'integralRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onViewClicked'");
    target.withdraw = finder.castView(view, R.id.withdraw, "field 'withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_integral, "field 'myIntegral'");
    target.myIntegral = finder.castView(view, R.id.my_integral, "field 'myIntegral'");
    view = finder.findRequiredView(source, R.id.integral_recycler, "field 'integralRecycler'");
    target.integralRecycler = finder.castView(view, R.id.integral_recycler, "field 'integralRecycler'");
    view = finder.findRequiredView(source, R.id.all_integral, "field 'allIntegral'");
    target.allIntegral = finder.castView(view, R.id.all_integral, "field 'allIntegral'");
    view = finder.findRequiredView(source, R.id.tab_intgral_layout, "field 'tabIntgralLayout'");
    target.tabIntgralLayout = finder.castView(view, R.id.tab_intgral_layout, "field 'tabIntgralLayout'");
    view = finder.findRequiredView(source, R.id.integral_recode, "field 'integralRecode'");
    target.integralRecode = finder.castView(view, R.id.integral_recode, "field 'integralRecode'");
    view = finder.findRequiredView(source, R.id.my_withdraw_relative, "field 'myWithdrawRelative'");
    target.myWithdrawRelative = finder.castView(view, R.id.my_withdraw_relative, "field 'myWithdrawRelative'");
    view = finder.findRequiredView(source, R.id.wachat_address, "field 'wachatAddress' and method 'onViewClicked'");
    target.wachatAddress = finder.castView(view, R.id.wachat_address, "field 'wachatAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bankaccount, "field 'bankaccount' and method 'onViewClicked'");
    target.bankaccount = finder.castView(view, R.id.bankaccount, "field 'bankaccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.withdraw_edit, "field 'withdrawEdit'");
    target.withdrawEdit = finder.castView(view, R.id.withdraw_edit, "field 'withdrawEdit'");
    view = finder.findRequiredView(source, R.id.bankaccount_edit, "field 'bankaccountEdit'");
    target.bankaccountEdit = finder.castView(view, R.id.bankaccount_edit, "field 'bankaccountEdit'");
    view = finder.findRequiredView(source, R.id.withdrawal_relative, "field 'withdrawalRelative' and method 'onViewClicked'");
    target.withdrawalRelative = finder.castView(view, R.id.withdrawal_relative, "field 'withdrawalRelative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wathdrawal_text1, "field 'wathdrawalText1'");
    target.wathdrawalText1 = finder.castView(view, R.id.wathdrawal_text1, "field 'wathdrawalText1'");
    view = finder.findRequiredView(source, R.id.wathdrawal_text2, "field 'wathdrawalText2'");
    target.wathdrawalText2 = finder.castView(view, R.id.wathdrawal_text2, "field 'wathdrawalText2'");
    view = finder.findRequiredView(source, R.id.attention_arrow, "field 'attentionArrow'");
    target.attentionArrow = finder.castView(view, R.id.attention_arrow, "field 'attentionArrow'");
    view = finder.findRequiredView(source, R.id.attention_arrow_right, "field 'attentionArrowRight'");
    target.attentionArrowRight = finder.castView(view, R.id.attention_arrow_right, "field 'attentionArrowRight'");
    view = finder.findRequiredView(source, R.id.layout_bankaccount, "field 'layoutBankaccount'");
    target.layoutBankaccount = finder.castView(view, R.id.layout_bankaccount, "field 'layoutBankaccount'");
    view = finder.findRequiredView(source, R.id.maintain_log, "field 'maintainLog' and method 'onViewClicked'");
    target.maintainLog = finder.castView(view, R.id.maintain_log, "field 'maintainLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_progressbar, "field 'relaProgressbar'");
    target.relaProgressbar = finder.castView(view, R.id.rela_progressbar, "field 'relaProgressbar'");
    view = finder.findRequiredView(source, R.id.integral_relative, "field 'integralRelative'");
    target.integralRelative = finder.castView(view, R.id.integral_relative, "field 'integralRelative'");
  }

  /**
   * Drops every reference that bind stored, all 24 fields, so the activity no longer holds the
   * view tree. The click listeners stay attached to the views themselves, and a field read after
   * this returns null.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.integralRecord = null;
    target.withdraw = null;
    target.myIntegral = null;
    target.integralRecycler = null;
    target.allIntegral = null;
    target.tabIntgralLayout = null;
    target.integralRecode = null;
    target.myWithdrawRelative = null;
    target.wachatAddress = null;
    target.bankaccount = null;
    target.username = null;
    target.withdrawEdit = null;
    target.bankaccountEdit = null;
    target.withdrawalRelative = null;
    target.wathdrawalText1 = null;
    target.wathdrawalText2 = null;
    target.attentionArrow = null;
    target.attentionArrowRight = null;
    target.layoutBankaccount = null;
    target.maintainLog = null;
    target.relaProgressbar = null;
    target.integralRelative = null;
  }
}
