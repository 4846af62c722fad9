package app.ui;

import android.os.Bundle;
import android.view.View;

import app.net.BaseFragment;

/**
 * A page that loads only when it is first shown: inside a ViewPager the visibility comes from
 * setUserVisibleHint, elsewhere the page counts as visible once its view exists.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean firstVisible = true;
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
        visible = false;
        firstVisible = true;
    }

    private void dispatchVisible(boolean isVisible) {
        if (isVisible == visible) {
            return;
        }
        visible = isVisible;
        if (isVisible && firstVisible) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(isVisible);
        if (!isVisible) {
            onLazyLoadStop();
        }
    }

    /** The first time the page is shown (again after its view was rebuilt). */
    protected void onFragmentFirstVisible() {
    }

    /** Each time the page is shown or hidden. */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /** The page was hidden again. */
    protected void onLazyLoadStop() {
    }
}
