/*
 * Wires the views of the payment screen's layout into WxPayActivity. bind looks up each id in the
 * source and casts it into the matching field of the target. For the back arrow, the pay button
 * and the two payment-method rows, it also attaches a click handler that forwards to the target's
 * onViewClicked. unbind nulls the same nine fields so the activity stops holding view references,
 * and bind must run before any of those fields is read.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WxPayActivity$$ViewBinder<T extends WxPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // missing from the layout, so a renamed id shows up at bind time instead of as a null field
    // later.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.go_pay, "field 'goPay' and method 'onViewClicked'");
    target.goPay = finder.castView(view, R.id.go_pay, "field 'goPay'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both payment-method rows share the same onViewClicked entry point as the buttons, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.alipay_layout, "field 'alipayLayout' and method 'onViewClicked'");
    target.alipayLayout = finder.castView(view, R.id.alipay_layout, "field 'alipayLayout'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_des, "field 'orderDes'");
    target.orderDes = finder.castView(view, R.id.order_des, "field 'orderDes'");
    view = finder.findRequiredView(source, R.id.order_total, "field 'orderTotal'");
    target.orderTotal = finder.castView(view, R.id.order_total, "field 'orderTotal'");
    view = finder.findRequiredView(source, R.id.pay_way, "field 'payWay'");
    target.payWay = finder.castView(view, R.id.pay_way, "field 'payWay'");
    view = finder.findRequiredView(source, R.id.pay_way2, "field 'payWay2'");
    target.payWay2 = finder.castView(view, R.id.pay_way2, "field 'payWay2'");
    view = finder.findRequiredView(source, R.id.wxpay_layout, "field 'wxpayLayout' and method 'onViewClicked'");
    target.wxpayLayout = finder.castView(view, R.id.wxpay_layout, "field 'wxpayLayout'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field that bind set; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.goPay = null;
    target.alipayLayout = null;
    target.orderDes = null;
    target.orderTotal = null;
    target.payWay = null;
    target.payWay2 = null;
    target.wxpayLayout = null;
  }
}
