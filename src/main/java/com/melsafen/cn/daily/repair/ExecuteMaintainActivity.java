package com.melsafen.cn.daily.repair;

import android.os.Bundle;
import android.view.View;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.EditBeanOfCustom;

import app.maintain.ExecuteMaintainFragment;
import app.maintain.ExecuteMaintainFragmentTabs;

/**
 * 完成维修: the outcome of the chosen fault categories, repaired (tab 1) or to be delayed (tab 2),
 * with solution, description and photos; the current tab's answer is returned.
 */
public class ExecuteMaintainActivity extends BaseActivity {
    /**
     * The tab that opens filled with the earlier answer (getEditBean); 0 opens both blank.
     */
    public static int editStatus;
    private EditBeanOfCustom editBean;
    private ExecuteMaintainFragmentTabs tabs;

    public EditBeanOfCustom getEditBean() {
        return editBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_execute_maintain);
        enableHomeUp();
        editStatus = getIntent().getIntExtra("edit_status", 0);
        editBean = (EditBeanOfCustom) getIntent().getSerializableExtra("edit_bean");
        tabs = new ExecuteMaintainFragmentTabs();
        getSupportFragmentManager().beginTransaction().add(R.id.execute_maintain_fragment, tabs).commit();
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExecuteMaintainFragment) tabs.getCurrentFragment()).submitResult();
            }
        });
    }
}
