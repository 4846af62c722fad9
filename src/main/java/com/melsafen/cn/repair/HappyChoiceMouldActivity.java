/*
 * Lists the repair templates of the account from gestureConfig and opens the repair form for the
 * one tapped. onCreate shows progress and requests listTemplatesByAccount. On success, the reply's
 * "body" array is parsed into HappyBodyBean entries and set on TemplateListAdapter. The adapter
 * then calls onTemplateClick with its list and the tapped position.
 */
package com.melsafen.cn.repair;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.repair.bean.HappyBodyBean;

import java.util.List;

import app.api.MaintenanceApi;
import app.repair.adapter.TemplateListAdapter;

/**
 * 新建报修: choose the repair template; the chosen one opens the repair form.
 */
public class HappyChoiceMouldActivity extends BaseActivity implements TemplateListAdapter.OnTemplateClickListener {
    private TemplateListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_mould);
        enableHomeUp();
        RecyclerView recyclerView = findViewById(R.id.rv_template);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TemplateListAdapter(this);
        adapter.setOnTemplateClickListener(this);
        recyclerView.setAdapter(adapter);
        showProgress();
        postRequest(0, new MaintenanceApi(this).listTemplatesByAccount(gestureConfig.getAccount()));
    }

    @Override
    protected void onNetError(RequestBean request, String message) {
        showToast(message);
    }

    @Override
    protected void onNetSuccess(RequestBean request, String result) {
        // Only the "body" member of the reply object is read, parsed straight from the JSON tree
        // into a list; the head is not checked here.
        List<HappyBodyBean> templates = new Gson().fromJson(new JsonParser().parse(result).getAsJsonObject().get("body"),
                new TypeToken<List<HappyBodyBean>>() {}.getType());
        adapter.setTemplates(templates);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTemplateClick(List<HappyBodyBean> templates, int position) {
        // The tapped template goes into the intent whole, which HappyBodyBean's Serializable
        // allows, and becomes the form's module.
        startActivity(new Intent(this, HappyAddRepairFormActivity.class)
                .putExtra("choice_module_bean", templates.get(position)));
    }
}
