package fragment;

import android.support.v4.app.Fragment;

/**
 * A tab page of a ViewPager that loads its data only when it is shown. The pager adapter tells each
 * page through setUserVisibleHint whether it is the one on screen; isVisible keeps that answer, and
 * lazyLoad runs each time the page comes on screen. A page whose view is not made yet must check
 * that itself in lazyLoad and call it again once its view is ready.
 */
public abstract class BaseFragment extends Fragment {

    /** Whether this page is the one the user sees. */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /** Loads the page's data; called whenever the page comes on screen. */
    protected abstract void lazyLoad();
}
