/*
 * Turns a fault warning, passed as "warnItem", into a repair work order. onCreate shows the
 * machine code and loads the task info into taskBody. The type picker and then the detail picker
 * fetch their options on each tap and store the chosen values in the fields below; the detail
 * request needs the chosen type id, so the type must be picked first. submit checks both picks,
 * builds a ForwardTaskBean from the picks, the remarks, taskBody and the warning, and sends it as
 * JSON. Only a head code of 200 closes the screen.
 */
package com.melsafen.cn.daily.task

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.api.TaskApi
import app.http.RequestHelper
import app.http.showActivityToast
import app.net.LoggingObserver
import com.melsafen.cn.core.FaultTypeBean
import com.melsafen.cn.core.gson.GsonUtils
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.BillPickerDialog
import com.melsafen.cn.daily.R
import com.melsafen.cn.datamodel.CompleteTaskBean
import com.melsafen.cn.datamodel.WorkOrderQueryTaskInfoBean
import com.melsafen.cn.datamodel.user.VmEmpModel

/**
 * 表单: 故障工单转维修工单
 *  - 选择故障大类和故障明细, 填写备注, 连同工单信息一起转交维修
 */
class RepairOrderSubmitActivity : BaseActivity() {

    /**
     * Read on first use. The cast targets a non-null type, so a missing extra throws at that
     * point.
     */
    private val warnItem: VmEmpModel.WarnBean by lazy {
        intent?.getSerializableExtra("warnItem") as VmEmpModel.WarnBean
    }
    private val apiService: TaskApi by lazy { TaskApi(this) }
    /**
     * Stays null until the task info arrives. submit still runs without it and falls back to the
     * warning's code and empty strings.
     */
    private var taskBody: WorkOrderQueryTaskInfoBean.BodyBean? = null
    /**
     * Null means no type has been picked yet, and pickFaultDetail refuses to run until it is set.
     */
    private var faultTypeId: Int? = null
    private var faultType = ""
    private var faultDetail = ""

    private lateinit var faultTypeView: TextView
    private lateinit var faultTypeDetailView: TextView
    private lateinit var remarksView: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_order_submit)
        supportActionBar?.setTitle("转维修工单")
        faultTypeView = findViewById(R.id.faultTypeView)
        faultTypeDetailView = findViewById(R.id.faultTypeDetailView)
        remarksView = findViewById(R.id.remarks)
        findViewById<TextView>(R.id.tvVmCode).text = warnItem.vmCode

        // The task info is requested once per onCreate. Only the node name is shown from it, and
        // the rest is kept for submit.
        RequestHelper.getInstance()
            .requestObject(this, apiService.queryWorkOrderTaskInfo(warnItem.taskId), WorkOrderQueryTaskInfoBean::class.java)
            .subscribe(object : LoggingObserver<WorkOrderQueryTaskInfoBean>() {
                override fun onNext(result: WorkOrderQueryTaskInfoBean) {
                    taskBody = result.body
                    findViewById<TextView>(R.id.tvNodeName).text = result.body?.nodeName ?: ""
                }
            })

        faultTypeView.setOnClickListener { pickFaultType() }
        faultTypeDetailView.setOnClickListener { pickFaultDetail() }
        findViewById<TextView>(R.id.submit).setOnClickListener { submit() }
    }

    /**
     * Used by both pickers. An empty list shows a toast instead of opening an empty dialog, and
     * onPicked receives the chosen id and text.
     */
    private fun showPicker(title: String, items: List<FaultTypeBean.BodyBean>, onPicked: (Int, String) -> Unit) {
        if (items.isEmpty()) {
            showActivityToast("没有可选的故障类型")
            return
        }
        val dialog = BillPickerDialog(this, title)
        dialog.setItems(items)
        dialog.setListener { id, item -> onPicked(id, item) }
        dialog.show()
    }

    private fun pickFaultType() {
        RequestHelper.getInstance()
            .requestObject(this, apiService.getFaultTypes(), FaultTypeBean::class.java)
            .subscribe(object : LoggingObserver<FaultTypeBean>() {
                override fun onNext(result: FaultTypeBean) {
                    // A null body becomes an empty list, so the picker shows the "no options"
                    // toast instead of failing.
                    showPicker("故障类型", result.body ?: ArrayList()) { id, item ->
                        // A new type clears the detail chosen for the previous one.
                        faultTypeId = id
                        faultType = item
                        faultDetail = ""
                        faultTypeView.text = item
                        faultTypeDetailView.text = ""
                    }
                }
            })
    }

    private fun pickFaultDetail() {
        // Copied to a local val so it smart-casts to a non-null Int after the check.
        val typeId = faultTypeId
        if (typeId == null) {
            showActivityToast("请先选择故障类型")
            return
        }
        RequestHelper.getInstance()
            .requestObject(this, apiService.getFaultTwoTypes(typeId.toString()), FaultTypeBean::class.java)
            .subscribe(object : LoggingObserver<FaultTypeBean>() {
                override fun onNext(result: FaultTypeBean) {
                    // The detail id is discarded; only the text is kept and submitted.
                    showPicker("故障明细", result.body ?: ArrayList()) { _, item ->
                        faultDetail = item
                        faultTypeDetailView.text = item
                    }
                }
            })
    }

    private fun submit() {
        // Both texts must be non-empty. Picking a type clears faultDetail, so changing the type
        // forces a new detail pick.
        if (faultType.isEmpty() || faultDetail.isEmpty()) {
            showActivityToast("请选择故障类型和故障明细")
            return
        }
        val body = taskBody
        val request = ForwardTaskBean(faultDetail).apply {
            // A task id that is null or not numeric becomes 0. For example, "123" becomes 123 and
            // "abc" becomes 0.
            taskId = warnItem.taskId?.toIntOrNull() ?: 0
            // The machine code prefers the task info's innerCode, then the warning's vmCode, then
            // an empty string.
            vmCode = body?.innerCode ?: (warnItem.vmCode ?: "")
            errorType = faultType
            remarks = remarksView.text.toString()
            nodeName = body?.nodeName ?: ""
            orgName = body?.orgName ?: ""
            lineName = body?.lineName ?: ""
            serials = body?.serials ?: ""
            // Copies the images into a new mutable list, or uses an empty one when taskBody or its
            // images are null.
            images = body?.images?.toMutableList() ?: ArrayList()
            // The submitter name comes from the inherited gestureConfig, with an empty string when
            // it is null.
            submitter = gestureConfig.keyUserName ?: ""
        }
        RequestHelper.getInstance()
            .requestObject(this, apiService.forwardWorkOrderTask(GsonUtils.toJson(request)), CompleteTaskBean::class.java)
            .subscribe(object : LoggingObserver<CompleteTaskBean>() {
                override fun onNext(result: CompleteTaskBean) {
                    // Success is decided by the head code in the reply. Any other code keeps the
                    // form open and shows the head description, or a fallback message when there
                    // is none.
                    if (result.head?.code == 200) {
                        showActivityToast(result.body ?: "转维修成功")
                        finish()
                    } else {
                        showActivityToast(result.head?.desc ?: "服务器返回异常")
                    }
                }
            })
    }
}
