/*
 * Shows a ReportFragment in the main_content container, passing it the date and org_id from the
 * launching intent, with main_report set to false.
 */
package com.melsafen.cn;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melsafen.cn.core.ui.BaseActivity;

/**
 * 历史的运营报告界面
 */
public class ReportHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.framlayout);

        final String date = getIntent().getStringExtra("date");
        // An intent without org_id gives 0 here, and that 0 is passed on to the fragment
        // unchanged.
        final int orgId = getIntent().getIntExtra("org_id", 0);

        Fragment  mReportFragment = new ReportFragment();
        Bundle arg = new Bundle();
        // main_report=false is how the fragment is told it is showing a history report.
        arg.putBoolean("main_report",false);
        arg.putString("date",date);
        arg.putInt("org_id",orgId);
        mReportFragment.setArguments(arg);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace() drops whatever fragment was already in main_content, so only this report is
        // shown.
        fragmentTransaction.replace(R.id.main_content, mReportFragment);
        fragmentTransaction.commit();
    }
}
