/*
 * Shows an already declared task as read-only and, while it is awaiting approval, lets the user
 * approve or reject it. onCreate casts the "item" extra to RateTaskDeclaredListBean.Body and hands
 * it to bindDetail. bindDetail chooses the visible controls from approveResult and fills the text
 * fields, the remark and a one-row reason list. Both buttons go through submitApproval with result
 * code "1" or "2", and a successful response shows a toast and closes the screen.
 */
package com.melsafen.cn.controller.eliminate

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.http.client.RateTaskApi
import app.fragment.ReasonAdapter
import app.fragment.ReasonItem
import app.http.RequestHelper
import app.net.LoggingObserver

import com.melsafen.cn.R
import com.melsafen.cn.core.ui.BaseActivity

class DeclareManagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableHomeUp()
        title = "特殊申报"
        setContentView(R.layout.activity_declare_manager)

        // 解析传递的任务详情数据
        val body = intent?.getSerializableExtra("item") as RateTaskDeclaredListBean.Body
        bindDetail(body)
    }

    /**
     * 绑定详情页数据
     */
    private fun bindDetail(item: RateTaskDeclaredListBean.Body) {
        // Read once per bind and captured by both button listeners, so the approver id sent is the
        // one read at bind time.
        var userID = gestureConfig.getKeyUserId().toString()

        // 根据审批状态设置按钮或状态图标的显示与背景
        when (item.approveResult) {
            0 -> {
                // 待审批状态：显示审批按钮，隐藏状态图标
                findViewById<LinearLayout>(R.id.btnRootView).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnOk).setOnClickListener {
                    approveTask(userID, item, it)
                }

                findViewById<Button>(R.id.btnNo).setOnClickListener {
                    rejectTask(userID, item, it)
                }

                findViewById<ImageView>(R.id.imgStatus).visibility = View.GONE

            }
            1 -> {
                // 已通过阶段：隐藏审批按钮，显示状态图标，背景为 app_ok
                findViewById<LinearLayout>(R.id.btnRootView).visibility = View.GONE
                val statusImg = findViewById<ImageView>(R.id.imgStatus)
                statusImg.visibility = View.VISIBLE
                statusImg.setBackgroundResource(R.drawable.app_ok)
            }
            2 -> {
                // 拒绝阶段：隐藏审批按钮，显示状态图标，背景为 app_error
                findViewById<LinearLayout>(R.id.btnRootView).visibility = View.GONE
                val statusImg = findViewById<ImageView>(R.id.imgStatus)
                statusImg.visibility = View.VISIBLE
                statusImg.setBackgroundResource(R.drawable.app_error)
            }
        }


        // 显示机器编号、地址和商品名称（换行拼接），从 itemList 组织数据
        findViewById<TextView>(R.id.tvVmCode).text = item.innerCode

        findViewById<TextView>(R.id.tvAddress).text = item.nodeName

        val sb = StringBuilder()
        // Same joining as the declare screen: one product per line, each followed by a newline.
        for (taskItem in item.itemList) {
            sb.append(taskItem.productName).append("\n")
        }
        findViewById<TextView>(R.id.tvProducts).text = sb.toString()


        // 备注只读显示；原因列表数据取自 item.declaredReason，复用 ReasonAdapter
        findViewById<EditText>(R.id.editRemark).apply {
            // Disabled so the remark from the declaration can be seen but not edited here.
            isEnabled = false
            setText(item.remark)
        }

        val reasonAdapter = ReasonAdapter()
        findViewById<RecyclerView>(R.id.recyclerList).adapter = reasonAdapter
        reasonAdapter.setNewData(buildItemList(item))
    }

    /**
     * The view argument is unused; the code "1" sent here matches state 1, which is shown with
     * app_ok.
     */
    private fun approveTask(userID: String, item: RateTaskDeclaredListBean.Body, it: View) {
        submitApproval(userID, "1", item.taskId.toString())
    }

    /**
     * Sends code "2", the same value that state 2 renders with app_error.
     */
    private fun rejectTask(userID: String, item: RateTaskDeclaredListBean.Body, it: View) {
        submitApproval(userID, "2", item.taskId.toString())
    }


    /**
     * 构造原因列表
     */
    fun buildItemList(body: RateTaskDeclaredListBean.Body): MutableList<ReasonItem> {


        // The list always holds exactly one row, an unchecked ReasonItem made from declaredReason
        // and marked hidden, whatever the reason text is.
        val items = mutableListOf<ReasonItem>()
        var declaredReason = body.declaredReason

        val item = ReasonItem(false, declaredReason)
        item.setHidden(true)
        items.add(item)

        return items
    }

    /**
     * 提交审批请求
     */
    fun submitApproval(approveEmployeeId: String, approveResult: String, taskId: String) {
        val request = RateTaskApi(this).approveTask(approveEmployeeId, approveResult, taskId)
        // The response is parsed as RateTaskDeclaredBean but its content is not used; only onNext
        // is overridden, so the toast and finish happen only when a bean is emitted.
        RequestHelper.getInstance().requestObject(this, request, RateTaskDeclaredBean::class.java)
            .subscribe(object : LoggingObserver<RateTaskDeclaredBean>() {
                override fun onNext(bean: RateTaskDeclaredBean) {
                    showToast("请求成功！")
                    finish()
                }
            })
    }
}
