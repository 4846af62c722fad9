package app.ui;

import app.net.BaseFragment;

/**
 * A page that loads when the user first sees it. onFirstLoad runs once, the first time the page
 * becomes visible (resumed, not hidden, and the visible page of its pager); onVisibilityChanged
 * runs on every change after that.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private boolean loaded;
    private boolean visible;

    protected void onFirstLoad() {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility(isVisibleToUser && isResumed() && !isHidden());
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibility(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility(!hidden && isResumed() && getUserVisibleHint());
    }

    private void dispatchVisibility(boolean nowVisible) {
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible && !loaded) {
            loaded = true;
            onFirstLoad();
        }
        onVisibilityChanged(nowVisible);
    }
}
