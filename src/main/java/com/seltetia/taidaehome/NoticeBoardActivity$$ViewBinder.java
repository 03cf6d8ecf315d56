/*
 * Binds the notice board screen's views into a NoticeBoardActivity: the back arrow, the title, the
 * goods list and the loading overlay. bind looks up each id in the given source and casts it into
 * the matching field. unbind nulls the same four fields.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NoticeBoardActivity$$ViewBinder<T extends NoticeBoardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // Only the back view gets a click listener, and it calls the activity's no-argument
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The list and the loading overlay are bound without listeners; the activity sets their
    // adapter, scroll listener and visibility itself.
    view = finder.findRequiredView(source, R.id.noticebord_recycler, "field 'noticebordRecycler'");
    target.noticebordRecycler = finder.castView(view, R.id.noticebord_recycler, "field 'noticebordRecycler'");
    view = finder.findRequiredView(source, R.id.rela_progressbar, "field 'relaProgressbar'");
    target.relaProgressbar = finder.castView(view, R.id.rela_progressbar, "field 'relaProgressbar'");
  }

  @Override
  public void unbind(T target) {
    target.leftback = null;
    target.tvTitle = null;
    target.noticebordRecycler = null;
    target.relaProgressbar = null;
  }
}
