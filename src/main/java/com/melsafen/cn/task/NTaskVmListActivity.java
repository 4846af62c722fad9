/*
 * Lists the jobs of one task in a pull-to-refresh list and loads more pages as the user scrolls to
 * the end. Task details come from the launching intent in onCreate. onResume and the swipe gesture
 * call refreshJobs, and the scroll listener asks for the next page; both send the request through
 * loadJobs, and the reply arrives in onNetSuccess or onNetError. The loading and refreshPending
 * flags stop list requests from overlapping, and a refresh asked for while a page was loading is
 * run again afterwards. Tapping a row opens the step screen for that job, and a successful return
 * marks that job as status 4 locally.
 */
package com.melsafen.cn.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.JobApi;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.task.TaskStepModel;

import java.util.ArrayList;
import java.util.List;

public class NTaskVmListActivity extends BaseActivity {
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Index of the first job in the page last requested. A value of 0 makes the next reply replace
     * the list instead of adding to it.
     */
    private int offset = 0;
    private final int PAGE_SIZE = 40;
    private JobListAdapter adapter;
    private ArrayList<TaskStepModel.JobData> jobs = new ArrayList<TaskStepModel.JobData>();
    /**
     * Has-more flag from the last reply. Only the value 1 lets the scroll listener fetch another
     * page.
     */
    private int hasMore;
    /**
     * refreshJobs and the scroll listener set this. Every reply or error clears it; a refresh asked
     * for while a paging request is pending runs after that reply.
     */
    private boolean loading;
    /**
     * Set only when refreshJobs runs while a later page (offset above 0) is still loading, so the
     * reply handlers run the refresh once that page has arrived.
     */
    private boolean refreshPending;
    private int taskId;
    private int jobId;
    private int remark;
    private int taskStatus;
    private long expiredTime;

    /**
     * Posts one page request with request code 0; listJobs takes the page size before the offset.
     */
    private void loadJobs(int taskId,int offset,int pageSize) {
        JobApi jobApi = new JobApi(this);
        RequestBean requestBean = jobApi.listJobs(taskId,pageSize,offset);
        postRequest(0,requestBean);
    }

