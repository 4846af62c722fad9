/*
 * Collects a repair call for the template passed in under "choice_module_bean". The machine point
 * and the fault categories come back as JSON from HappyMachinePointActivity and
 * HappyRepairCategoryActivity, and photos come from PhotoPicker, all through onActivityResult. The
 * last JSON of each picker is kept and handed back to it on the next open. submit requires a point
 * and at least one category, turns each category into a HappyPostCategoryBean and posts everything
 * through MaintenanceApi.saveRepair. A successful reply shows a dialog that closes the screen when
 * dismissed, and back asks before leaving.
 */
package com.melsafen.cn.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.repair.bean.HappyBaseCategoryLists;
import com.melsafen.cn.repair.bean.HappyBodyBean;
import com.melsafen.cn.repair.bean.HappyMachinePointList;
import com.melsafen.cn.repair.bean.HappyPostCategoryBean;

import java.util.ArrayList;
import java.util.List;

import app.api.MaintenanceApi;
import app.repair.adapter.CategoryInfoAdapter;
import app.repair.adapter.PhotoListAdapter;
import me.iwf.photopicker.PhotoPicker;

/**
 * The repair form of one template: the machine point, the faults with their descriptions, up to
 * five photos and a message; submitting saves the repair call.
 */
public class HappyAddRepairFormActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell the two picker results apart in onActivityResult; photo results
     * arrive under PhotoPicker.REQUEST_CODE instead.
     */
    private static final int REQUEST_POINT = 1;
    private static final int REQUEST_CATEGORY = 2;

    private HappyBodyBean module;
    /**
     * Raw JSON of the last chosen point and categories, sent back to the pickers as "selectbeans"
     * and "stickybeans"; each is null until its picker first returns.
     */
    private String pointJson;
    private String categoryJson;
    /**
     * Parsed from pointJson; submit refuses to post while it is null.
     */
    private HappyMachinePointList.BodyBean point;
    /**
     * The list handed to categoryAdapter. onActivityResult clears and refills this same object and
     * then notifies the adapter, rather than assigning a new list.
     */
    private List<HappyBaseCategoryLists.BaseCategoryBean> categories = new ArrayList<>();
    /**
     * Picked photo paths, handed to photoAdapter and appended to by onActivityResult; submit joins
     * them with commas.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private TextView pointText;
    private EditText contentEdit;
    private CategoryInfoAdapter categoryAdapter;
    private PhotoListAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_repair_form);
        enableHomeUp();
        // The intent must carry a HappyBodyBean under this key. HappyChoiceMouldActivity puts the
        // tapped template there, and its name becomes the title.
        module = (HappyBodyBean) getIntent().getSerializableExtra("choice_module_bean");
        setTitle(module.getTemplateName());
        pointText = findViewById(R.id.txt_node_name);
        contentEdit = findViewById(R.id.et_remarks);
        findViewById(R.id.txt_node_name).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        RecyclerView categoryList = findViewById(R.id.repair_choice_recycleview);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryInfoAdapter(this);
        categoryAdapter.setCategories(categories);
        categoryList.setAdapter(categoryAdapter);

        RecyclerView photoList = findViewById(R.id.rv_repair_photos);
        // Photos are laid out four to a row.
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoListAdapter(this, true);
        photoAdapter.setPhotos(photos);
        photoAdapter.setOnPhotoActionListener(new PhotoListAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoAction(int photoIndex, ArrayList<String> paths) {
                // -1 is the add tile; a photo is taken off the form when tapped.
                if (photoIndex == -1) {
                    // The picker offers only the remaining slots: with 2 photos on the form it
                    // allows 3 more, which keeps the total at five.
                    PhotoPicker.builder().setPhotoCount(5 - paths.size()).setShowCamera(true)
                            .start(HappyAddRepairFormActivity.this);
                } else {
                    paths.remove(photoIndex);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
        photoList.setAdapter(photoAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_node_name) {
            // The current point JSON goes along so the picker receives the earlier choice; on the
            // first open it is null.
            startActivityForResult(new Intent(this, HappyMachinePointActivity.class)
                    .putExtra("choice_module_bean", module).putExtra("selectbeans", pointJson), REQUEST_POINT);
        } else if (id == R.id.tv_select) {
            startActivityForResult(new Intent(this, HappyRepairCategoryActivity.class)
                    .putExtra("choice_module_bean", module).putExtra("stickybeans", categoryJson), REQUEST_CATEGORY);
        } else if (id == R.id.confirm) {
            submit();
        }
    }

    /**
     * The checks run in order, point first and then at least one category; the first one missing
     * shows its toast and nothing is sent.
     */
    private void submit() {
        if (point == null) {
            showToast(getString(R.string.happy_pick_point));
            return;
        }
        if (categories.isEmpty()) {
            showToast(getString(R.string.happy_pick_category));
            return;
        }
        List<HappyPostCategoryBean> cateList = new ArrayList<>();
        // Each category is mapped to the posted shape. A category with big back category id 3 and
        // class id 12 gives classId "3" and subClassId "12", with its description as callDesc.
        for (HappyBaseCategoryLists.BaseCategoryBean category : categories) {
            HappyPostCategoryBean post = new HappyPostCategoryBean();
            post.setClassId(String.valueOf(category.getBigBackCategoryId()));
            post.setSubClassId(String.valueOf(category.getClassId()));
            post.setCallDesc(category.getDescrible());
            cateList.add(post);
        }
        progressShowing = true;
        // Photos go as one comma-joined string, so paths a.jpg and b.jpg become "a.jpg,b.jpg" and
        // no photos give an empty string. Numeric ids are turned into strings, and the account and
        // user name come from gestureConfig.
        postRequest(0, new MaintenanceApi(this).saveRepair(new Gson().toJson(cateList),
                gestureConfig.getAccount(), TextUtils.join(",", photos), contentEdit.getText().toString(),
                point.getNodeAddress(), String.valueOf(point.getNodeId()), point.getNodeName(),
                point.getModelName(), String.valueOf(point.getModelId()), String.valueOf(point.getOrg1Id()),
                String.valueOf(point.getOrg2Id()), String.valueOf(point.getOrg3Id()), String.valueOf(point.getOrg4Id()),
                String.valueOf(module.getTemplateId()), point.getVmCode(), gestureConfig.getKeyUserName()));
    }

    @Override
    protected void onNetError(RequestBean request, String message) {
        showToast(message);
    }

    @Override
    protected void onNetSuccess(RequestBean request, String result) {
        // The reply body is not inspected, so any success shows the dialog. The primary action
        // does nothing; the screen finishes only when the dialog is dismissed.
        ExitDialog dialog = new ExitDialog();
        dialog.setListener(new ExitDialog.ExitDialogCallback() {
            @Override
            public void onPrimaryAction() {
            }

            @Override
            public void onDismissed() {
                finish();
            }
        });
        dialog.showPopup(this, R.layout.exit_dialog_layout, 0, getString(R.string.submit_success));
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen by itself, because super.onBackPressed is not called.
        // finish runs only from the dialog's primary action, so dismissing the dialog keeps the
        // form open.
        ExitDialog dialog = new ExitDialog();
        dialog.setListener(new ExitDialog.ExitDialogCallback() {
            @Override
            public void onPrimaryAction() {
                finish();
            }

            @Override
            public void onDismissed() {
            }
        });
        dialog.showPopup(this, R.layout.exit_dialog_layout, 1, getString(R.string.back_tips));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, leaves the earlier choice in place.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_POINT) {
            pointJson = data.getStringExtra("selectbeans");
            // The point JSON is parsed into HappyMachinePointList.BodyBean; its name, address and
            // machine code then fill the three text views.
            point = new Gson().fromJson(pointJson, HappyMachinePointList.BodyBean.class);
            pointText.setText(point.getNodeName());
            ((TextView) findViewById(R.id.txt_node_address)).setText(point.getNodeAddress());
            ((TextView) findViewById(R.id.txt_vm_code)).setText(point.getVmCode());
        } else if (requestCode == REQUEST_CATEGORY) {
            categoryJson = data.getStringExtra("stickybeans");
            // Cleared first so the new result replaces the old selection. If the JSON parses to
            // null the list stays empty, and submit will then ask for a category.
            categories.clear();
            List<HappyBaseCategoryLists.BaseCategoryBean> chosen = new Gson().fromJson(categoryJson,
                    new TypeToken<List<HappyBaseCategoryLists.BaseCategoryBean>>() {}.getType());
            if (chosen != null) {
                categories.addAll(chosen);
            }
            categoryAdapter.notifyDataSetChanged();
        } else if (requestCode == PhotoPicker.REQUEST_CODE) {
            // New paths are added after those already on the form; the picker's count limit keeps
            // the total within five.
            photos.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
            photoAdapter.notifyDataSetChanged();
        }
    }
}
