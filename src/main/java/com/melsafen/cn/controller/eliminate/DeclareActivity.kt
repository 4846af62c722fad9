/*
 * Shows one machine's task for a special declaration, lets the user pick exactly one reason and
 * sends the declaration to the server. onCreate reads a serialized Body from the "item" extra,
 * fills the text views, stores taskId and builds reasonItems. selectReason, validateInput and
 * submitDeclare all read that same reasonItems list later. A submit first runs validateInput, and
 * only when it passes does it call sendDeclare, whose callback shows a toast and closes the
 * screen.
 */
package com.melsafen.cn.controller.eliminate

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import app.http.client.RateTaskApi
import app.fragment.ReasonAdapter
import app.fragment.ReasonItem
import app.http.RequestHelper
import app.log.AppLog
import app.net.LoggingObserver

import com.melsafen.cn.R
import com.melsafen.cn.core.RateTaskGroupByLineBean
import com.melsafen.cn.core.ui.BaseActivity

class DeclareActivity : BaseActivity() {

    /**
     * Returns the id captured in onCreate, so it is an empty string until onCreate has run.
     */
    fun currentTaskId(): String {
        return taskId
    }

    /**
     * Set from the intent's Body in onCreate; validateInput refuses submission while it is still
     * empty.
     */
    private var taskId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableHomeUp()
        title = "特殊申报"
        setContentView(R.layout.activity_declare)

        val sb = StringBuilder()
        // 绑定机器信息
        val vmBean = intent?.getSerializableExtra("item") as RateTaskGroupByLineBean.Body
        findViewById<TextView>(R.id.tvVmCode).text = vmBean.innerCode
        findViewById<TextView>(R.id.tvNodeName).text = vmBean.nodeName
        // Each name is followed by a newline, so products "A" and "B" give "A\nB\n", one per line
        // with a trailing break.
        for (taskItem in vmBean.itemList) {
            sb.append(taskItem.productName).append("\n")
        }
        findViewById<TextView>(R.id.tvProducts).text = sb.toString()
        taskId = vmBean.taskId

        // 原因列表初始化
        val mAdapter = ReasonAdapter()
        findViewById<RecyclerView>(R.id.recyclerList).adapter = mAdapter
        // Assigned before setNewData so the adapter and the click handlers work on the same
        // ReasonItem objects, and checked flags changed later are seen by both.
        reasonItems = buildReasonList()
        mAdapter.setNewData(reasonItems)

        mAdapter.setOnItemClickListener { adapter, view, i ->
            selectReason(mAdapter, adapter, view, i)
        }

        // 提交按钮
        findViewById<Button>(R.id.btnSubmit).setOnClickListener { view ->
            submitDeclare(view)
        }
    }

    /**
     * The first reason starts checked, so one reason is selected even if the user never taps the
     * list.
     */
    fun buildReasonList(): MutableList<ReasonItem> {
        return mutableListOf(
            ReasonItem(true, "场地主要求上架的商品"),
            ReasonItem(false, "扶贫商品"),
            ReasonItem(false, "其它")
        )
    }

    private var reasonItems: MutableList<ReasonItem> = mutableListOf()

    /**
     * Single choice: every flag is cleared and only the tapped position is set, so tapping index 2
     * leaves [false, false, true]. adapter and view are not used, and notifyDataSetChanged redraws
     * every row.
     */
    private fun selectReason(mAdapter: ReasonAdapter, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        reasonItems.forEach { it.isChecked = false }
        reasonItems[i].isChecked = true
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Checks run in the when order and stop at the first empty value, so only one message is
     * reported. With a blank remark and an empty taskId the callback gets false with "备注不能为空". It
     * is called synchronously, with true and an empty message when every check passes.
     */
    fun validateInput(call: (Boolean, String) -> Unit) {
        val checkedItems = reasonItems.filter { it.isChecked }
        // Relies on the single-choice rule: one item is always checked, so index 0 of the filtered
        // list is the selected reason.
        val declaredReason = checkedItems[0].text
        var isOk = true
        var msg = ""
        val employeeId: String = gestureConfig.getKeyUserId().toString()
        val remark = findViewById<EditText>(R.id.tvRemarks).text.toString()

        when {
            TextUtils.isEmpty(declaredReason) -> {
                isOk = false
                msg = "原因不能为空"
            }
            TextUtils.isEmpty(employeeId) -> {
                isOk = false
                msg = "用户不能为空"
            }
            TextUtils.isEmpty(remark) -> {
                isOk = false
                msg = "备注不能为空"
            }
            TextUtils.isEmpty(taskId) -> {
                isOk = false
                msg = "任务ID不能为空"
            }
        }

        call(isOk, msg)
    }

    /**
     * Reads the reason, user id and remark in the same click that validates them, so the values
     * sent are the ones validateInput checked.
     */
    private fun submitDeclare(view: View) {
        val checkedItems = reasonItems.filter { it.isChecked }
        val declaredReason = checkedItems[0].text
        val employeeId: String = gestureConfig.getKeyUserId().toString()
        val remark = findViewById<EditText>(R.id.tvRemarks).text.toString()
        validateInput { isOk, msg ->
            if (isOk) {
                // The returned bean is not inspected; any onNext emission counts as success.
                sendDeclare(declaredReason, employeeId, remark, currentTaskId()) { result ->
                    showToast("申报成功")
                    finish()
                }
            } else {
                showToast(msg)
            }
        }
    }

    /**
     * Builds the request through RateTaskApi and subscribes with a LoggingObserver that overrides
     * only onNext. iCall therefore runs only when a bean is emitted, and no error handling is
     * added here.
     */
    fun sendDeclare(
        declaredReason: String,
        employeeId: String,
        remark: String,
        taskId: String,
        iCall: (RateTaskDeclaredBean) -> Unit
    ) {
        val request = RateTaskApi(this).declareTask(declaredReason, employeeId, remark, taskId)
        RequestHelper.getInstance().requestObject(this, request, RateTaskDeclaredBean::class.java)
            .subscribe(object : LoggingObserver<RateTaskDeclaredBean>() {
                override fun onNext(bean: RateTaskDeclaredBean) {
                    AppLog.logDebug("" + bean)
                    iCall(bean)
                }
            })
    }
}
