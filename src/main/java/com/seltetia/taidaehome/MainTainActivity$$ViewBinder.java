/*
 * Connects the views of the maintenance activity to its fields and routes their clicks back to it.
 * `bind` looks up each view in `source` by resource id and assigns it to the matching
 * package-private field of `target`. For seven of the sixteen views it also installs a click
 * listener that forwards to `target.onViewClicked`. `unbind` clears the same sixteen fields but
 * leaves the listeners on the views. `bind` must run after the activity's layout is set, or the
 * lookups fail.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on `MainTainActivity` or a subclass, so it can write the target's package-private view
 * fields directly from this package.
 */
public class MainTainActivity$$ViewBinder<T extends MainTainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener is attached right after its lookup,
    // before `view` is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The debouncing listener in ButterKnife drops rapid repeat taps, so a double tap reaches
    // `onViewClicked` once. Every forwarding listener here passes the clicked view, and the target
    // tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // `tv_title` is bound as a field only and gets no click listener.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.maintain_contentedit, "field 'maintainContentedit'");
    target.maintainContentedit = finder.castView(view, R.id.maintain_contentedit, "field 'maintainContentedit'");
    // The field name `amaintainAddress` differs from the id `maintain_address`; the pairing is
    // fixed here, so renaming either side needs this line changed too.
    view = finder.findRequiredView(source, R.id.maintain_address, "field 'amaintainAddress'");
    target.amaintainAddress = finder.castView(view, R.id.maintain_address, "field 'amaintainAddress'");
    view = finder.findRequiredView(source, R.id.maintain_phone, "field 'maintainPhone'");
    target.maintainPhone = finder.castView(view, R.id.maintain_phone, "field 'maintainPhone'");
    view = finder.findRequiredView(source, R.id.phone_textview, "field 'phoneTextview' and method 'onViewClicked'");
    target.phoneTextview = finder.castView(view, R.id.phone_textview, "field 'phoneTextview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // `timer_selector` is bound without a listener.
    view = finder.findRequiredView(source, R.id.timer_selector, "field 'timerSelector'");
    target.timerSelector = finder.castView(view, R.id.timer_selector, "field 'timerSelector'");
    view = finder.findRequiredView(source, R.id.maintain_log, "field 'maintainLog' and method 'onViewClicked'");
    target.maintainLog = finder.castView(view, R.id.maintain_log, "field 'maintainLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_textview2, "field 'phoneTextview2' and method 'onViewClicked'");
    target.phoneTextview2 = finder.castView(view, R.id.phone_textview2, "field 'phoneTextview2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // `select_city` only displays text, which the city picker's callback writes into it, so it
    // needs no listener.
    view = finder.findRequiredView(source, R.id.select_city, "field 'selectCity'");
    target.selectCity = finder.castView(view, R.id.select_city, "field 'selectCity'");
    view = finder.findRequiredView(source, R.id.attemtion_relative, "field 'attemtionRelative' and method 'onViewClicked'");
    target.attemtionRelative = finder.castView(view, R.id.attemtion_relative, "field 'attemtionRelative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and its two arrows are toggled by the click on `attemtion_relative`, so they are
    // bound without listeners of their own.
    view = finder.findRequiredView(source, R.id.attention_linearlayout, "field 'attentionLinearlayout'");
    target.attentionLinearlayout = finder.castView(view, R.id.attention_linearlayout, "field 'attentionLinearlayout'");
    view = finder.findRequiredView(source, R.id.attention_arrow, "field 'attentionArrow'");
    target.attentionArrow = finder.castView(view, R.id.attention_arrow, "field 'attentionArrow'");
    view = finder.findRequiredView(source, R.id.attention_arrow_right, "field 'attentionArrowRight'");
    target.attentionArrowRight = finder.castView(view, R.id.attention_arrow_right, "field 'attentionArrowRight'");
    view = finder.findRequiredView(source, R.id.maintain_relative, "field 'maintainRelative' and method 'onViewClicked'");
    target.maintainRelative = finder.castView(view, R.id.maintain_relative, "field 'maintainRelative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.maintainContentedit = null;
    target.amaintainAddress = null;
    target.maintainPhone = null;
    target.phoneTextview = null;
    target.timerSelector = null;
    target.maintainLog = null;
    target.phoneTextview2 = null;
    target.submitBtn = null;
    target.selectCity = null;
    target.attemtionRelative = null;
    target.attentionLinearlayout = null;
    target.attentionArrow = null;
    target.attentionArrowRight = null;
    target.maintainRelative = null;
  }
}
