/*
 * Connects MyFragment to its inflated layout: bind looks up each required view by resource id,
 * stores it in the matching package-visible field of the target, and sends clicks from thirteen of
 * those views to the single target.onViewClicked handler. unbind later nulls the fifteen stored
 * fields. The fragment calls bind from onCreateView through ButterKnife.bind and unbind from
 * onDestroyView, so the fields are only usable between those two calls. Ids here must match the
 * @Bind fields and the @OnClick id list in MyFragment, and all of them must exist in the inflated
 * layout.
 */
package fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltetia.taidaehome.R;

/**
 * The type bound T lets one binder serve MyFragment or a subclass, and the fields are written
 * directly on the target, so they cannot be private in MyFragment.
 */
public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Steps run in a fixed pattern per id: find the view, cast it to the field's declared type, then
   * attach a click listener if the id is in the handler list. The single local view is reused for
   * every id, so each listener captures only the final target, never the view variable.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent from
    // source; the quoted text names the field and method that needed it, so that message points at
    // the member to check.
    view = finder.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = finder.castView(view, R.id.ll_address, "field 'llAddress'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap opens the target screen once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.page03_user_img, "field 'page03UserImg' and method 'onViewClicked'");
    target.page03UserImg = finder.castView(view, R.id.page03_user_img, "field 'page03UserImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // relative_image, nickname, phone and version_text only fill fields and get no listener,
    // because they are absent from the handler's id list.
    view = finder.findRequiredView(source, R.id.relative_image, "field 'relativeImage'");
    target.relativeImage = finder.castView(view, R.id.relative_image, "field 'relativeImage'");
    view = finder.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onViewClicked'");
    target.llAbout = finder.castView(view, R.id.ll_about, "field 'llAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_version, "field 'llVersion' and method 'onViewClicked'");
    target.llVersion = finder.castView(view, R.id.ll_version, "field 'llVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myorder_rel, "field 'myorderRel' and method 'onViewClicked'");
    target.myorderRel = finder.castView(view, R.id.myorder_rel, "field 'myorderRel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nickname, "field 'nicknametext'");
    target.nicknametext = finder.castView(view, R.id.nickname, "field 'nicknametext'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phonetext'");
    target.phonetext = finder.castView(view, R.id.phone, "field 'phonetext'");
    view = finder.findRequiredView(source, R.id.edit_userinfoimg, "field 'editUserinfoimg' and method 'onViewClicked'");
    target.editUserinfoimg = finder.castView(view, R.id.edit_userinfoimg, "field 'editUserinfoimg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onViewClicked'");
    target.llService = finder.castView(view, R.id.ll_service, "field 'llService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_awaiting_payimg, "field 'llAwaitingPayimg' and method 'onViewClicked'");
    target.llAwaitingPayimg = finder.castView(view, R.id.ll_awaiting_payimg, "field 'llAwaitingPayimg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_waiting_receiving, "field 'llWaitingReceiving' and method 'onViewClicked'");
    target.llWaitingReceiving = finder.castView(view, R.id.ll_waiting_receiving, "field 'llWaitingReceiving'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_waiting_delivery, "field 'llWaitingDelivery' and method 'onViewClicked'");
    target.llWaitingDelivery = finder.castView(view, R.id.ll_waiting_delivery, "field 'llWaitingDelivery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_waiting_refound, "field 'llWaitingRefound' and method 'onViewClicked'");
    target.llWaitingRefound = finder.castView(view, R.id.ll_waiting_refound, "field 'llWaitingRefound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.version_text, "field 'versionText'");
    target.versionText = finder.castView(view, R.id.version_text, "field 'versionText'");
    // ll_intgral and ll_generalizecode are the reverse case: they get a listener but no field, so
    // the fragment cannot reach these views except through the View passed to onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_intgral, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_generalizecode, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the fifteen fields set in bind, so the fragment no longer holds views from a
   * destroyed layout. The click listeners stay attached to those views.
   */
  @Override
  public void unbind(T target) {
    target.llAddress = null;
    target.page03UserImg = null;
    target.relativeImage = null;
    target.llAbout = null;
    target.llVersion = null;
    target.myorderRel = null;
    target.nicknametext = null;
    target.phonetext = null;
    target.editUserinfoimg = null;
    target.llService = null;
    target.llAwaitingPayimg = null;
    target.llWaitingReceiving = null;
    target.llWaitingDelivery = null;
    target.llWaitingRefound = null;
    target.versionText = null;
  }
}
