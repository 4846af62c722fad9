/*
 * Shows a free-text remark field for a task, pre-filled from a saved answer, and queues the typed
 * text for upload. setRemarkInfo supplies the saved text and task flags before the view exists;
 * submitRemark sends the current text through commitRemark as a cached "upload_task" request, then
 * asks a service loaded by class name to send it.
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
import com.melsafen.cn.task.R;

import app.api.JobApi;
import app.http.store.AccountCleaner;

/**
 * 备注步骤
 */
public class RemarkStepFragment extends StepFragment {
    private TextView titleView;
    private EditText answerEditText;
    /**
     * Text waiting to be put into the field; held until the first resume, then cleared.
     */
    private String savedAnswer;
    private int taskState;
    private int taskMode;


    /**
     * 提交备注
     */
    public void submitRemark(int taskId) {
        // Returns without queuing anything when taskState is 3 or taskMode is 5; otherwise the
        // text is sent even when empty.
        if (taskState == 3 || taskMode == 5)
            return;
        String answer = answerEditText.getText().toString();
        RequestBean reqBody = new JobApi(requireActivity()).commitRemark(taskId, answer);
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

    public void setRemarkInfo(String answer, int taskState, int taskMode) {
        this.savedAnswer = answer;
        this.taskState = taskState;
        this.taskMode = taskMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ntask_edit, null);
        titleView = root.findViewById(R.id.ntask_step_common_title);
        titleView.setText(getString(R.string.remark));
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
        if (savedAnswer != null) {
            answerEditText.setText(savedAnswer);
            // Clearing it after the first fill keeps later resumes from replacing what the user
            // has typed with the old text.
            savedAnswer = null;
        }
    }
}
