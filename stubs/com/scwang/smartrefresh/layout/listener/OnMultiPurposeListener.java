/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no Maven registry
 * serves. Written from the app's callers: only the members the app calls.
 */
package com.scwang.smartrefresh.layout.listener;

/** One listener for refresh, load-more and state changes. */
public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener, OnStateChangedListener {
}
