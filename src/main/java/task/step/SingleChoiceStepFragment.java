/*
 * Shows one single-choice task step: a numbered title, an optional thumbnail loaded from a URL,
 * and a list of options with a selector icon. The host calls setStepInfo, and optionally
 * setStepsData, before the view is built. On the first resume after each view creation, the option
 * whose id equals the saved answer is checked. submitSingleAnswer takes the checked row's option
 * id, saves the request as a cached "upload_task" entry, then asks a service loaded by class name
 * to send it.
 */
package task.step;

import android.content.Intent;
import android.os.Bundle;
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

import app.api.JobApi;
import app.http.store.AccountCleaner;
import app.imageloader.ImageLoaderFactory;

/**
 * 单选步骤
 */
public class SingleChoiceStepFragment extends StepFragment {
    private TextView titleView;
    private ImageView thumbnailView;
    private ListView optionList;
    private TaskItemModel taskItem;
    private StepsData stepsData;//已填写数据
    private int stepIndex;
    private int taskState;
    private int taskMode;
    /**
     * Set once the saved answer has been applied to the current view; reset in onCreateView so a
     * rebuilt view is restored once more.
     */
    private boolean answerRestored;

    /**
     * 提交答案
     */
    public void submitSingleAnswer(int taskId, int orderId, String lng, String lat) {
        // Returns without queuing anything when taskState is 3 or taskMode is 5.
        if (taskState == 3 || taskMode == 5)
            return;
        // ListView reports -1 when no row is checked, so nothing is submitted until the user picks
        // an option.
        int position = optionList.getCheckedItemPosition();
        if (position < 0)
            return;
        // Positions map to options by index: with option ids 7 and 9 and row 1 checked, "9" is
        // sent.
        int option = taskItem.getOptions().get(position).getId();
        RequestBean reqBody = new JobApi(requireActivity()).commitStep(taskId, orderId, String.valueOf(option), "", lat, lng);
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

    /**
     * 设置已填写内容
     */
    public void setStepsData(StepsData stepsData) {
        this.stepsData = stepsData;
    }

    /**
     * Must run before onCreateView, which reads stepIndex and taskItem for the title and the
     * option list.
     */
    public void setStepInfo(int stepIndex, TaskItemModel item, int taskState, int taskMode) {
        this.stepIndex = stepIndex;
        this.taskItem = item;
        this.taskState = taskState;
        this.taskMode = taskMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ntask_singlechoice, null);
        titleView = root.findViewById(R.id.ntask_step_common_title);
        titleView.setText((stepIndex + 1) + "." + taskItem.getTitle());
        thumbnailView = root.findViewById(R.id.ntask_singlechoice_image);
        // The thumbnail is shown only for a non-null, non-empty value; otherwise GONE removes it
        // from the layout.
        if (taskItem.getThumbnail() != null && !"".equals(taskItem.getThumbnail())) {
            thumbnailView.setVisibility(View.VISIBLE);
            ImageLoaderFactory.fromActivity(requireActivity()).loadUrl(taskItem.getThumbnail()).into(thumbnailView);
        } else {
            thumbnailView.setVisibility(View.GONE);
        }
        optionList = root.findViewById(R.id.ntask_singlechoice_listview);
        optionList.setAdapter(new SingleChoiceOptionAdapter());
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
        // an item on optionList.
        if (stepsData != null && !answerRestored) {
            answerRestored = true;
            String savedAnser = stepsData.getAnswer();
            if (savedAnser == null)
                savedAnser = "";
            int index = -1;
            for (int i = 0, j = taskItem.getOptions().size(); i < j; i++) {
                // Exact string match: the answer "12" checks the option with id 12 but not 1 or
                // 120; the first match wins, and a null answer became "" and checks nothing.
                if (String.valueOf(taskItem.getOptions().get(i).getId()).equals(savedAnser)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0)
                optionList.setItemChecked(index, true);
        }
    }

    private class SingleChoiceOptionAdapter extends BaseAdapter {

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
                // Recycled rows are reused, and both the icon and the text are set again on every
                // bind.
                convertView = View.inflate(requireActivity(), R.layout.ntask_choice_item, null);
            }
            TaskItemModel.Options item = getItem(position);
            ImageView imageView = convertView.findViewById(R.id.ntask_choice_item_image);
            imageView.setImageResource(R.drawable.ic_singlechoice_selector);
            TextView contentView = convertView.findViewById(R.id.ntask_choice_item_content);
            contentView.setText(item.getName());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }
    }
}
