/*
 * Looks up the search screen's back arrow, keyword field, search icon, result list and
 * empty-result layout by id in the source and stores each in the activity's field. The back arrow
 * and search icon both get a click listener that calls onViewClicked; unbind clears all five
 * fields again.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchGoodsActivity$$ViewBinder<T extends SearchGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field and method for the error raised when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // Rapid repeat taps on the back arrow are collapsed into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ameter_select, "field 'ameterSelect'");
    target.ameterSelect = finder.castView(view, R.id.ameter_select, "field 'ameterSelect'");
    view = finder.findRequiredView(source, R.id.ameter_search, "field 'ameterSearch' and method 'onViewClicked'");
    target.ameterSearch = finder.castView(view, R.id.ameter_search, "field 'ameterSearch'");
    // The search icon shares onViewClicked with the back arrow; the handler switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.search_recyclerview, "field 'searchRecyclerview'");
    target.searchRecyclerview = finder.castView(view, R.id.search_recyclerview, "field 'searchRecyclerview'");
    view = finder.findRequiredView(source, R.id.relative_search, "field 'relativeSearch'");
    target.relativeSearch = finder.castView(view, R.id.relative_search, "field 'relativeSearch'");
  }

  /**
   * After this the activity holds no view references, and reading any of these fields gives null.
   */
  @Override public void unbind(T target) {
    target.leftback = null;
    target.ameterSelect = null;
    target.ameterSearch = null;
    target.searchRecyclerview = null;
    target.relativeSearch = null;
  }
}
