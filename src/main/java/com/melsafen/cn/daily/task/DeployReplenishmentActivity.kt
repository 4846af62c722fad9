package com.melsafen.cn.daily.task

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.TaskApi
import app.daily.DeployReasonAdapter
import app.daily.ReasonData
import app.dialog.TimePickerHelper
import app.http.RequestHelper
import http.showActivityToast
import app.net.LoggingObserver
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.R
import com.melsafen.cn.datamodel.HeadOnlyModel
import com.melsafen.cn.datamodel.user.VmEmpModel
import java.text.SimpleDateFormat
import java.util.Calendar

class DeployReplenishmentActivity : BaseActivity() {
    private val apiService by lazy {
        TaskApi(this)
    }

    private var nodeId = ""
    private var vmCode = ""
    private var loginAccount = ""
    private var selectedDate = ""
    private var reasonName = ""
    private var remark = ""
    /**
     * The launching intent must carry a VmEmpModel under "vm". If it is missing or of another
     * type, this cast throws on first access.
     */
    private val vmEmp: VmEmpModel by lazy { intent.getSerializableExtra("vm") as VmEmpModel }
    private val today = Calendar.getInstance()
    /**
     * The picker allows today through ten days ahead.
     */
    private val maxDate = Calendar.getInstance().apply { add(Calendar.DATE, 10) }
    private val defaultDate = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
    lateinit var remarksView: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dploy_replenishment)

        enableHomeUp()
        supportActionBar?.w("延迟补货反馈")

        vmCode = vmEmp?.vmCode ?: ""
        nodeId = vmEmp?.nodeId ?: ""
        // These locals shadow the same-named fields, so the fields stay empty until a click or a
        // submit fills them.
        val remark = intent.getStringExtra("remark") ?: ""
        var ymd = intent.getStringExtra("ymd") ?: ""
        val reasonName = intent.getStringExtra("reasonName") ?: ""

        val rvReason = findViewById<RecyclerView>(R.id.rvReason)
        val tvVmCode = findViewById<TextView>(R.id.tvVmCode)
        val tvNodeName = findViewById<TextView>(R.id.tvNodeName)
        val tvNodeAddress = findViewById<TextView>(R.id.tvNodeAddress)
        val tvUpdateOrSubmit = findViewById<View>(R.id.tvUpdateOrSubmit)
        val preTimeView = findViewById<LinearLayoutCompat>(R.id.preTimeView)
        val tvYmd = findViewById<TextView>(R.id.tvYmd)
        remarksView = findViewById<EditText>(R.id.tvRemarks)

        tvVmCode.text = vmCode
        tvNodeName.text = vmEmp?.nodeName ?: ""
        tvNodeAddress.text = gestureConfig.keyUserName
        remarksView.setText(remark)
        // Without a date from the intent, tomorrow is shown, e.g. opened on 2024-03-05 it shows
        // 2024-03-06.
        if (ymd.isEmpty()) ymd = SimpleDateFormat("yyyy-MM-dd").format(defaultDate.time)
        tvYmd.text = ymd
        this.selectedDate = ymd

        rvReason.layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        rvReason.adapter = reasonAdapter
        val reasonList = mutableListOf<ReasonData>()
        reasonList.add(ReasonData("车辆故障"))
        reasonList.add(ReasonData("机器被断电"))
        reasonList.add(ReasonData("场地无法进入"))
        reasonList.add(ReasonData("场地要求撤机"))
        reasonList.add(ReasonData("其他"))
        // At most one reason starts checked. A name matching no option leaves all unchecked.
        for (r in reasonList) {
            if (r.name == reasonName) {
                r.checked = true
                break
            }
        }
        reasonAdapter.setList(reasonList)
        reasonAdapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.tvReason -> {
                    reasonAdapter.selectItem(i)
                    this.reasonName = reasonList[i].name
                }
            }
        }
        preTimeView.setOnClickListener {
            showTimePicker {
                selectedDate = it
                tvYmd.text = selectedDate
            }
        }
        tvUpdateOrSubmit.setOnClickListener {
            submitDelay()
        }
    }

    private fun submitDelay() {
        if (selectedDate.isEmpty()) {
            showActivityToast(this, "时间不能为空")
            return
        }
        // The reason is read back from the adapter's checked flags, not from the click handler's
        // field, so a reason preselected from the intent counts without a click. The first checked
        // item wins; none checked gives an empty name.
        reasonName = reasonAdapter.data
            .filter { it.checked }.map {
                return@map it.name
            }.firstOrNull() ?: ""
        if (reasonName.isEmpty()) {
            showActivityToast(this, "原因不能为空")
            return
        }
        remark = remarksView.text.toString()
        // Only the reason 其他 requires a non-empty remark; other reasons may be sent without one.
        if (reasonName == "其他") {
            if (remark.isEmpty()) {
                showActivityToast(this, "备注不能为空")
                return
            }
        }

        loginAccount = gestureConfig.account
        RequestHelper.getInstance()
            .requestObject(
                this,
                apiService.deployRevokeVm(
                    nodeId,
                    vmCode,
                    loginAccount,
                    selectedDate,
                    reasonName,
                    remark
                ), HeadOnlyModel::class.java
            )
            .subscribe(object : LoggingObserver<HeadOnlyModel>() {
                // The screen closes after any reply that reaches onNext, showing its description,
                // or an empty toast if the head is null.
                override fun onNext(it: HeadOnlyModel) {
                    showActivityToast(this@DeployReplenishmentActivity, it.head?.getDesc() ?: "")
                    finish()
                }
            })
    }

    val reasonAdapter by lazy {
        DeployReasonAdapter()
    }

    // The picker hands back the chosen date and its formatted text; only the text is passed on.
    fun showTimePicker(call: ((String) -> Unit)) {
        TimePickerHelper.create().showDatePickerRange(
            true,
            this,
            today,
            maxDate
        ) { date, time ->
            call.invoke(time)
        }
    }
}
