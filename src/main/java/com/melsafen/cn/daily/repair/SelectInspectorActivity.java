/*
 * Lists the employees returned for the current account and hands the tapped one back to the caller
 * as the activity result. emps and the adapter's name rows are filled in the same loop and in the
 * same order, so a list position indexes both. The click handler relies on that to look up the
 * full EmpModel.
 */
package com.melsafen.cn.daily.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.telraro.EmpModel;

import java.util.ArrayList;
import java.util.List;

import app.api.MaintenanceApi;

/**
 * Picks the employee a repair order is handed to; returns it as "inspector".
 */
public class SelectInspectorActivity extends BaseActivity {
    /**
     * Full employee records, kept parallel to the adapter rows, so the clicked record can be
     * returned.
     */
    private final List<EmpModel> emps = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_inspector);
        enableHomeUp();
        ListView listView = findViewById(R.id.lv_inspector);
        // Starts empty. The rows hold only employee names, and the records stay in emps.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position from the list view indexes emps directly. The whole EmpModel goes
                // back under the "inspector" key.
                setResult(RESULT_OK, new Intent().putExtra("inspector", emps.get(position)));
                finish();
            }
        });
        // The account passed to the request comes from the inherited gestureConfig.
        postRequest(0, new MaintenanceApi(this).listDeployRevokeEmps(gestureConfig.getAccount()));
    }

    @Override
    protected void onNetError(RequestBean request, String error) {
        showToast(error);
    }

    @Override
    protected void onNetSuccess(RequestBean request, String result) {
        // Reads "body" of the reply as a JSON array of EmpModel. If the field is absent, Gson
        // returns null for the null element, and both lists end up empty.
        List<EmpModel> list = new Gson().fromJson(
                new JsonParser().parse(result).getAsJsonObject().get("body"),
                new TypeToken<List<EmpModel>>() {}.getType());
        // Both lists are cleared before refilling, so a repeated reply replaces the rows instead
        // of appending to them.
        emps.clear();
        adapter.clear();
        if (list != null) {
            emps.addAll(list);
            for (EmpModel emp : list) {
                adapter.add(emp.getEmp_name());
            }
        }
    }
}
