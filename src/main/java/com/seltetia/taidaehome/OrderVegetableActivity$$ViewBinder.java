/*
 * Connects OrderVegetableActivity's layout views to its fields and sends taps on three views to
 * its one onViewClicked handler. bind looks up each required view in the source, casts it into the
 * matching target field, and attaches a forwarding click listener to leftback, submit_order and
 * address_card. unbind clears the fields again. bind must run before the activity reads any of
 * these fields.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OrderVegetableActivity$$ViewBinder<T extends OrderVegetableActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // binding stops at a missing leftback rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The listener passes the tapped view on, so onViewClicked tells the three sources apart by
    // id. The debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_name, "field 'userinfoName'");
    target.userinfoName = finder.castView(view, R.id.userinfo_name, "field 'userinfoName'");
    view = finder.findRequiredView(source, R.id.userinfo_phone, "field 'userinfoPhone'");
    target.userinfoPhone = finder.castView(view, R.id.userinfo_phone, "field 'userinfoPhone'");
    view = finder.findRequiredView(source, R.id.userinfo_address, "field 'userinfoAddress'");
    target.userinfoAddress = finder.castView(view, R.id.userinfo_address, "field 'userinfoAddress'");
    view = finder.findRequiredView(source, R.id.shopimg_recycler, "field 'shopimgRecycler'");
    target.shopimgRecycler = finder.castView(view, R.id.shopimg_recycler, "field 'shopimgRecycler'");
    view = finder.findRequiredView(source, R.id.shop_number, "field 'shopNumber'");
    target.shopNumber = finder.castView(view, R.id.shop_number, "field 'shopNumber'");
    view = finder.findRequiredView(source, R.id.prices_text, "field 'pricesText'");
    target.pricesText = finder.castView(view, R.id.prices_text, "field 'pricesText'");
    view = finder.findRequiredView(source, R.id.submit_order, "field 'submitOrder' and method 'onViewClicked'");
    target.submitOrder = finder.castView(view, R.id.submit_order, "field 'submitOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remarks_edittext, "field 'remarksEdittext'");
    target.remarksEdittext = finder.castView(view, R.id.remarks_edittext, "field 'remarksEdittext'");
    view = finder.findRequiredView(source, R.id.timeout, "field 'timeout'");
    target.timeout = finder.castView(view, R.id.timeout, "field 'timeout'");
    view = finder.findRequiredView(source, R.id.gift_cardview, "field 'giftCardview'");
    target.giftCardview = finder.castView(view, R.id.gift_cardview, "field 'giftCardview'");
    view = finder.findRequiredView(source, R.id.gift_img, "field 'giftImg'");
    target.giftImg = finder.castView(view, R.id.gift_img, "field 'giftImg'");
    view = finder.findRequiredView(source, R.id.gift_name, "field 'giftName'");
    target.giftName = finder.castView(view, R.id.gift_name, "field 'giftName'");
    view = finder.findRequiredView(source, R.id.deliveryFee, "field 'DeliveryFee'");
    target.DeliveryFee = finder.castView(view, R.id.deliveryFee, "field 'DeliveryFee'");
    // address_card has no field in the target. It is looked up only to attach the click listener,
    // so unbind has nothing of its own to clear for it.
    view = finder.findRequiredView(source, R.id.address_card, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls each bound field so the activity no longer refers to the views. The listeners set in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.userinfoName = null;
    target.userinfoPhone = null;
    target.userinfoAddress = null;
    target.shopimgRecycler = null;
    target.shopNumber = null;
    target.pricesText = null;
    target.submitOrder = null;
    target.remarksEdittext = null;
    target.timeout = null;
    target.giftCardview = null;
    target.giftImg = null;
    target.giftName = null;
    target.DeliveryFee = null;
  }
}
