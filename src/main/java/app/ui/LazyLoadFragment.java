package app.ui;

import android.os.Bundle;
import android.view.View;

import app.net.BaseFragment;

/**
 * A page of a ViewPager that loads its data only when the user first sees it. onFirstLoad runs
 * once per created view, the first time the page is visible; onVisibilityChanged runs each time
 * the page turns visible or hidden, and onLazyLoadStop when it turns hidden.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean loaded;
    private boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loaded = false;
        visible = false;
    }

    private void dispatchVisible(boolean isVisible) {
        if (visible == isVisible) {
            return;
        }
        visible = isVisible;
        if (isVisible && !loaded) {
            loaded = true;
            onFirstLoad();
        }
        onVisibilityChanged(isVisible);
        if (!isVisible) {
            onLazyLoadStop();
        }
    }

    protected void onFirstLoad() {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected void onLazyLoadStop() {
    }
}
