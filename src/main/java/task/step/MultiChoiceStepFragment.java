/*
 * Shows one multiple-choice task step: a numbered title, an optional thumbnail loaded from a URL,
 * and a list of options the user can check. The host calls setStepInfo, and optionally
 * setStepsData, before the view is built. On the first resume after each view creation, the saved
 * comma-separated option ids are turned back into checked rows. submitMultiAnswer joins the ids of
 * the checked rows with commas, saves the request as a cached entry in the "upload_task" queue,
 * then asks a service loaded by class name to send it.
 */
package task.step;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.task.StepsData;
import com.melsafen.cn.datamodel.task.TaskItemModel;
import com.melsafen.cn.task.R;

import java.util.ArrayList;
import java.util.List;

import app.api.JobApi;
import app.http.store.AccountCleaner;
import app.imageloader.ImageLoaderFactory;

/**
 * 多选步骤
 */
public class MultiChoiceStepFragment extends StepFragment {
    private TextView titleView;
    private ImageView thumbnailView;
    private ListView optionList;
    private TaskItemModel taskItem;
    private StepsData stepsData;//已填写数据
    private int stepIndex;
    private int taskState;
    private int taskMode;
    /**
     * Set once the saved answer has been applied to the current view, so later resumes don't undo
     * the user's choices; reset in onCreateView so a rebuilt view is restored once more.
     */
    private boolean answerRestored;

    /**
     * 提交答案
     */
    public void submitMultiAnswer(int taskId, int orderId, String lng, String lat) {
        // Returns without queuing anything when taskState is 3 or taskMode is 5.
        if (taskState == 3 || taskMode == 5)
            return;
        SparseBooleanArray checkedMap = optionList.getCheckedItemPositions();
        StringBuffer options = new StringBuffer();
        // first suppresses the comma before the first id: with option ids 11, 12, 13 and rows 0
        // and 2 checked, the result is "11,13"; with nothing checked an empty string is still
        // submitted.
        for (int i = 0, j = taskItem.getOptions().size(), first = 1; i < j; i++) {
            if (checkedMap.get(i)) {
                if (first == 0)
                    options.append(",");
                options.append(taskItem.getOptions().get(i).getId());
                first = 0;
            }
        }
        RequestBean reqBody = new JobApi(requireActivity()).commitStep(taskId, orderId, options.toString(), "", lat, lng);
        // The entry is stored with its creation time before the service is contacted, so it stays
        // saved even if the service class can't be loaded below.
        NetCacheModel cacheData = new NetCacheModel();
        cacheData.setContent(reqBody);
        cacheData.setStartTime(System.currentTimeMillis());
        cacheData.setQueueIden("upload_task");
        AccountCleaner.saveNetCache(requireActivity(), cacheData);
        try {
            // The service class is resolved by name at runtime; if it is absent, the exception is
            // only printed.
            Intent it = new Intent(requireActivity(), Class.forName("com.melsafen.cn.service.EscortService"));
            it.setAction("action_add_netcache");
            it.putExtra("model", cacheData);
            requireActivity().startService(it);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置答案
     */
    public void setStepsData(StepsData stepsData) {
        this.stepsData = stepsData;
    }

    /**
     * Must run before onCreateView, which reads stepIndex and taskItem; step index 0 gives a title
     * such as "1.Title".
     */
    public void setStepInfo(int stepIndex, TaskItemModel item, int taskState, int taskMode) {
        this.stepIndex = stepIndex;
        this.taskItem = item;
        this.taskState = taskState;
        this.taskMode = taskMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ntask_multichoice, null);
        titleView = root.findViewById(R.id.ntask_step_common_title);
        titleView.setText((stepIndex + 1) + "." + taskItem.getTitle());
        thumbnailView = root.findViewById(R.id.ntask_multichoice_image);
        // The thumbnail is shown only for a non-null, non-empty value; otherwise GONE removes it
        // from the layout.
        if (taskItem.getThumbnail() != null && !"".equals(taskItem.getThumbnail())) {
            thumbnailView.setVisibility(View.VISIBLE);
            ImageLoaderFactory.fromActivity(requireActivity()).loadUrl(taskItem.getThumbnail()).into(thumbnailView);
        } else {
            thumbnailView.setVisibility(View.GONE);
        }
        optionList = root.findViewById(R.id.ntask_multichoice_listview);
        optionList.setAdapter(new MultiChoiceOptionAdapter());
        answerRestored = false;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first resume after each view creation and needs the view, since it checks
        // items on optionList.
        if (stepsData != null && !answerRestored) {
            answerRestored = true;
            String savedAnser = stepsData.getAnswer();
            if (savedAnser == null)
                savedAnser = "";
            List<Integer> selectedOptionIndexes = new ArrayList<>();
            for (int i = 0, j = taskItem.getOptions().size(); i < j; i++) {
                // An option is checked when its id is one of the entries of the saved answer, so a
                // comma-separated answer restores each listed id.
                if (("," + savedAnser + ",").contains("," + taskItem.getOptions().get(i).getId() + ",")) {
                    selectedOptionIndexes.add(i);
                }
            }
            // Matching positions are collected first and checked afterwards.
            for (int i : selectedOptionIndexes) {
                optionList.setItemChecked(i, true);
            }
        }
    }

    private class MultiChoiceOptionAdapter extends BaseAdapter {

        @Override
        public TaskItemModel.Options getItem(int position) {
            return taskItem.getOptions().get(position);
        }

        @Override
        public int getCount() {
            return taskItem.getOptions().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused as they are and only get their text reset.
                convertView = View.inflate(requireActivity(), R.layout.ntask_choice_item, null);
            }

            TextView contentView = convertView.findViewById(R.id.ntask_choice_item_content);
            contentView.setText(getItem(position).getName());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }
    }
}
