/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no Maven registry serves.
 * Written from the app's callers: only the members the app calls.
 */
package com.baoyz.swipemenulistview;

/** Fills the menu of each row with its items. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
