package com.melsafen.cn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.net.CommonFragment;

/**
 * Third tab of MainActivity (label main_tab_search). Nothing in the app names the pages it once
 * opened, so it shows only its own page.
 */
public class ExtraFragment extends CommonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_extra, container, false);
    }
}
