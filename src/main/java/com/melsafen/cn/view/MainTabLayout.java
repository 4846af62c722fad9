/*
 * Tab bar whose tabs each use a custom inflated view with a text label and an icon, one tab for
 * each TabEntry passed to setTabs.
 */
package com.melsafen.cn.view;

import com.melsafen.cn.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.bean.TabEntry;

import java.util.ArrayList;
import java.util.List;

public class MainTabLayout extends TabLayout {

	private List<View> tabViews;

	public MainTabLayout(Context context) {
		super(context);
	}

	public MainTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabs(LayoutInflater inflater, List<TabEntry> tabs) {
		// Each call starts a new tabViews list, but addTab appends after any tabs already in the
		// layout, so calling setTabs twice shows both sets.
		tabViews = new ArrayList<>();
		for (int i = 0; i < tabs.size(); i++) {
			TabLayout.Tab tab = newTab();
			View view = inflater.inflate(R.layout.app_tab_view, null);


			TextView tview = (TextView) view.findViewById(R.id.app_view_tab_label);
			tview.setText(tabs.get(i).label);

			ImageView iview = (ImageView) view
					.findViewById(R.id.app_view_tab_icon);
			// The entry's type value is used directly as a drawable resource id.
			iview.setImageResource(tabs.get(i).type);

			tab.setCustomView(view);
			tabViews.add(view);
			addTab(tab);
		}
	}


}
