/*
 * Wires MainTainLogActivity's four annotated view fields to the views found in the source by id,
 * and routes clicks on the back image through a debouncing listener to onViewClicked; unbind later
 * clears those same fields.
 */
package com.seltetia.taidaehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainTainLogActivity$$ViewBinder<T extends MainTainLogActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, so the layout must hold all four ids; this
        // one lookup feeds both the field cast and the click handler, hence the combined
        // description string.
        view = finder.findRequiredView(source, R.id.leftback, "field 'leftback' and method 'onViewClicked'");
        target.leftback = finder.castView(view, R.id.leftback, "field 'leftback'");
        // Clicks land on target.onViewClicked, which finishes the activity; the debouncing
        // listener drops repeat clicks that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.mainlog_recy, "field 'mainlogRecy'");
        target.mainlogRecy = finder.castView(view, R.id.mainlog_recy, "field 'mainlogRecy'");
        view = finder.findRequiredView(source, R.id.nomaintainorder_relative, "field 'nomaintainorderRelative'");
        target.nomaintainorderRelative = finder.castView(view, R.id.nomaintainorder_relative, "field 'nomaintainorderRelative'");
    }

    @Override
    public void unbind(T target) {
        target.leftback = null;
        target.tvTitle = null;
        target.mainlogRecy = null;
        target.nomaintainorderRelative = null;
    }
}
