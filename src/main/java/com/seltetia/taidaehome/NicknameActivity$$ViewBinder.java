/*
 * Binds the nickname screen's views into a NicknameActivity and routes clicks on its back and save
 * views to the activity. bind looks up each view by id in the given source, casts it into the
 * matching field, and attaches click listeners. unbind clears those same four fields, so bind must
 * run before the activity reads them.
 */
package com.seltetia.taidaehome;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NicknameActivity$$ViewBinder<T extends NicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the source, so every
    // id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
    target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
    // The debouncing listener drops a click that follows the previous one too closely, so a quick
    // double tap runs onViewClicked once; back and save share that handler, which tells them apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.nickname_editext, "field 'nicknameEditext'");
    target.nicknameEditext = finder.castView(view, R.id.nickname_editext, "field 'nicknameEditext'");
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners stay on the views.
    target.leftback = null;
    target.tvTitle = null;
    target.nicknameEditext = null;
    target.save = null;
  }
}
