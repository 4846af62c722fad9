/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no Maven registry
 * serves. Written from the app's callers: only the members the app calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one scrollable child. Pulling down while the child is at its top starts a refresh, pulling
 * up while it is at its bottom starts a load-more; a spinner shows until finishRefresh or
 * finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final int spinnerSpace;
    /**
     * A plain ProgressBar stands in for the header and for the footer, and it appears only once a
     * refresh or load-more has started. The library instead draws a header or footer view that
     * follows the pull.
     */
    private ProgressBar headerSpinner;
    private ProgressBar footerSpinner;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private float dragStartY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerSpace = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureSpinners();
    }

    private void ensureSpinners() {
        if (headerSpinner == null) {
            headerSpinner = addSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            footerSpinner = addSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar spinner = new ProgressBar(getContext());
        int size = spinnerSpace * 2 / 3;
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.topMargin = lp.bottomMargin = (spinnerSpace - size) / 2;
        spinner.setVisibility(View.GONE);
        addView(spinner, lp);
        return spinner;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerSpinner && child != footerSpinner) {
                return child;
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            reset();
        }
        return this;
    }

    private void reset() {
        state = RefreshState.None;
        View content = content();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
        if (headerSpinner != null) {
            headerSpinner.setVisibility(View.GONE);
            footerSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && state == RefreshState.None) {
                    float dy = y - downY;
                    if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
                        dragging = 1;
                    } else if (-dy > touchSlop && loadMoreListener != null && !content.canScrollVertically(1)) {
                        dragging = -1;
                    }
                    if (dragging != 0) {
                        dragStartY = y;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging != 0) {
                    float offset = (y - dragStartY) / 2;
                    offset = dragging > 0 ? Math.max(0, Math.min(offset, spinnerSpace * 2))
                            : Math.min(0, Math.max(offset, -spinnerSpace * 2));
                    content.setTranslationY(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    release(content, ev.getActionMasked() == MotionEvent.ACTION_UP);
                    dragging = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A pull longer than the spinner space starts the refresh or load-more; a shorter one springs back. */
    private void release(View content, boolean up) {
        boolean far = Math.abs(content.getTranslationY()) >= spinnerSpace;
        if (!up || !far) {
            content.animate().translationY(0).setDuration(200).start();
            return;
        }
        ensureSpinners();
        if (dragging > 0) {
            state = RefreshState.Refreshing;
            content.setTranslationY(spinnerSpace);
            headerSpinner.setVisibility(View.VISIBLE);
            refreshListener.onRefresh(this);
        } else {
            state = RefreshState.Loading;
            content.setTranslationY(-spinnerSpace);
            footerSpinner.setVisibility(View.VISIBLE);
            loadMoreListener.onLoadMore(this);
        }
    }
}
