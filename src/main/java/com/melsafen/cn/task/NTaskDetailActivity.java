/*
 * Shows one task's details and lets the user accept or start it. onCreate reads the title, id,
 * status and expiry from the intent. bindViews then labels the button by status and asks for the
 * detail. onNetSuccess tells replies apart by URL: a fetch reply is parsed, cached under its id
 * and rendered, and an accept reply opens NTaskVmListActivity. NTaskStepActivity later loads its
 * items from this cached detail, under the same store name.
 */
package com.melsafen.cn.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.task.TaskDetailModel;
import com.melsafen.cn.datamodel.task.TaskItemModel;

import app.http.store.MapStore;

import java.util.List;

import app.api.JobApi;

import app.util.DateUtils;

public class NTaskDetailActivity extends BaseActivity {
    /**
     * Its reply is handled in onNetSuccess, which needs taskDetail to be loaded already.
     */
    private void acceptTask(int taskId) {
        postRequest(0, new JobApi(this).acceptTask(taskId));
    }

    private void cacheDetail(int taskId, TaskDetailModel taskDetail) {
        // The store name ntask_detail is shared with NTaskStepActivity, which reads the items back
        // by task id.
        MapStore<Integer, TaskDetailModel> store = new MapStore<Integer, TaskDetailModel>(this, "ntask_detail");
        store.put(taskId, taskDetail);
    }

    private void fetchDetail(int taskId) {
        postRequest(0, new JobApi(this).fetchTask(taskId));
    }

    /**
     * Passes status and expiry through and closes this screen, so going back skips the detail
     * page.
     */
    private void openVmList(int taskId, String taskName, int withRemark) {
        Intent intent = new Intent(this, NTaskVmListActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskName", taskName);
        intent.putExtra("remark", withRemark);
        intent.putExtra("taskStatus", taskStatus);
        intent.putExtra("expiredTime", expiredTime);
        startActivity(intent);
        finish();
    }

    private TextView expTimeView;
    private LinearLayout generalLayout;
    private TextView remarkView;
    private TextView completeStatusView;
    private Button startButton;

    private TaskDetailModel taskDetail;
    private int taskId;
    private int taskStatus;
    private long expiredTime;
    private String taskName;
    private void bindViews() {
        expTimeView = (TextView) findViewById(R.id.tv_exptime);
        generalLayout = (LinearLayout) findViewById(R.id.line_general);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        completeStatusView = (TextView) findViewById(R.id.tv_complete_status);
        startButton = (Button) findViewById(R.id.ntask_detail_start);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 1 accepts, but only once the detail has arrived, since the accept reply
                // reads withRemark from it. Other statuses open the list with remark set to 1.
                if (taskStatus == 1){
                    if (taskDetail != null) {
                        acceptTask(taskId);
                    }
                }else{
                    openVmList(taskId, taskName, 1);
                }
            }
        });

        expTimeView.setText(getResources().getString(R.string.inspect_expTime) + " " + DateUtils.formatTime(expiredTime));
        // Status 1, 2 and 3 pick the button label; any other value keeps the layout's text.
        switch (taskStatus){
            case 1:
                startButton.setText(getString(R.string.task_accept));
                break;
            case 2:
                startButton.setText(getString(R.string.task_start));
                break;
            case 3:
                startButton.setText(getString(R.string.task_seeDetail));
                break;
            default:
                break;
        }

        // Must run after onCreate has read the fields from the intent, since it uses taskId.
        fetchDetail(taskId);
    }
    private void renderDetail() {
        // Clearing first keeps a second fetch from adding duplicate rows; a null item list leaves
        // the area empty.
        generalLayout.removeAllViews();
        List<TaskItemModel> items = taskDetail.getBody().getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                TaskItemModel item = items.get(i);
                View view = View.inflate(this, R.layout.task_detail_item, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setText(item.getTitle());
                generalLayout.addView(view);
            }
        }

        remarkView.setText(taskDetail.getBody().getDesc());
        // Combines the done count and the total count into one status line.
        completeStatusView.setText("已完成"+taskDetail.getBody().getDoneCount() + "台，共计" + taskDetail.getBody().getCount()+"台");
    }

    @Override
    protected void onNetSuccess(RequestBean requestBean, String result) {
        super.onNetSuccess(requestBean, result);
        // Both requests use request id 0, so the URL is what tells the replies apart.
        if (requestBean.getUrl().contains("/cli/fetch_task")) {
            taskDetail = GsonUtils.fromJson(result, TaskDetailModel.class);
            int currentId = taskDetail.getBody().getId();
            // Caches under the id in the reply body, not under the intent's taskId.
            cacheDetail(currentId, taskDetail);
            renderDetail();
        }else if(requestBean.getUrl().contains("/cli/accept_task")){
            // Uses the server's withRemark flag here, unlike the button path, which passes 1.
            openVmList(taskId, taskName, taskDetail.getBody().getWithRemark());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntask_detail);
        this.enableHomeUp();

        Intent intent = getIntent();
        taskName = intent.getStringExtra("taskName");
        getSupportActionBar().setTitle(taskName);

        // Missing extras default to 0, so an absent id fetches task 0.
        taskId = intent.getIntExtra("taskId", 0);
        taskStatus = intent.getIntExtra("taskStatus", 0);
        expiredTime = intent.getLongExtra("expiredTime", 0);

        bindViews();
    }
}
