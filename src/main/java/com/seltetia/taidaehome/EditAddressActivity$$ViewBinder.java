/*
 * Wires the thirteen views of the address-editing layout to the matching fields of
 * EditAddressActivity and gives seven of them a debounced click handler that calls onViewClicked.
 * The tapped view is passed along, so the activity tells the seven apart by id. Lookups run in
 * order and stop with an error at the first required id that is not found. unbind nulls every
 * field that bind set.
 */
package com.seltetia.taidaehome;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditAddressActivity$$ViewBinder<T extends EditAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method and is used in the error message
    // when the id is missing.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // Each clickable view gets its own listener object, but all forward the clicked view p0, so
    // the switch in onViewClicked chooses the branch by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_username, "field 'addUsername'");
    target.addUsername = finder.castView(view, R.id.add_username, "field 'addUsername'");
    // The TextInputLayout wrapper is bound apart from its EditText; the activity reads the text
    // and shows validation errors through the wrapper.
    view = finder.findRequiredView(source, R.id.addusernameWrapper, "field 'addusernameWrapper'");
    target.addusernameWrapper = finder.castView(view, R.id.addusernameWrapper, "field 'addusernameWrapper'");
    view = finder.findRequiredView(source, R.id.username_delet, "field 'usernameDelet' and method 'onViewClicked'");
    target.usernameDelet = finder.castView(view, R.id.username_delet, "field 'usernameDelet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two checkboxes get click listeners, not checked-change listeners, so the handler runs
    // after the box has already toggled and sees its new state.
    view = finder.findRequiredView(source, R.id.checkbox_sir, "field 'checkboxSir' and method 'onViewClicked'");
    target.checkboxSir = finder.castView(view, R.id.checkbox_sir, "field 'checkboxSir'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_lady, "field 'checkboxLady' and method 'onViewClicked'");
    target.checkboxLady = finder.castView(view, R.id.checkbox_lady, "field 'checkboxLady'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_phone, "field 'addPhone'");
    target.addPhone = finder.castView(view, R.id.add_phone, "field 'addPhone'");
    view = finder.findRequiredView(source, R.id.addphonewrapper, "field 'addphonewrapper'");
    target.addphonewrapper = finder.castView(view, R.id.addphonewrapper, "field 'addphonewrapper'");
    view = finder.findRequiredView(source, R.id.phone_delet, "field 'phoneDelet' and method 'onViewClicked'");
    target.phoneDelet = finder.castView(view, R.id.phone_delet, "field 'phoneDelet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_address, "field 'addAddress'");
    target.addAddress = finder.castView(view, R.id.add_address, "field 'addAddress'");
    view = finder.findRequiredView(source, R.id.address_wrapper, "field 'addressWrapper'");
    target.addressWrapper = finder.castView(view, R.id.address_wrapper, "field 'addressWrapper'");
    // Save and delete go through the same onViewClicked as the back arrow and clear buttons.
    view = finder.findRequiredView(source, R.id.address_save, "field 'addressSave' and method 'onViewClicked'");
    target.addressSave = finder.castView(view, R.id.address_save, "field 'addressSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_delete, "field 'addressDelete' and method 'onViewClicked'");
    target.addressDelete = finder.castView(view, R.id.address_delete, "field 'addressDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears all thirteen fields set in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.addUsername = null;
    target.addusernameWrapper = null;
    target.usernameDelet = null;
    target.checkboxSir = null;
    target.checkboxLady = null;
    target.addPhone = null;
    target.addphonewrapper = null;
    target.phoneDelet = null;
    target.addAddress = null;
    target.addressWrapper = null;
    target.addressSave = null;
    target.addressDelete = null;
  }
}
