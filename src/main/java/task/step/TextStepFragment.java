/*
 * Shows a free-text answer field for one numbered task step and queues the entered text for
 * upload. setStepInfo and setStepsData supply the step and any saved answer before the view
 * exists; the first resume fills the field. submitTextAnswer sends the current text through
 * commitStep as a cached "upload_task" request, then asks a service loaded by class name to send
 * it.
 */
package task.step;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.task.StepsData;
import com.melsafen.cn.datamodel.task.TaskItemModel;
import com.melsafen.cn.task.R;

import app.api.JobApi;
import app.http.store.AccountCleaner;

/**
 * 文本填写步骤
 */
public class TextStepFragment extends StepFragment {
    private TextView titleView;
    private EditText answerEditText;
    private TaskItemModel taskItem;
    private StepsData stepsData;//已填写数据
    private int stepIndex;
    private int taskState;
    private int taskMode;

    /**
     * 填写回答
     */
    public void submitTextAnswer(int taskId, int orderId, String lng, String lat) {
        // Returns without queuing anything when taskState is 3 or taskMode is 5; otherwise the
        // text is sent even when empty.
        if (taskState == 3 || taskMode == 5)
            return;
        String content = answerEditText.getText().toString();
        RequestBean reqBody = new JobApi(requireActivity()).commitStep(taskId, orderId, content, "", lat, lng);
        NetCacheModel cacheData = new NetCacheModel();
        cacheData.setContent(reqBody);
        cacheData.setStartTime(System.currentTimeMillis());
        cacheData.setQueueIden("upload_task");
        // The entry is saved before the service is contacted, so it stays stored if the service
        // class can't be loaded and the exception is only printed.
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

    public void setStepsData(StepsData stepsData) {
        this.stepsData = stepsData;
    }

    /**
     * Must run before onCreateView, which builds the title from stepIndex and taskItem, e.g. index
     * 2 gives "3.Title".
     */
    public void setStepInfo(int stepIndex, TaskItemModel item, int taskState, int taskMode) {
        this.stepIndex = stepIndex;
        this.taskItem = item;
        this.taskState = taskState;
        this.taskMode = taskMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ntask_edit, null);
        titleView = root.findViewById(R.id.ntask_step_common_title);
        titleView.setText((stepIndex + 1) + "." + taskItem.getTitle());
        answerEditText = root.findViewById(R.id.ntask_edit_text);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stepsData != null) {
            String savedAnser = stepsData.getAnswer();
            if (savedAnser != null) {
                answerEditText.setText(savedAnser);
            }
            // Dropping stepsData after the first fill keeps later resumes from overwriting what
            // the user has typed.
            stepsData = null;
        }
    }
}