    private void initViews() {
        listView = (ListView)findViewById(R.id.ntask_vmlistview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TaskStepModel.JobData job = (TaskStepModel.JobData) parent.getItemAtPosition(position);
                // Kept in a field because onActivityResult needs the tapped job after the step
                // screen closes; request code 101 is matched there.
                jobId = job.getId();
                startActivityForResult(new Intent(NTaskVmListActivity.this,NTaskStepActivity.class)
                    .putExtra("taskId",taskId)
                    .putExtra("jobId",jobId)
                    .putExtra("vmCode",job.getVmCode())
                    .putExtra("remark",remark)
                    .putExtra("remarkContent",job.getJobRemark())//备注
                    .putExtra("answers",job.getSteps())
                    .putExtra("taskStatus",taskStatus)//任务状态
                    .putExtra("expiredTime",expiredTime)//过期时间
                    .putExtra("jobStatus",job.getStatus()),//作业状态
                    101);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到最后一项且还有更多数据时加载下一页
                int end = view.getLastVisiblePosition();
                // end + 1 equals the job count when the last loaded row is visible. Example: 40
                // jobs loaded, last visible position 39 and hasMore 1, so offset becomes 40 and
                // the second page is requested. The loading flag blocks repeats while onScroll
                // keeps firing.
                if (!loading && hasMore == 1 && end + 1 == jobs.size()) {
                    loading = true;
                    offset = offset + PAGE_SIZE;
                    loadJobs(taskId, offset, PAGE_SIZE);
                }
            }
        });
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.ntask_vmlist_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshJobs();
            }
        });
    }

    private synchronized void refreshJobs() {
        // If a first-page request is already running, this call is dropped because that reply
        // already gives fresh data. If a paging request is running, the refresh is queued through
        // refreshPending instead.
        if (loading) {
            if (offset != 0) {
                refreshPending = true;
            }
            return;
        }
        loading = true;
        offset = 0;

        loadJobs(taskId,offset,PAGE_SIZE);
    }

    @Override
    protected void onNetError(RequestBean requestBean, String error) {
        super.onNetError(requestBean, error);

        refreshLayout.setRefreshing(false);
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            refreshJobs();
        }
    }

    /**
     * dealwith response
     */
    @Override
    protected void onNetSuccess(RequestBean requestBean, String response) {
        super.onNetSuccess(requestBean, response);

        TaskStepModel taskStepModel = GsonUtils.fromJson(response, TaskStepModel.class);
        hasMore = taskStepModel.getBody().getHas_more();
        // Relies on offset still matching the request that produced this reply. That holds because
        // loading stops requests from overlapping. Offset 0 replaces the list, and any other
        // offset adds to it.
        if (offset == 0) {
            jobs.clear();
        }
        jobs.addAll(taskStepModel.getBody().getJobs());

        // The adapter is made on the first reply and keeps a reference to this same jobs list, so
        // later replies only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new JobListAdapter();
            adapter.setJobs(jobs);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(false);
        // loading is cleared before a queued refresh is run; otherwise refreshJobs would see
        // loading set and return without sending a request.
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            refreshJobs();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the step screen changes anything. The first job whose id
        // matches the tapped one gets status 4, which getView draws as the in-progress icon.
        if( 101 == requestCode && RESULT_OK == resultCode ) {
            for (TaskStepModel.JobData jobData :jobs) {
                if(jobData.getId() == jobId) {
                    jobData.setStatus(4);
                    break;
                }
            }
            if (adapter != null) {
                adapter.setJobs(jobs);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeUp();
        taskId = getIntent().getIntExtra("taskId",0);
        String taskName = getIntent().getStringExtra("taskName");
        remark = getIntent().getIntExtra("remark",0);
        taskStatus = getIntent().getIntExtra("taskStatus",0);
        expiredTime = getIntent().getLongExtra("expiredTime",0);

        getSupportActionBar().setTitle(taskName);

        setContentView(R.layout.ntask_vmlist);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start as well as on every return to this screen, so this is where the
        // first page is loaded.
        refreshJobs();
    }

    /**
     * Reads the activity's own jobs list through setJobs, so changes to that list show after
     * notifyDataSetChanged.
     */
    private class JobListAdapter extends BaseAdapter {
        private List<TaskStepModel.JobData> jobs;
        @Override
        public int getCount() {
            return jobs.size();
        }

        public void setJobs(List<TaskStepModel.JobData> jobs) {
            this.jobs = jobs;
        }

        @Override
        public TaskStepModel.JobData getItem(int position) {
            return jobs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every view below is set on each call; a reused row would
            // otherwise keep the previous job's icon state.
            if (convertView == null) {
                convertView = View.inflate(NTaskVmListActivity.this,R.layout.ntask_list_item,null);
            }
            final TaskStepModel.JobData jobData = getItem(position);

            TextView title = convertView.findViewById(R.id.tv_title);
            TextView extime = convertView.findViewById(R.id.tv_extime);
            ImageView statusIcon = convertView.findViewById(R.id.img_staus_icon);
            TextView expired = convertView.findViewById(R.id.tv_expired);

            title.setText(jobData.getVmCode());
            extime.setText(jobData.getNodeName());

            // Status 5 shows the done icon, 3 hides the icon and 4 shows the in-progress icon. Any
            // other value hides the icon too.
            int jobstatus = jobData.getStatus();

            if (5 == jobstatus) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.state_done);
            } else {
                if (3 == jobstatus) {
                    statusIcon.setVisibility(View.INVISIBLE);
                } else if (4 == jobstatus) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ico_ing);
                } else {
                    statusIcon.setVisibility(View.INVISIBLE);
                }
            }
            expired.setVisibility(View.GONE);
            return convertView;
        }
    }
}
