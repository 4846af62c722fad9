/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no Maven registry
 * serves. Written from the app's callers: only the members the app calls.
 */
package com.scwang.smartrefresh.layout.constant;

/** What the layout is doing: idle, refreshing (pulled down) or loading more (pulled up). */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
