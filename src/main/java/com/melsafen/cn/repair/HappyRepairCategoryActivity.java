/*
 * Lets the user attach a short description to repair categories of a template and return the
 * described ones. The server reply is flattened into allItems as parent rows (type 6, flag =
 * parent index), each followed by its child rows (type 10, flag = parent index + child content).
 * The parent rows are also kept in classItems. A search shows the matching children under their
 * parent rows. Tapping a row opens a bottom sheet, and confirmed text is stored on the row, which
 * is added to selectedItems. The menu item returns selectedItems as JSON under "stickybeans". An
 * incoming "stickybeans" extra restores its descriptions onto rows with the same flag once loading
 * finishes.
 */
package com.melsafen.cn.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.MaintenanceApi;
import app.log.AppLog;
import app.repair.adapter.CategoryTreeAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.repair.bean.HappyBaseCategoryLists;
import com.melsafen.cn.repair.bean.HappyBodyBean;
import com.melsafen.cn.repair.bean.HappyCategoryList;

import java.util.ArrayList;
import java.util.List;

import app.decoration.GridSpacingDecoration;
import com.google.gson.reflect.TypeToken;

/**
 * 选择报修维度内容
 */
public class HappyRepairCategoryActivity extends BaseActivity
        implements CategoryTreeAdapter.OnCategoryClickListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private EditText searchEdit;
    private TextView confirmView;
    private CategoryTreeAdapter categoryAdapter;
    private GridSpacingDecoration itemDecoration;
    private BottomSheetDialog bottomSheet;

    /**
     * Current search text; it is null until the first edit, so the first load passes null to the
     * adapter.
     */
    private String keyword;
    /**
     * Content of the parent row most recently added during a search, so consecutive matching
     * children share one parent row.
     */
    private String lastClassContent;
    private String stickyJson;
    /**
     * Parent and child rows in server order; the adapter shows this list when there is no keyword.
     */
    private List<HappyBaseCategoryLists.BaseCategoryBean> allItems =
            new ArrayList<HappyBaseCategoryLists.BaseCategoryBean>();
    /**
     * Search result rows. Positions reported by the adapter index into this list while a keyword
     * is set.
     */
    private List<HappyBaseCategoryLists.BaseCategoryBean> filteredItems =
            new ArrayList<HappyBaseCategoryLists.BaseCategoryBean>();
    /**
     * Rows the user has described. restoreSticky replaces this list with the parsed incoming list.
     */
    private List<HappyBaseCategoryLists.BaseCategoryBean> selectedItems =
            new ArrayList<HappyBaseCategoryLists.BaseCategoryBean>();
    /**
     * Parent rows only, used to find a matching child's parent during search.
     */
    private List<HappyBaseCategoryLists.BaseCategoryBean> classItems =
            new ArrayList<HappyBaseCategoryLists.BaseCategoryBean>();
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492978);
        enableHomeUp();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
        showProgress();
        loadCategories();
    }

    private void initViews() {
        searchEdit = findViewById(R.id.filterText);
        recyclerView = findViewById(R.id.repair_choice_recycleview);
        findViewById(R.id.clear_search).setOnClickListener(this);
        itemDecoration = new GridSpacingDecoration();
        categoryAdapter = new CategoryTreeAdapter(this);
        categoryAdapter.setOnCategoryClickListener(this);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(categoryAdapter);
        addSearchWatcher();
    }

    private void loadCategories() {
        HappyBodyBean module = (HappyBodyBean)
                getIntent().getSerializableExtra("choice_module_bean");
        // Request code 0; the reply is handled in onNetSuccess.
        postRequest(0, new MaintenanceApi(this)
                .getRepairTemplateItem("" + module.getTemplateId()));
    }

    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored in a field because filterCategories and the adapter both use the latest
                // keyword.
                keyword = s.toString();
                filterCategories();
            }
        });
    }

    private void filterCategories() {
        if (keyword == null || keyword.length() == 0) {
            categoryAdapter.setCategories(allItems, keyword);
            // Removing the decoration before adding it keeps one copy attached and makes the
            // RecyclerView lay out its offsets again.
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
            categoryAdapter.notifyDataSetChanged();
        } else {
            filteredItems.clear();
            // Reset so the first matching child always brings its parent row with it.
            lastClassContent = "";
            for (int i = 0; i < allItems.size(); i++) {
                // Only child rows are searched; parent rows appear only as headers for matching
                // children.
                if (allItems.get(i).getClassContent().contains(keyword)
                        && 10 == allItems.get(i).getItemType()) {
                    // Example: parent 0 "Screen" has children "Screen broken" (flag "0Screen
                    // broken") and "Cable broken". The keyword "broken" adds "Screen" and then
                    // both children, and the parent is added once because lastClassContent already
                    // equals "Screen".
                    for (int j = 0; j < classItems.size(); j++) {
                        // A child's flag is its parent's flag followed by its own content
                        if (allItems.get(i).getFlag().equals(classItems.get(j).getFlag() + allItems.get(i).getClassContent())) {
                            String currentClassContent = classItems.get(j).getClassContent();
                            if (!currentClassContent.equals(lastClassContent)) {
                                filteredItems.add(classItems.get(j));
                            }
                            filteredItems.add(allItems.get(i));
                            lastClassContent = currentClassContent;
                        }
                    }
                }
            }
            categoryAdapter.setCategories(filteredItems, keyword);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after the rows are built, so flags exist to match against. The parsed entries are
     * separate objects from the rows, and only their descriptions are copied across.
     */
    private void restoreSticky() {
        stickyJson = getIntent().getStringExtra("stickybeans");
        if (!"".equals(stickyJson) && stickyJson != null) {
            Gson gson = new Gson();
            selectedItems = gson.fromJson(stickyJson,
                    new TypeToken<List<HappyBaseCategoryLists.BaseCategoryBean>>() {
                    }.getType());
            for (int i = 0; i < selectedItems.size(); i++) {
                for (int j = 0; j < allItems.size(); j++) {
                    if (selectedItems.get(i).getFlag().equals(allItems.get(j).getFlag())) {
                        allItems.get(j).setDescrible(selectedItems.get(i).getDescrible());
                    }
                }
            }
        }
    }

    /**
     * keyword and position come from the adapter, and position refers to whichever list the
     * adapter was showing.
     */
    private void showDescriptionDialog(int position, String keyword, String existingDescription) {
        bottomSheet = new BottomSheetDialog(this);
        Window window = bottomSheet.getWindow();
        window.getAttributes();
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View dialogView = getLayoutInflater().inflate(2131493330, null);
        bottomSheet.setContentView(dialogView);
        // The sheet is not cancelable, so back and outside taps do not close it. The close button
        // or a non-blank confirm does.
        bottomSheet.setCancelable(false);

        TextView titleText = dialogView.findViewById(R.id.tv_goods_name);
        final EditText descriptionInput = dialogView.findViewById(R.id.et_remarks);
        Button cancelButton = dialogView.findViewById(R.id.bottom);

        if (existingDescription != null && !"".equals(existingDescription)) {
            descriptionInput.setText(existingDescription);
        } else {
            // This hint only asks for at most 50 characters; this code does not enforce a limit.
            descriptionInput.setHint("50字以内");
        }

        // Picks the same list the adapter showed, so position finds the tapped row.
        List<HappyBaseCategoryLists.BaseCategoryBean> sourceItems =
                (keyword == null || keyword.length() == 0) ? allItems : filteredItems;
        titleText.setText(sourceItems.get(position).getClassContent());

        dialogView.findViewById(R.id.close).setOnClickListener(this);

        // Kept in a field so watchDescriptionInput can restyle this view.
        confirmView = (TextView) dialogView.findViewById(R.id.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDescription(descriptionInput, keyword, position);
            }
        });

        watchDescriptionInput(descriptionInput);
        bottomSheet.show();
    }

    private void saveDescription(EditText descriptionInput, String keyword, int position) {
        String description = descriptionInput.getText().toString().trim();
        // Blank or whitespace-only text keeps the sheet open and changes nothing.
        if ("".equals(description)) return;

        bottomSheet.dismiss();
        // Clearing the search runs the empty-keyword branch of filterCategories. That branch
        // leaves filteredItems untouched, so the filtered position below still resolves.
        searchEdit.setText("");

        if (keyword == null || keyword.length() == 0) {
            // The row itself goes into selectedItems, so the description set next is carried by
            // the selected entry too.
            addOrReplaceSelected(allItems.get(position));
            allItems.get(position).setDescrible(description);
            categoryAdapter.setCategories(allItems, keyword);
        } else {
            addOrReplaceSelected(filteredItems.get(position));
            for (int i = 0; i < allItems.size(); i++) {
                // The row in allItems with the same flag receives the description, and the adapter
                // is pointed back at the full list.
                if (filteredItems.get(position).getFlag().equals(allItems.get(i).getFlag())) {
                    allItems.get(i).setDescrible(description);
                    categoryAdapter.setCategories(allItems, "");
                }
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Duplicates are found by collecting all selected flags and looking for one equal to the new
     * flag, so "0A" is not taken for "10A". Without a sticky list from the intent, a flag already
     * present leaves the list unchanged.
     */
    private void addOrReplaceSelected(HappyBaseCategoryLists.BaseCategoryBean item) {
        List<String> flags = new ArrayList<String>();
        if (selectedItems.size() == 0) {
            selectedItems.add(item);
        } else {
            for (int i = 0; i < selectedItems.size(); i++) {
                flags.add(selectedItems.get(i).getFlag());
            }
            if (!flags.contains(item.getFlag())) {
                selectedItems.add(item);
            } else if (!"".equals(stickyJson) && stickyJson != null
                    && flags.contains(item.getFlag())) {
                AppLog.logError("date", "有这个标记");
                // Entries parsed from stickybeans are separate objects from the rows, so the
                // matching entry is replaced by the row that now holds the new description.
                for (int j = 0; j < selectedItems.size(); j++) {
                    if (selectedItems.get(j).getFlag().equals(item.getFlag())) {
                        selectedItems.set(j, item);
                    }
                }
            }
        }
    }

    private void watchDescriptionInput(EditText descriptionInput) {
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only switches between two backgrounds to show whether the text is
                // non-empty; saveDescription does the real check.
                if (!"".equals(s.toString()) && s.toString().length() != 0) {
                    confirmView.setBackgroundResource(2131230879);
                } else {
                    confirmView.setBackgroundResource(2131230878);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onNetError(RequestBean request, String message) {
        super.onNetError(request, message);
        AppLog.logError("date", message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNetSuccess(RequestBean request, String result) {
        super.onNetSuccess(request, result);
        AppLog.logError("date", result);

        // Each reply appends to allItems and classItems.
        HappyCategoryList parsed = GsonUtils.fromJson(result, HappyCategoryList.class);
        List<HappyCategoryList.BodyBean> body = parsed.getBody();

        for (int i = 0; i < body.size(); i++) {
            HappyBaseCategoryLists.BaseCategoryBean categoryParent =
                    new HappyBaseCategoryLists.BaseCategoryBean();
            categoryParent.setClassContent(body.get(i).getClassContent());
            categoryParent.setClassId(body.get(i).getClassId());
            categoryParent.setItemType(6);
            // Example: body index 1 "Power" gets flag "1". Its child "No power" gets "1No power",
            // which filterCategories rebuilds as "1" + "No power".
            categoryParent.setFlag(i + "");
            categoryParent.setBigBackCategoryName(body.get(i).getClassContent());
            categoryParent.setBigBackCategoryId(body.get(i).getClassId());
            allItems.add(categoryParent);
            classItems.add(categoryParent);

            List<HappyCategoryList.BodyBean.SubContentListBean> subList =
                    body.get(i).getSubContentList();
            for (int j = 0; j < subList.size(); j++) {
                HappyBaseCategoryLists.BaseCategoryBean categoryChild =
                        new HappyBaseCategoryLists.BaseCategoryBean();
                categoryChild.setClassContent(subList.get(j).getSubClassContent());
                categoryChild.setClassId(subList.get(j).getSubClassId());
                categoryChild.setItemType(10);
                // The flag is the parent index followed by the child's own content, which is what
                // lets search and restoreSticky find rows.
                categoryChild.setFlag(i + subList.get(j).getSubClassContent());
                categoryChild.setBigBackCategoryName(body.get(i).getClassContent());
                categoryChild.setBigBackCategoryId(body.get(i).getClassId());
                allItems.add(categoryChild);
            }
        }
        categoryAdapter.setCategories(allItems, keyword);
        categoryAdapter.notifyDataSetChanged();
        // Run last so incoming descriptions land on rows that already exist.
        restoreSticky();
    }

    @Override
    public void onCategoryClick(int position, String keyword,
                                HappyBaseCategoryLists.BaseCategoryBean item) {
        showDescriptionDialog(position, keyword, item.getDescrible());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_search) {
            searchEdit.setText("");
        } else if (id == R.id.close) {
            // Only the sheet's close view reaches this branch, and it discards the typed text.
            bottomSheet.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the "确定" item added in onCreateOptionsMenu.
        if (item.getItemId() == 1) {
            Intent intent = new Intent();
            Gson gson = new Gson();
            // Written under "stickybeans", the key restoreSticky reads, so reopening with this
            // result restores the descriptions.
            String json = gson.toJson(selectedItems);
            intent.putExtra("stickybeans", json);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
