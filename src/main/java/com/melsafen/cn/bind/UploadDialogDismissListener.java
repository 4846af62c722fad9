/*
 * Handles confirmation of the upload-failure dialog. After the base confirm handling, it shows
 * progress again and, when an uploader is present, restarts the same upload through
 * uploadWithCompression(false).
 */
package com.melsafen.cn.bind;

import app.dialog.MessageDialogFragment;

class UploadDialogDismissListener extends MessageDialogFragment.ConfirmListener {

    final PhotoUploadListener listener;

    UploadDialogDismissListener(PhotoUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(MessageDialogFragment dialogFragment) {
        super.onConfirm(dialogFragment);
        //可重新上传
        if (listener.uploader != null) {
            listener.activity.showProgress();
            listener.uploader.uploadWithCompression(false);
        }
    }
}
