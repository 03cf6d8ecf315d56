/*
 * Looks up the fragment's three views in the inflated layout and stores them in its fields when
 * ButterKnife.bind runs, then clears those fields on ButterKnife.unbind.
 */
package com.seltetia.taidaehome;

import android.view.View;

import butterknife.ButterKnife;

public class ClassifyFragment$$ViewBinder<T extends ClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.left_recycler, "field 'leftRecycler'");
    target.leftRecycler = finder.castView(view, R.id.left_recycler, "field 'leftRecycler'");
    view = finder.findRequiredView(source, R.id.center_recycler, "field 'centerRecycler'");
    target.centerRecycler = finder.castView(view, R.id.center_recycler, "field 'centerRecycler'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  /**
   * The null fields are what ClassifyFragment's posted callbacks test to detect that the view is
   * gone.
   */
  @Override public void unbind(T target) {
    target.leftRecycler = null;
    target.centerRecycler = null;
    target.progressbar = null;
  }
}
