/*
 * Control surface given to refresh components. It lets them change the layout's state, animate the
 * spinner or offset, set the header height, register header and footer components, and toggle
 * refresh. Its setters return the kernel for chaining.
 */
package app.refresh;

import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();

    RefreshKernel requestDefaultState();

    ValueAnimator animateOffset(int offset);

    RefreshKernel setState(RefreshState state);

    RefreshKernel animateSpinner(int height, boolean isUp);

    RefreshKernel setHeaderHeight(int value);

    RefreshKernel setFooterComponent(RefreshComponent footer, int height);

    RefreshKernel setHeaderComponent(RefreshComponent header, boolean islock);

    RefreshKernel setEnableRefresh(boolean enabled);
}
