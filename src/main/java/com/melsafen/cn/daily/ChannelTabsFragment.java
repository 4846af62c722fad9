/*
 * Hosts two tabs, a progress page and a details page, and passes the host's own nested arguments
 * bundle through to whichever child each tab creates.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melsafen.cn.core.widget.fragment.ATabsFragment;

import java.util.ArrayList;

public class ChannelTabsFragment extends ATabsFragment {


    @Override
    protected ArrayList createItems() {
        ArrayList items = new ArrayList();
        for (String title : titles) {
            items.add(createTabItem(title));
        }
        return items;
    }

    private String[] titles;
    private Bundle argsBundle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Titles come from string resources here, so createItems can only build tabs once the
        // fragment is attached to a context.
        titles = new String[]{
                context.getString(R.string.channel_progress),
                context.getString(R.string.channel_details_2)
        };
    }

    @Override
    protected Fragment createFragment(StripTabItem item) {
        String title = item.getTitle();
        Bundle data = new Bundle();
        data.putBundle("bundle", argsBundle);
        Fragment result;
        // Children are chosen by comparing title text: a title equal to the progress string gets
        // the progress fragment, and any other title gets the detail fragment.
        if (title.equals(getResources().getString(R.string.channel_progress))) {
            result = new ChannelAdjustProgressFragment();
        } else {
            result = new ChannelAdjustDetailFragment();
        }

        result.setArguments(data);
        return result;
    }

    public StripTabItem createTabItem(String title) {
        return new StripTabItem(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (getArguments() != null) {
            // Stays null when no arguments were supplied, and the children then receive a null
            // nested bundle.
            argsBundle = getArguments().getBundle("bundle");
        }

        super.onCreate(savedInstanceState);
    }
}
