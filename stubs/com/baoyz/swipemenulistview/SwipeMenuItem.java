/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no Maven registry serves.
 * Written from the app's callers: only the members the app calls.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

/** One button of a swipe menu: a coloured cell of a given width with a title. */
public class SwipeMenuItem {

    private final Context context;
    private int background;
    private int width;
    private String title;
    private int titleColor;
    private int titleSize;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** The cell's colour (an ARGB colour value). */
    public void setBackground(int color) {
        this.background = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** Text size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    int getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getTitleSize() {
        return titleSize;
    }
}
