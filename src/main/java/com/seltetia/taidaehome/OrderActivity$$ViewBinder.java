/*
 * Connects an OrderActivity instance to the views of its inflated layout. bind looks up each view
 * by resource id, casts it to the field's type and stores it in the target, and wires three click
 * handlers to onViewClicked. unbind undoes this by nulling the same fourteen fields, so it is
 * meant to run after bind, once the views are no longer needed.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description text if the layout has no
    // view with this id, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession and forwards
    // the rest to onViewClicked, which tells the buttons apart by view id.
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
    // The submit button shares onViewClicked with the back icon and the address card.
    view = finder.findRequiredView(source, R.id.submit_order, "field 'submitOrder' and method 'onViewClicked'");
    target.submitOrder = finder.castView(view, R.id.submit_order, "field 'submitOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_card, "field 'addressCard' and method 'onViewClicked'");
    target.addressCard = finder.castView(view, R.id.address_card, "field 'addressCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chef_spinner, "field 'chefSpinner'");
    target.chefSpinner = finder.castView(view, R.id.chef_spinner, "field 'chefSpinner'");
    view = finder.findRequiredView(source, R.id.remarks_edittext, "field 'remarksEdittext'");
    target.remarksEdittext = finder.castView(view, R.id.remarks_edittext, "field 'remarksEdittext'");
    view = finder.findRequiredView(source, R.id.select_chef, "field 'selectChef'");
    target.selectChef = finder.castView(view, R.id.select_chef, "field 'selectChef'");
    view = finder.findRequiredView(source, R.id.timeout, "field 'timeout'");
    target.timeout = finder.castView(view, R.id.timeout, "field 'timeout'");
    view = finder.findRequiredView(source, R.id.tvResult, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tvResult, "field 'tvResult'");
  }

  @Override
  public void unbind(T target) {
    target.leftback = null;
    target.userinfoName = null;
    target.userinfoPhone = null;
    target.userinfoAddress = null;
    target.shopimgRecycler = null;
    target.shopNumber = null;
    target.pricesText = null;
    target.submitOrder = null;
    target.addressCard = null;
    target.chefSpinner = null;
    target.remarksEdittext = null;
    target.selectChef = null;
    target.timeout = null;
    target.tvResult = null;
  }
}
