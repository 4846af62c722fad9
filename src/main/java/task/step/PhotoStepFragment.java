/*
 * Lets the user pick one existing photo for a task step, compresses a copy into the app's external
 * cache and displays it. openPhotoPicker starts the picker for this fragment; onActivityResult
 * stores the compressed file's path, shows it and tells the host activity the photo is done.
 * submitPhotoAnswer uploads that path as a cached request in the "upload_task" queue and asks a
 * service loaded by class name to send it. On resume a photo picked here is shown first; otherwise
 * the saved answer is loaded as a URL.
 */
package task.step;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.task.StepsData;
import com.melsafen.cn.datamodel.task.TaskItemModel;
import com.melsafen.cn.task.NTaskStepActivity;
import com.melsafen.cn.task.R;

import app.api.JobApi;
import app.http.store.AccountCleaner;
import app.imageloader.ImageLoaderFactory;
import me.iwf.photopicker.PhotoPicker;
import app.util.DateUtils;
import app.util.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照步骤
 */
public class PhotoStepFragment extends StepFragment {
    private TextView titleView;
    private ImageView photoView;
    /**
     * Path of the compressed copy once a photo has been picked; null until then.
     */
    private String photoPath;
    private TaskItemModel taskItem;
    private StepsData stepsData;//已填写数据
    private int stepIndex;
    private int taskState;
    private int taskMode;

    /**
     * 填写答案
     */
    public void submitPhotoAnswer(int orderId, int taskId, String lng, String lat, boolean repeat) {
        // Returns when the caller passes repeat, or when no photo has been picked in this
        // fragment.
        if (repeat) return;
        if (photoPath == null)
            return;
        // photoPath is the compressed copy, not the originally picked file.
        RequestBean reqBody = new JobApi(requireActivity()).uploadStepFile(taskId, orderId, photoPath, lat, lng);
        NetCacheModel cacheData = new NetCacheModel();
        cacheData.setContent(reqBody);
        cacheData.setStartTime(System.currentTimeMillis());
        cacheData.setQueueIden("upload_task");
        // The entry is saved before the service is contacted, so it remains stored if the service
        // class can't be loaded.
        AccountCleaner.saveNetCache(requireActivity(), cacheData);
        try {
            Intent it = new Intent(requireActivity(), Class.forName("com.melsafen.cn.service.EscortService"));
            it.setAction("action_add_netcache");
            it.putExtra("model", cacheData);
            requireActivity().startService(it);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openPhotoPicker() {
        // One photo, four grid columns and no camera tile; starting it with this fragment routes
        // the result to onActivityResult below.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setGridColumnCount(4)
                .setShowCamera(false)
                .start(requireActivity(), this);
    }

    public void setStepsData(StepsData stepsData) {
        this.stepsData = stepsData;
    }

    /**
     * Must run before onCreateView, which builds the title from stepIndex and taskItem.
     */
    public void setStepInfo(int stepIndex, TaskItemModel item, int taskState, int taskMode) {
        this.stepIndex = stepIndex;
        this.taskItem = item;
        this.taskState = taskState;
        this.taskMode = taskMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos.size() > 0) {
                    // Only the first selected path is used, which matches the picker's limit of
                    // one photo.
                    photoPath = photos.get(0);

                    // Compressed copies go into a task_image folder under the external cache,
                    // created here when missing.
                    String path = requireActivity().getExternalCacheDir() + File.separator + "task_image";
                    File folder = new File(path);
                    if (!folder.exists())
                        folder.mkdir();
                    String targetFile = path + File.separator;
                    // The target file is named from the picked path's bytes via
                    // DateUtils.toFileName, with a .jpg suffix.
                    targetFile += DateUtils.toFileName(
                            photoPath.getBytes()
                    ) + ".jpg";
                    // Replacing the picked path with the compressed copy's path makes later
                    // uploads and onResume use the copy.
                    photoPath = ImageFileUtils.compressImage(photoPath, targetFile, 600, 600).getAbsolutePath();

                    // The host activity must be an NTaskStepActivity, since it is cast to that
                    // type to report the finished photo.
                    ImageLoaderFactory.fromFragment(PhotoStepFragment.this).loadFile(new File(photoPath)).into(photoView);
                    ((NTaskStepActivity) requireActivity()).onPhotoDone();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ntask_photo, null);
        titleView = root.findViewById(R.id.ntask_step_common_title);
        titleView.setText((stepIndex + 1) + "." + taskItem.getTitle());
        photoView = root.findViewById(R.id.ntask_photo_image);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // stepsData is never cleared here, so until a photo is picked every resume reloads the
        // saved URL.
        if (photoPath != null) {
            ImageLoaderFactory.fromFragment(PhotoStepFragment.this).loadFile(new File(photoPath)).into(photoView);
        } else if (stepsData != null) {
            String savedAnser = stepsData.getAnswer();
            if (savedAnser != null) {
                ImageLoaderFactory.fromActivity(requireActivity()).loadUrl(savedAnser).into(photoView);
            }
        }
    }
}
