/*
 * Loads one task by the "sub_id" extra, shows its signal level, photo cards and remark, and lets
 * the employee accept it. The confirm button gets its listener only after the detail response,
 * since the click reads taskDetail's id. The accept response returns the sub id to the caller and
 * finishes. photoUrls collects photos in card order so each card opens the preview at its own
 * index.
 */
package com.melsafen.cn.telraro.operate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.SubListDetailModel;
import com.melsafen.cn.datamodel.telraro.SubListDetailsBody;
import com.melsafen.cn.telraro.R;

import telraro.ui.VmRequester;
import app.recycler.decor.ConfirmImageView;
import app.util.TextHelper;
import me.iwf.photopicker.PhotoPreview;

import java.util.ArrayList;

/**
 * 员工端-接受审核查看任务详情
 */

public class VerifyTaskDetailActivity extends BaseActivity {

    private VmRequester requestManager;

    private Button confirmButton;

    private TextView signalLevelView;
    private LinearLayout photosLayout;
    private TextView remarkView;

    private SubListDetailsBody taskDetail;
    private String subId;
    /**
     * Rebuilt by showTaskDetail; positions follow the order the cards are added.
     */
    private ArrayList<String> photoUrls;

    private void bindConfirmButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressShowing = true;
                requestManager.acceptTask(taskDetail.getId());
            }
        });
    }

    private void findViews() {
        confirmButton = findViewById(R.id.btn_sure_verify);
        signalLevelView = findViewById(R.id.tv_scene_sign_level);
        photosLayout = findViewById(R.id.ll_photos_scene);
        remarkView = findViewById(R.id.tv_remark);
    }

    private void openPhotoPreview(int current) {
        PhotoPreview.builder()
                .setPhotos(photoUrls)
                .setCurrentItem(current)
                .setShowDeleteButton(false)
                .start(VerifyTaskDetailActivity.this);
    }

    //任务详情
    private void showTaskDetail() {
        photoUrls = new ArrayList<>();
        TextHelper.setTextIfNotEmpty(taskDetail.getSignal_level(), signalLevelView);

        String vm_image = taskDetail.getVm_image();
        String vm_remark = taskDetail.getVm_remark();
        // The machine card appears when either its image or its remark is present, and then always
        // takes preview index 0.
        if (vm_image != null || vm_remark != null) {
            final ConfirmImageView vmView = new ConfirmImageView(VerifyTaskDetailActivity.this, 0,
                    vm_image, getString(R.string.vm_light_photo), vm_remark);
            photosLayout.addView(vmView.getItemView());
            photoUrls.add(vm_image);
            vmView.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhotoPreview(0);
                }
            });
        }
        final String receipt_image = taskDetail.getReceipt_image();
        String receipt_remark = taskDetail.getReceipt_remark();
        if (receipt_image != null) {
            final ConfirmImageView receiptView = new ConfirmImageView(VerifyTaskDetailActivity.this, 1,
                    receipt_image, getString(R.string.receipt_photo), receipt_remark);
            photosLayout.addView(receiptView.getItemView());
            // Read before adding, so the receipt photo's index is 1 after a machine card and 0
            // without one.
            final int receiptIndex = photoUrls.size();
            photoUrls.add(receipt_image);
            receiptView.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhotoPreview(receiptIndex);
                }
            });
        }
        TextHelper.setTextIfNotEmpty(taskDetail.getDeploy_remark(), remarkView);
    }

    @Override
    protected void handleNetError(int flag, RequestBean req, String msg) {
        // Errors from either request only show a toast; the screen stays open.
        showToast(msg);
    }

    @Override
    protected void handleNetSuccess(int flag, RequestBean req, String content) {
        if (req.getUrl().contains("/cli/deploy_revoke_vm/get_sub_list_detail")) {
            SubListDetailModel model = GsonUtils.fromJson(content, SubListDetailModel.class);
            taskDetail = model.getBody();
            //关于该任务的信息
            showTaskDetail();
            bindConfirmButton();
        } else if (req.getUrl().contains("/cli/deploy_revoke_vm/accept_task")) {
            Intent intent = new Intent();
            // Returns the sub id from the launching intent, not the id sent with acceptTask.
            intent.putExtra("result_sub_id", subId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public String readSubId() {
        Intent intent = getIntent();
        // Kept in the field as well as returned, because the accept response handler reads it
        // later.
        subId = intent.getStringExtra("sub_id");
        return subId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_task_detail);
        enableHomeUp();
        requestManager = new VmRequester(this, netCallback);
        findViews();
        // readSubId runs as the argument is built, so subId is set before any response can arrive.
        requestManager.getSubListDetail(readSubId());
    }
}
