/*
 * Wires the five view fields of a ClassFragment to views found by id in a source, and clears them
 * again. bind looks up each id with findRequiredView, casts the result to the field's type and
 * assigns it, while unbind sets the same five fields back to null. ClassFragment's network reply
 * handlers test these fields for null to tell that the view is gone.
 */
package fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.seltetia.taidaehome.R;

public class ClassFragment$$ViewBinder<T extends ClassFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is the description the finder uses when it reports a missing id or
        // a failed cast, so each lookup names the field it was meant to fill.
        view = finder.findRequiredView(source, R.id.vegetable_recycler, "field 'vegetableRecycler'");
        target.vegetableRecycler = finder.castView(view, R.id.vegetable_recycler, "field 'vegetableRecycler'");
        view = finder.findRequiredView(source, R.id.rela_progressbar, "field 'relaProgressbar'");
        target.relaProgressbar = finder.castView(view, R.id.rela_progressbar, "field 'relaProgressbar'");
        view = finder.findRequiredView(source, R.id.tab_vegetable_layout, "field 'tabVegetableLayout'");
        target.tabVegetableLayout = finder.castView(view, R.id.tab_vegetable_layout, "field 'tabVegetableLayout'");
        view = finder.findRequiredView(source, R.id.relative, "field 'relative'");
        target.relative = finder.castView(view, R.id.relative, "field 'relative'");
        view = finder.findRequiredView(source, R.id.classgoods_recycler, "field 'classgoodsRecycler'");
        target.classgoodsRecycler = finder.castView(view, R.id.classgoods_recycler, "field 'classgoodsRecycler'");
    }

    /**
     * Clearing the fields lets the fragment's late callbacks see null and return instead of
     * touching views of a destroyed layout.
     */
    @Override
    public void unbind(T target) {
        target.vegetableRecycler = null;
        target.relaProgressbar = null;
        target.tabVegetableLayout = null;
        target.relative = null;
        target.classgoodsRecycler = null;
    }
}
