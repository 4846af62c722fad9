/*
 * Shows the step-by-step instructions for one maintenance task. The task is chosen by the
 * selectedPosition extra that MaintainMainActivity sends from a row's see-steps button. loadSteps
 * must run before initViews, because the adapter is handed the steps list it builds.
 */
package com.melsafen.cn.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.melsafen.cn.core.ui.BaseActivity;

import java.util.ArrayList;

import app.maintenance.ui.StepListAdapter;

public class MaintainSeeStepsActivity extends BaseActivity {

    private ListView stepsListView;
    private StepListAdapter stepsAdapter;

    /**
     * -1 means no position. The intent default is also -1, which falls outside every switch case.
     */
    private int selectedPosition = -1;
    private ArrayList<String> steps;

    private void loadSteps() {
        Intent intent = getIntent();
        selectedPosition = intent.getIntExtra("selectedPosition", -1);
        steps = new ArrayList<String>();
        String[] tmp = null;
        // Positions 0 to 3 each pick one string array. Any other value leaves tmp null, so the
        // list stays empty and the screen shows no steps.
        switch(selectedPosition) {
            // 预运营初始化
            case 0:
                tmp = getResources().getStringArray(R.array.maintain_initVmSteps_has);
                break;

            // 重置售货机
            case 1:
                tmp = getResources().getStringArray(R.array.maintain_restVmcSteps);
                break;

            // 更换售货机
            case 2:
                tmp = getResources().getStringArray(R.array.maintain_changeVmcSteps);
                break;

            // 测试开盒
            case 3:
                tmp = getResources().getStringArray(R.array.maintain_openBoxesSteps);
                break;
        }
        if(tmp != null && tmp.length > 0) {
            for(int i=0; i<tmp.length; i++) {
                steps.add(tmp[i]);
            }
        }
    }

    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        stepsListView = (ListView)findViewById(R.id.lv_steps);
        stepsAdapter = new StepListAdapter(this);
        stepsAdapter.setSteps(steps);
        stepsListView.setAdapter(stepsAdapter);
        stepsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_see_steps);
        loadSteps();
        initViews();
    }
}
