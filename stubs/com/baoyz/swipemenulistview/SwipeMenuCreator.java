package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's SwipeMenuCreator (not served by any registry).
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
