/*
 * Connects EquipmentListActivity's five annotated view fields to the inflated layout and wires the
 * back arrow to the activity's click handler, then clears those fields again on unbind. bind must
 * run after the layout is set, because each lookup is required and fails when its id is absent.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EquipmentListActivity$$ViewBinder<T extends EquipmentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_menu, "field 'toolbarMenu'");
    target.toolbarMenu = finder.castView(view, R.id.toolbar_menu, "field 'toolbarMenu'");
    view = finder.findRequiredView(source, R.id.equipment_list, "field 'lineequipmentList'");
    target.lineequipmentList = finder.castView(view, R.id.equipment_list, "field 'lineequipmentList'");
    // The back arrow is both stored and given a debounced listener that forwards to onViewClicked,
    // so rapid repeat taps collapse into one call.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycler_equipment, "field 'recyclerEquipment'");
    target.recyclerEquipment = finder.castView(view, R.id.recycler_equipment, "field 'recyclerEquipment'");
  }

  /**
   * Nulling the fields drops the references to the views once the activity no longer needs them.
   */
  @Override public void unbind(T target) {
    target.toolbarMenu = null;
    target.lineequipmentList = null;
    target.leftback = null;
    target.tvTitle = null;
    target.recyclerEquipment = null;
  }
}
