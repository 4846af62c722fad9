/*
 * Receives ImageUploader callbacks for the face photo of BindMachineNumberActivity and writes
 * results straight into the activity's package-visible fields. A failure dismisses the progress
 * indicator and offers a retry dialog. The dialog's confirm action, in
 * UploadDialogDismissListener, reuses the stored uploader. Completion dismisses progress, keeps
 * the first uploaded URL as photoUrl and loads it into the photo view.
 */
package com.melsafen.cn.bind;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsafen.cn.core.aliyun.ImageUploader;
import com.melsafen.cn.core.widget.dialog.DlgModel;

import java.util.LinkedHashMap;
import java.util.List;

import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;

import app.dialog.MessageDialogFragment;

import com.bumptech.glide.request.RequestOptions;

class PhotoUploadListener implements ImageUploader.UploadListener {

    /**
     * Both are package-visible so UploadDialogDismissListener can show progress on the activity
     * and restart the same upload.
     */
    final BindMachineNumberActivity activity;
    final ImageUploader uploader;

    PhotoUploadListener(BindMachineNumberActivity activity, ImageUploader uploader) {
        this.activity = activity;
        this.uploader = uploader;
    }

    /**
     * Per-image success does nothing; the activity is updated only in onAllUploaded.
     */
    @Override
    public void onSuccess(PutObjectRequest request, String imgPath) {

    }

    /**
     * 失败回调
     *
     * @param request       请求上传的内容
     * @param clientExcepion 客户端异常
     * @param serviceException 服务器异常
     */
    @Override
    public void onFailure(PutObjectRequest request,
                          ClientException clientExcepion,
                          ServiceException serviceException) {
        activity.dismissProgress();
        // The right button offers a re-upload and the bottom cancel is shown, so the user can
        // retry or give up; photoUrl is left as it was either way.
        DlgModel dlgModel = new DlgModel(DlgModel.DlgImageType.okIcon, "整机外观照上传失败");
        dlgModel.setRightBtnString("重新上传");
        dlgModel.setVisibleBottomCancel(true);
        MessageDialogFragment
                .DialogBuilder
                .create(dlgModel)
                .build()
                .setListener(new UploadDialogDismissListener(this))
                .show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public void onAllUploaded(PutObjectRequest request,
                              List<String> imgList,
                              LinkedHashMap<String, String> failedList) {
        activity.dismissProgress();
        AppLog.logDebug("onAllSuccess=" + imgList.toString());
        // Only the first URL is kept, as a single path is uploaded; imgList must not be empty or
        // get(0) throws.
        activity.photoUrl = imgList.get(0);
        // This load adds a center crop, which the load from the query result does not apply.
        ImageLoaderFactory
                .fromContext(activity.context)
                .loadUrl(activity.photoUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                .into(activity.ivFacePhoto);
    }

}
