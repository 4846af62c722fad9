/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no Maven registry
 * serves. Written from the app's callers: only the members the app calls.
 */
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves with the content; the app only names the type. */
public enum SpinnerStyle {
    Translate
}
