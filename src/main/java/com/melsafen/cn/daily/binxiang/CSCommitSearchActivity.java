/*
 * Lets the user search a list of machines passed in through the intent, toggle which ones to
 * submit, and hand the list back as the activity result. onCreate builds the screen through
 * initViews, which wires the buttons, the search box and the list, then loads the list stored
 * under "DataKey". Typing filters the rows by vm code. A row click flips a machine's selection
 * flag unless its am_num is 0, then re-runs updateConfirmButton. Confirm returns the full list,
 * selections included, under "SearchResultData".
 */
package com.melsafen.cn.daily.binxiang;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vending.adapter.IceboxVmAdapter;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.IceboxVmListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索并选择要提交的机器。
 */
public class CSCommitSearchActivity extends BaseActivity {
    private EditText searchInput;
    private IceboxVmAdapter adapter;
    /**
     * After initViews this list is never null. The filtered lists shown during a search hold these
     * same objects, so selection flags set there land here too.
     */
    private ArrayList<IceboxVmListBean.IceboxVm> vmList;
    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cscommit_search);
        initViews();
    }

    /**
     * Keeps, in their original order, the machines whose vm code contains the keyword. The match
     * is case-sensitive: for example, "12" keeps "A1203" but not "A1302".
     */
    private void filterVmList(String keyword) {
        List<IceboxVmListBean.IceboxVm> filteredList = new ArrayList<>();
        for (IceboxVmListBean.IceboxVm vm : vmList) {
            if (vm.getVm_code().contains(keyword)) {
                filteredList.add(vm);
            }
        }
        adapter.setVms(filteredList);
    }

    private void initViews() {

        getSupportActionBar().hide();
        findViewById(R.id.tv_csCommitSearch_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton = findViewById(R.id.tv_csCommitSearch_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The whole vmList is returned, not just the filtered rows, so selections made
                // before or during a search all reach the caller.
                intent.putParcelableArrayListExtra("SearchResultData", vmList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchInput = findViewById(R.id.edt_csCommitSearch);
        ImageView clear = findViewById(R.id.img_csCommitSearch);
        bindSearchInput(searchInput, clear);

        RecyclerView recyclerView = findViewById(R.id.rv_csCommitSearch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IceboxVmAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setListener(new IceboxVmAdapter.VmActionListener() {
            @Override
            public void onRowClick(IceboxVmListBean.IceboxVm vm) {
                // A machine whose am_num is 0 cannot be selected; a toast is shown and its flag is
                // left as it was.
                if (vm.getAm_num() == 0) {
                    showToast("\u4e0d\u80fd\u63d0\u4ea4\u5907\u8d27\u91cf\u4e3a0\u7684\u673a\u5668");
                } else {
                    vm.setMySelect(!vm.isMySelect());
                    updateConfirmButton();
                }
            }

            @Override
            public void onSwitchClick(IceboxVmListBean.IceboxVm vm) {
            }

            @Override
            public void onItemClick(IceboxVmListBean.IceboxVm vm) {

            }
        });

        Intent intent = getIntent();
        // The list arrives only after the listeners are set; the listeners read vmList only when
        // the user acts.
        vmList = intent.getParcelableArrayListExtra("DataKey");
        // A missing list is replaced with an empty one so that updateConfirmButton and the filter
        // can loop over it. For an empty list a toast is shown, nothing is given to the adapter,
        // and the button ends up disabled.
        if (vmList == null || vmList.size() == 0) {
            if (vmList == null) {
                vmList = new ArrayList<>();
            }
            showToast("\u641c\u7d22\u6570\u636e\u4e3a\u7a7a");
            updateConfirmButton();
        } else {
            adapter.setVms(vmList);
            updateConfirmButton();
        }

    }

    /**
     * Scans the full vmList rather than the rows on screen, stopping at the first selected
     * machine; the two colours mark the enabled and disabled states.
     */
    private void updateConfirmButton() {
        boolean clickable = false;
        for (IceboxVmListBean.IceboxVm vm : vmList) {
            if (vm.isMySelect()) {
                clickable = true;
                break;
            }
        }
        // 如果一个都没有选中，则不准点击按钮。
        if (clickable) {
            confirmButton.setClickable(true);
            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.color_app));
        } else {
            confirmButton.setClickable(false);
            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        }
    }

    private void bindSearchInput(EditText searchInput, ImageView clear) {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // Empty text hides the clear icon and shows the whole list again; any other text
                // filters the list and shows the icon.
                if (input.isEmpty()) {
                    clear.setVisibility(View.GONE);
                    adapter.setVms(vmList);
                } else {
                    filterVmList(s.toString());
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text empties the field, which runs afterTextChanged with empty
                // input and so restores the full list.
                searchInput.setText(null);
            }
        });
    }

}
