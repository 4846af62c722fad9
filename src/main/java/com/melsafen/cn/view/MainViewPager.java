/*
 * ViewPager whose finger swiping is turned off by default and can be toggled with setNoScroll.
 * setCurrentItem still changes pages when the code calls it, whatever the setting.
 */
package com.melsafen.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MainViewPager extends ViewPager {
	/**
	 * Starts as true, so a new pager ignores swipes until setNoScroll(false) is called.
	 */
	private boolean noScroll = true;

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainViewPager(Context context) {
		super(context);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false from both touch methods means the pager neither intercepts nor consumes
		// the gesture, so child views still receive their touches.
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(ev);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
}
