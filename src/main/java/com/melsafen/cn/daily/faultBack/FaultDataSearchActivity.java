/*
 * Searches, in memory, the fault rows handed over by the fault list screen, matching on node id.
 * The full list arrives as the "searchData" extra and is shown unfiltered at first. Each text
 * change either restores the full list (empty input) or narrows it to rows whose node id contains
 * the typed text. The clear icon empties the input, which through the same watcher restores the
 * full list and hides the icon.
 */
package com.melsafen.cn.daily.faultBack;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.FaultBackBean;

import java.util.ArrayList;
import java.util.List;

public class FaultDataSearchActivity extends BaseActivity {
    private EditText searchInput;
    private ImageView clearButton;
    private TextView cancelText;

    private FaultSearchAdapter resultAdapter;

    private ArrayList<FaultBackBean.Body> allItems = new ArrayList<>();

    /**
     * Substring match on the decimal text of the node id. For example, keyword "12" matches ids
     * 12, 312 and 1205. Results are rebuilt from allItems every time, so deleting characters
     * widens them again.
     */
    private void filterItems(String keyword) {
        List<FaultBackBean.Body> filtered = new ArrayList<>();
        for (FaultBackBean.Body item : allItems) {
            String nodeId = String.valueOf(item.getNodeId());
            if (nodeId.contains(keyword)) {
                filtered.add(item);
            }
        }
        resultAdapter.setItems(filtered);
    }

    private void initViews() {
        searchInput = findViewById(R.id.edt_FaultSearch);
        clearButton = findViewById(R.id.img_fault_clear);
        cancelText = findViewById(R.id.tv_fault_cancel);
        // The rows come only from the extra that FaultBackstageActivity puts under "searchData".
        allItems = getIntent().getParcelableArrayListExtra("searchData");
        bindSearchInput(searchInput, clearButton); // 绑定输入和清除按钮

        // 设置列表
        RecyclerView resultList = findViewById(R.id.rv_search);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new FaultSearchAdapter();
        resultAdapter.setItems(allItems);
        resultList.setAdapter(resultAdapter);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindSearchInput(EditText inputView, ImageView clearView) {
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden exactly when the input is empty, and shown otherwise.
                if (s.toString().isEmpty()) {
                    clearView.setVisibility(View.GONE);
                    resultAdapter.setItems(allItems); // 清空筛选结果
                } else {
                    filterItems(s.toString());
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text empties the field and fires afterTextChanged, which restores
                // the full list and hides this icon.
                inputView.setText(null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_data_search);
        // The action bar is hidden; the screen's own cancel text finishes it.
        getSupportActionBar().hide();
        initViews();
    }
}
