/*
 * Connects the views of an OrderDetailsActivity layout to the activity's fields and sends their
 * clicks to one shared handler. bind looks up each id in the source through the Finder, casts the
 * result to the field's declared type and stores it on the target. For five of the views it also
 * installs a listener that forwards the click to target.onViewClicked, which tells them apart by
 * view id. unbind only clears the same twenty-two fields, so it belongs after bind and before the
 * target is thrown away.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class OrderDetailsActivity$$ViewBinder<T extends com.seltetia.taidaehome.OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which in Butter Knife throws an exception quoting
   * the description string when the id is absent. A layout missing any of these ids therefore
   * stops binding at that view and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup; each clickable view's listener is attached right
    // after that view is fetched, before the variable is overwritten by the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView converts the found View to the field's declared type; if the layout holds a view of
    // another class under this id, it fails here and quotes the same field description.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.detailsrecycler, "field 'detailsrecycler'");
    target.detailsrecycler = finder.castView(view, R.id.detailsrecycler, "field 'detailsrecycler'");
    view = finder.findRequiredView(source, R.id.myaddress, "field 'myaddress'");
    target.myaddress = finder.castView(view, R.id.myaddress, "field 'myaddress'");
    view = finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_number, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.shop_prices, "field 'shopPrices'");
    target.shopPrices = finder.castView(view, R.id.shop_prices, "field 'shopPrices'");
    view = finder.findRequiredView(source, R.id.prices, "field 'prices'");
    target.prices = finder.castView(view, R.id.prices, "field 'prices'");
    view = finder.findRequiredView(source, R.id.orderpay_time, "field 'orderpayTime'");
    target.orderpayTime = finder.castView(view, R.id.orderpay_time, "field 'orderpayTime'");
    view = finder.findRequiredView(source, R.id.success_img, "field 'successImg'");
    target.successImg = finder.castView(view, R.id.success_img, "field 'successImg'");
    view = finder.findRequiredView(source, R.id.cancle_img, "field 'cancleImg'");
    target.cancleImg = finder.castView(view, R.id.cancle_img, "field 'cancleImg'");
    view = finder.findRequiredView(source, R.id.refundorder_img, "field 'refundorderImg'");
    target.refundorderImg = finder.castView(view, R.id.refundorder_img, "field 'refundorderImg'");
    view = finder.findRequiredView(source, R.id.cancle_pay, "field 'canclePay'");
    target.canclePay = finder.castView(view, R.id.cancle_pay, "field 'canclePay'");
    // The description names both the field and onViewClicked because this view serves both, so an
    // error message points at both uses.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // In Butter Knife, DebouncingOnClickListener ignores a click that arrives before its re-enable
    // post has run on the main thread, so a quick double tap runs the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed on so onViewClicked can switch on its id; all five
          // listeners share that one method.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_gopay, "field 'orderGopay' and method 'onViewClicked'");
    target.orderGopay = finder.castView(view, R.id.order_gopay, "field 'orderGopay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_cancle, "field 'orderCancle' and method 'onViewClicked'");
    target.orderCancle = finder.castView(view, R.id.order_cancle, "field 'orderCancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_delete, "field 'orderDelete' and method 'onViewClicked'");
    target.orderDelete = finder.castView(view, R.id.order_delete, "field 'orderDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gift_cardview, "field 'giftCardview'");
    target.giftCardview = finder.castView(view, R.id.gift_cardview, "field 'giftCardview'");
    view = finder.findRequiredView(source, R.id.gift_img, "field 'giftImg'");
    target.giftImg = finder.castView(view, R.id.gift_img, "field 'giftImg'");
    view = finder.findRequiredView(source, R.id.gift_name, "field 'giftName'");
    target.giftName = finder.castView(view, R.id.gift_name, "field 'giftName'");
    view = finder.findRequiredView(source, R.id.staff_username, "field 'staffUsername'");
    target.staffUsername = finder.castView(view, R.id.staff_username, "field 'staffUsername'");
    // staffPhone is the only text view bound with a click handler; the activity uses that click to
    // open the dialer.
    view = finder.findRequiredView(source, R.id.staff_phone, "field 'staffPhone' and method 'onViewClicked'");
    target.staffPhone = finder.castView(view, R.id.staff_phone, "field 'staffPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every field that bind set, so the views are no longer held through the target. The click
   * listeners stay on the views, and any target code that runs after this sees null fields.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.detailsrecycler = null;
    target.myaddress = null;
    target.orderNumber = null;
    target.orderTime = null;
    target.orderStatus = null;
    target.shopPrices = null;
    target.prices = null;
    target.orderpayTime = null;
    target.successImg = null;
    target.cancleImg = null;
    target.refundorderImg = null;
    target.canclePay = null;
    target.leftback = null;
    target.orderGopay = null;
    target.orderCancle = null;
    target.orderDelete = null;
    target.giftCardview = null;
    target.giftImg = null;
    target.giftName = null;
    target.staffUsername = null;
    target.staffPhone = null;
  }
}
