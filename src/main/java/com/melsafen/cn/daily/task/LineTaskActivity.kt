/*
 * Lists the tasks of one route for the organization given by the "orgId" extra, with the
 * "groupName" extra shown as the header. onCreate sends a single queryLineTaskInfo request and
 * loads the returned list into LineTaskAdapter. Tapping an item's content view opens
 * WebViewActivityCore in "TaskDetails" mode for that item's taskId.
 */
package com.melsafen.cn.daily.task

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.api.JobApi
import app.http.RequestHelper
import app.net.LoggingObserver
import com.melsafen.cn.core.WebViewActivityCore
import com.melsafen.cn.core.bean.Query_line_task_info_bean
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.R

class LineTaskActivity : BaseActivity() {
    val taskAdapter: LineTaskAdapter by lazy { LineTaskAdapter(R.layout.line_task_item) }
    /**
     * The non-null assertion throws when the activity is first read if the "groupName" extra is
     * missing.
     */
    val groupName: String by lazy { intent.getStringExtra("groupName")!! }
    /**
     * Falls back to 0 when the extra is absent, which is then sent to the server as the string
     * "0".
     */
    val orgId: Int by lazy { intent.getIntExtra("orgId", 0) }
    val taskRequestBuilder: JobApi by lazy { JobApi(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_line_task)
        enableHomeUp()
        setTitle("\u7ebf\u8def\u4efb\u52a1")
        val rvTask = findViewById<RecyclerView>(R.id.rvLineTask)
        val groupNames = findViewById<TextView>(R.id.tvNodeName)
        if (groupName != null) {
            groupNames.setText(groupName)
        }
        rvTask.adapter = taskAdapter
        taskAdapter.setOnItemChildClickListener { adapter, view, position -> onTaskItemClicked(adapter, view, position) }

        // The list is fetched only once, in onCreate, so it is not refreshed when the user returns
        // from a task detail page.
        RequestHelper.getInstance().requestObject(this, taskRequestBuilder.queryLineTaskInfo(orgId.toString()), Query_line_task_info_bean::class.java).subscribe(object : LoggingObserver<Query_line_task_info_bean>() {
            override fun onNext(t: Query_line_task_info_bean) {
                // setNewData replaces the adapter's contents wholesale with the returned list.
                taskAdapter.setNewData(t.body.list)
            }
        })
    }

    private var taskItems: MutableList<Query_line_task_info_bean.ListItem> = ArrayList()
    private fun onTaskItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only clicks on contentView are handled; clicks on any other child view do nothing.
        when (view.id) {
            R.id.contentView -> {
                // The cast assumes the adapter holds the ListItem entries set from the response.
                val item = adapter.data[position] as Query_line_task_info_bean.ListItem
                val intent = Intent(this, WebViewActivityCore::class.java)
                intent.putExtra("tag", "TaskDetails")
                // WebViewActivityCore reads the task id under "value", paired with the
                // "TaskDetails" tag.
                intent.putExtra("value", item.taskId)
                startActivity(intent)
            }

        }


    }


}
