/*
 * Connects a ShopCartFragment to its layout: bind looks up each required view id under source,
 * casts it into the matching fragment field, and on the checkbox, order and delete views installs
 * a DebouncingOnClickListener that forwards the click to selectAll, onViewClicked or delete.
 * unbind only nulls the seven fields, which the fragment's asynchronous callbacks test before
 * touching views.
 */
package fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltetia.taidaehome.R;

public class ShopCartFragment$$ViewBinder<T extends ShopCartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the field or method in the error raised when a required
    // view cannot be found under source.
    view = finder.findRequiredView(source, R.id.shopcar_price, "field 'shopcarPrice'");
    target.shopcarPrice = finder.castView(view, R.id.shopcar_price, "field 'shopcarPrice'");
    view = finder.findRequiredView(source, R.id.relative, "field 'relative'");
    target.relative = finder.castView(view, R.id.relative, "field 'relative'");
    // The checkbox id comes from the SweetAlert library's R class, the same one the fragment's
    // @Bind and @OnClick use for it, not from the app's own R.
    view = finder.findRequiredView(source, cn.pedant.SweetAlert.R.id.checkbox, "field 'checkbox' and method 'selectAll'");
    target.checkbox = finder.castView(view, cn.pedant.SweetAlert.R.id.checkbox, "field 'checkbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.shopcart_recycler, "field 'shopcartRecycler'");
    target.shopcartRecycler = finder.castView(view, R.id.shopcart_recycler, "field 'shopcartRecycler'");
    view = finder.findRequiredView(source, R.id.order_text, "field 'orderText' and method 'onViewClicked'");
    target.orderText = finder.castView(view, R.id.order_text, "field 'orderText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_text, "field 'deleteText' and method 'delete'");
    target.deleteText = finder.castView(view, R.id.delete_text, "field 'deleteText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.rela_progressbar, "field 'relaProgressbar'");
    target.relaProgressbar = finder.castView(view, R.id.rela_progressbar, "field 'relaProgressbar'");
  }

  /**
   * Listeners set in bind stay on the views; only the fragment's field references are cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.shopcarPrice = null;
    target.relative = null;
    target.checkbox = null;
    target.shopcartRecycler = null;
    target.orderText = null;
    target.deleteText = null;
    target.relaProgressbar = null;
  }
}
