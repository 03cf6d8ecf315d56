/*
 * Wires the views of ShowOrderActivity's layout into the activity's fields and click handlers, and
 * clears those fields again. bind looks up each id with findRequiredView, casts the view to the
 * field's type and stores it. Three of the views also get a DebouncingOnClickListener that
 * forwards to one of the activity's two onViewClicked overloads. unbind nulls the same eleven
 * fields that bind fills, so the activity stops holding the views.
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

public class ShowOrderActivity$$ViewBinder<T extends ShowOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field, and the method where there is
   * one, so a missing or wrongly typed view is reported by that name. The single local view is
   * reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The back arrow forwards to the no-argument onViewClicked, which does not need to know which
    // view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.order_recycler, "field 'orderRecycler'");
    target.orderRecycler = finder.castView(view, R.id.order_recycler, "field 'orderRecycler'");
    view = finder.findRequiredView(source, R.id.relative, "field 'relative'");
    target.relative = finder.castView(view, R.id.relative, "field 'relative'");
    view = finder.findRequiredView(source, R.id.line_aftersale, "field 'lineAftersale' and method 'onViewClicked'");
    target.lineAftersale = finder.castView(view, R.id.line_aftersale, "field 'lineAftersale'");
    // Both tab rows pass the tapped view to onViewClicked(View), which branches on its id, so this
    // listener and the next one share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.aftersale_list, "field 'aftersaleList' and method 'onViewClicked'");
    target.aftersaleList = finder.castView(view, R.id.aftersale_list, "field 'aftersaleList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.leafy_orderlayout, "field 'leafyOrderlayout'");
    target.leafyOrderlayout = finder.castView(view, R.id.leafy_orderlayout, "field 'leafyOrderlayout'");
    view = finder.findRequiredView(source, R.id.leafy_textview, "field 'leafyTextview'");
    target.leafyTextview = finder.castView(view, R.id.leafy_textview, "field 'leafyTextview'");
    // view1 and view2 are declared as plain View, so the found view is stored directly without
    // castView.
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.mf_textview, "field 'mfTextview'");
    target.mfTextview = finder.castView(view, R.id.mf_textview, "field 'mfTextview'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
  }

  /**
   * Must null every field that bind sets; a field added to bind but left out here would keep its
   * view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.orderRecycler = null;
    target.relative = null;
    target.lineAftersale = null;
    target.aftersaleList = null;
    target.leafyOrderlayout = null;
    target.leafyTextview = null;
    target.view1 = null;
    target.mfTextview = null;
    target.view2 = null;
  }
}
