/*
 * Connects HomeFragment to its layout: bind looks up six views by id, stores each in the matching
 * field of the target, and hooks three of them to the target's onViewClicked. unbind sets those
 * six fields back to null, and the fragment checks for those nulls to tell that its views are
 * gone.
 */
package fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltetia.taidaehome.R;
import com.youth.banner.Banner;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, naming the quoted field in its
    // error. castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ameter_banner, "field 'ameterBanner'");
    target.ameterBanner = finder.castView(view, R.id.ameter_banner, "field 'ameterBanner'");
    view = finder.findRequiredView(source, R.id.new_releases, "field 'newReleases'");
    target.newReleases = finder.castView(view, R.id.new_releases, "field 'newReleases'");
    view = finder.findRequiredView(source, R.id.new_releases2, "field 'newReleases2'");
    target.newReleases2 = finder.castView(view, R.id.new_releases2, "field 'newReleases2'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
    view = finder.findRequiredView(source, R.id.relative_search, "field 'relativeSearch' and method 'onViewClicked'");
    target.relativeSearch = finder.castView(view, R.id.relative_search, "field 'relativeSearch'");
    // The debouncing listener drops further clicks until the first has been handled, so a fast
    // double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_board, "field 'noticeBoard' and method 'onViewClicked'");
    target.noticeBoard = finder.castView(view, R.id.notice_board, "field 'noticeBoard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // leftback has only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.leftback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.ameterBanner = null;
    target.newReleases = null;
    target.newReleases2 = null;
    target.swipeRefresh = null;
    target.relativeSearch = null;
    target.noticeBoard = null;
  }
}
