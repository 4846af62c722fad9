/*
 * Hosts a ReportFragment for a past report. It copies the "date" and "org_id" extras into the
 * fragment's arguments, sets main_report to false, and places the fragment in
 * report_history_layout.
 */
package com.melsafen.cn.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.melsafen.cn.core.ui.BaseActivity;

public class ReportHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.report_history);

        String date = getIntent().getStringExtra("date");
        // Read under "org_id" and passed on under the same key; defaults to 0 when absent.
        int orgId = getIntent().getIntExtra("org_id", 0);

        Fragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putBoolean("main_report", false);
        args.putString("date", date);
        args.putInt("org_id", orgId);
        fragment.setArguments(args);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.report_history_layout, fragment);
        ft.commit();
    }
}
