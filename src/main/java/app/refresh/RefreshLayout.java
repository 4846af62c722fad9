/*
 * Public face of the pull-to-refresh layout. It exposes the view group and state, toggles refresh
 * and load-more, sets the drag rate and listeners, and ends a refresh or load-more. Each setter
 * returns the layout for chaining.
 */
package app.refresh;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import listener.OnMultiPurposeListener;
import listener.OnRefreshListener;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshState getState();

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableRefreshLayout(boolean b);

    RefreshLayout setHeaderMaxDragRate(float rate);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener);

    RefreshLayout resetNoMoreData();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

}
