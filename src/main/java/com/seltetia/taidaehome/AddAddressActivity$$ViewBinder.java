/*
 * Connects the AddAddressActivity's layout views to its fields and click handling. The bind method
 * runs once per binding: for each view id it looks up the view in the source, casts it into the
 * matching field on the target, and for nine of the views attaches a click listener. Each of those
 * listeners forwards the clicked view to the target's single onViewClicked method, which tells the
 * views apart by id. The unbind method undoes the field side of this by nulling the same nineteen
 * fields, so it is meant to run after bind, when the target's views are no longer in use.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound type T can be AddAddressActivity or a subclass, so one binder serves the activity type
 * and anything extending it; every field it writes must stay non-private on the activity.
 */
public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each listener is attached to the view just
        // found, so the lookup, cast and listener lines for an id must stay together and in that
        // order.
        View view;
        // findRequiredView fails when the id is missing from the source, and the description
        // string names the field and method in that failure, so a renamed field or id should be
        // updated in the string as well.
        view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
        target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap on a button reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no listener, such as this input field and its wrapper, are only stored; the
        // activity reads their text itself when saving.
        view = finder.findRequiredView(source, R.id.add_username, "field 'addUsername'");
        target.addUsername = finder.castView(view, R.id.add_username, "field 'addUsername'");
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
        view = finder.findRequiredView(source, R.id.ll_username, "field 'llUsername'");
        target.llUsername = finder.castView(view, R.id.ll_username, "field 'llUsername'");
        // The two option boxes each send their click to onViewClicked, which reads their checked
        // state to keep them mutually exclusive.
        view = finder.findRequiredView(source, R.id.checkbox_sir, "field 'checkboxSir' and method 'onViewClicked'");
        target.checkboxSir = finder.castView(view, R.id.checkbox_sir, "field 'checkboxSir'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_sir, "field 'tvSir'");
        target.tvSir = finder.castView(view, R.id.tv_sir, "field 'tvSir'");
        view = finder.findRequiredView(source, R.id.checkbox_lady, "field 'checkboxLady' and method 'onViewClicked'");
        target.checkboxLady = finder.castView(view, R.id.checkbox_lady, "field 'checkboxLady'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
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
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.add_address, "field 'addAddress'");
        target.addAddress = finder.castView(view, R.id.add_address, "field 'addAddress'");
        view = finder.findRequiredView(source, R.id.address_wrapper, "field 'addressWrapper'");
        target.addressWrapper = finder.castView(view, R.id.address_wrapper, "field 'addressWrapper'");
        // The save button's click is where the activity validates the form and submits it, so this
        // listener is the entry point for the whole save flow.
        view = finder.findRequiredView(source, R.id.changeaddress_save, "field 'changeaddressSave' and method 'onViewClicked'");
        target.changeaddressSave = finder.castView(view, R.id.changeaddress_save, "field 'changeaddressSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.checkbox_kaifaqu, "field 'checkboxKaifaqu' and method 'onViewClicked'");
        target.checkboxKaifaqu = finder.castView(view, R.id.checkbox_kaifaqu, "field 'checkboxKaifaqu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.checkbox_shengtaic, "field 'checkboxShengtaic' and method 'onViewClicked'");
        target.checkboxShengtaic = finder.castView(view, R.id.checkbox_shengtaic, "field 'checkboxShengtaic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last bound view opens the region picker through onViewClicked.
        view = finder.findRequiredView(source, R.id.select_address, "field 'selectAddress' and method 'onViewClicked'");
        target.selectAddress = finder.castView(view, R.id.select_address, "field 'selectAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls every field that bind assigned, so the target no longer holds the views; the listeners
     * set in bind stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.leftback = null;
        target.addUsername = null;
        target.addusernameWrapper = null;
        target.usernameDelet = null;
        target.llUsername = null;
        target.checkboxSir = null;
        target.tvSir = null;
        target.checkboxLady = null;
        target.tvPhone = null;
        target.addPhone = null;
        target.addphonewrapper = null;
        target.phoneDelet = null;
        target.tvAddress = null;
        target.addAddress = null;
        target.addressWrapper = null;
        target.changeaddressSave = null;
        target.checkboxKaifaqu = null;
        target.checkboxShengtaic = null;
        target.selectAddress = null;
    }
}
