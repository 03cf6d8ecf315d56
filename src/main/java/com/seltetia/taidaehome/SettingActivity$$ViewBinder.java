/*
 * Looks up each required view of a SettingActivity by resource id, stores it in the matching
 * field, and attaches click listeners to the five tappable views. unbind clears the same fields
 * again. bind can only succeed after the activity's layout is set, because each findRequiredView
 * call needs its id to already exist in the view tree. Every click goes through a
 * DebouncingOnClickListener into one of the activity's two onViewClicked overloads.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity$$ViewBinder<T extends com.seltetia.taidaehome.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is absent, naming the
    // field and handler that needed it.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The back arrow calls the no-argument overload, so the tapped view is never inspected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.networking, "field 'networking' and method 'onViewClicked'");
    target.networking = finder.castView(view, R.id.networking, "field 'networking'");
    // The four setting rows and sensors share the View overload; passing p0 lets that method
    // switch on the clicked id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.changeequipmentpwd, "field 'changeequipmentpwd' and method 'onViewClicked'");
    target.changeequipmentpwd = finder.castView(view, R.id.changeequipmentpwd, "field 'changeequipmentpwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alarmsetting, "field 'alarmsetting' and method 'onViewClicked'");
    target.alarmsetting = finder.castView(view, R.id.alarmsetting, "field 'alarmsetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recordsetting, "field 'recordsetting' and method 'onViewClicked'");
    target.recordsetting = finder.castView(view, R.id.recordsetting, "field 'recordsetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sensors, "field 'sensors' and method 'onViewClicked'");
    target.sensors = finder.castView(view, R.id.sensors, "field 'sensors'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field assigned in bind so the activity no longer references its views; the click
   * listeners remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.networking = null;
    target.changeequipmentpwd = null;
    target.alarmsetting = null;
    target.recordsetting = null;
    target.sensors = null;
  }
}
