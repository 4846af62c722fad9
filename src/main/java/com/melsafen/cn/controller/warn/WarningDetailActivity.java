/*
 * Shows one warning as a list of label/value rows. The warning id comes in as an intent extra, and
 * the warning is looked up in the list cached under "warning_list". Its fields are paired, in
 * order, with the labels of the warn_detail string array, and the pairs are handed to the row
 * adapter.
 */
package com.melsafen.cn.controller.warn;

import android.os.Bundle;
import android.widget.ListView;

import app.http.store.DataLoader;

import com.melsafen.cn.R;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.warn.WarningModel;

import warning.adapter.InfoRowAdapter;

import java.util.ArrayList;
import java.util.List;

public class WarningDetailActivity extends BaseActivity {
    private InfoRowAdapter detailAdapter;
    private ListView detailListView;
    private String[] detailLabels=null;
    /**
     * Each entry is a two-item array: the label at index 0 and the value at index 1.
     */
    private ArrayList<String[]> detailRows=new ArrayList<>();
    private long warnId= 0;
    private int position = -1;
    private String from="";//1:warn 2:warntype

    /**
     * Pairs label i with value i in the fixed order line, node, level, type, reason, time. A null
     * model leaves no rows, so the list shows nothing. detailLabels must already be loaded, as
     * readIntentExtras does.
     */
    private void fillDetailRows(WarningModel warnModel) {
        detailRows.clear();
        if (warnModel!=null) {
            String warnLevel = String.valueOf(warnModel.getLevel());
            String typeName = warnModel.getTypeName();
            String reason = warnModel.getReason();
            String warnTime = warnModel.getCreated();

            String nodeName = warnModel.getNodeName();
            String nodeAdrr = warnModel.getNodeAddr();
            String lineName=warnModel.getLineName();

            String stepKey = String.valueOf(warnModel.getWarnCount());
            String isRecover=String.valueOf(warnModel.getIsRecover());

            String[] detailVals = new String[]{lineName,nodeName,warnLevel,typeName, reason, warnTime};
            for (int i = 0; i < detailLabels.length; i++) {
                String[] row = new String[2];
                row[0] = detailLabels[i];
                row[1] = detailVals[i];
                detailRows.add(row);
            }
        }
    }

    /**
     * Scans the cached list for a matching id; returns null when nothing is cached or no id
     * matches.
     */
    private WarningModel findWarning(long warnId) {
        DataLoader<List<WarningModel>> loader = new DataLoader<>(this, "warning_list");
        if (loader.load()!=null) {
            List<WarningModel> warnings = loader.load();
            for (int i = 0; i < warnings.size(); i++) {
                WarningModel warning = warnings.get(i);
                if (warning.getWarnId() == warnId) {
                    return warning;
                }
            }
        }
        return null;
    }
    private void readIntentExtras() {
        // If the extra is missing, warnId stays at its earlier value, 0.
        warnId = getIntent().getLongExtra("warnId", warnId);
        position = getIntent().getIntExtra("position",-1);
        from=getIntent().getStringExtra("from");
        detailRows = new ArrayList<>();
        // Labels are loaded before the lookup because fillDetailRows reads their length.
        detailLabels=getResources().getStringArray(R.array.warn_detail);

        WarningModel warningModel = findWarning(warnId);
        fillDetailRows(warningModel);
    }

    /**
     * Runs after readIntentExtras, so the adapter receives the rows list that fillDetailRows has
     * already filled.
     */
    private void initDetailList() {
        detailListView = (ListView) findViewById(R.id.scrollView);
        detailAdapter = new InfoRowAdapter(this);
        detailAdapter.setLines(detailRows);
        detailListView.setAdapter(detailAdapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_detail);
        enableHomeUp();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        readIntentExtras();
        initDetailList();
    }
}
