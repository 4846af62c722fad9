/*
 * Shows an existing delayed-replenishment record for the vending machine passed in the "vm" extra,
 * or hands off to DeployReplenishmentActivity when there is none. onCreate binds the views, fills
 * in the machine code and node name, and sets up a three-column reason grid and a date picker row.
 * Each onResume asks TaskApi.deployRevokeVmInfo for the record of vmCode. An empty record id swaps
 * this screen for DeployReplenishmentActivity. Otherwise the screen is locked to the stored
 * values, and the button reopens DeployReplenishmentActivity with those values as extras.
 */
package com.melsafen.cn.daily.task

import app.http.store.UserSession
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.api.TaskApi
import app.daily.DeployReasonAdapter
import app.daily.ReasonData
import app.dialog.TimePickerHelper
import app.http.RequestHelper
import app.net.LoggingObserver
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.R
import com.melsafen.cn.datamodel.user.VmEmpModel
import com.melsafen.cn.core.bean.IllinfoBean
import java.util.Calendar

class DeployReplenishmentActivityUpdate : BaseActivity() {
    private val requestFactory: TaskApi by lazy { TaskApi(this) }
    private var nodeId = ""
    private var vmCode = ""
    private var pendingText = ""
    lateinit var tvUpdateOrSubmit: TextView
    lateinit var tvVmCode: TextView
    lateinit var tvNodeName: TextView
    lateinit var tvNodeAddress: TextView
    private var selectedTime = ""
    private var reasonName = ""
    private var pendingRemark = ""
    lateinit var tvYmd: TextView
    lateinit var preTime: LinearLayoutCompat

    lateinit var tvRemarks: EditText
    private val vmModel: VmEmpModel by lazy {
        // The non-null cast throws if the "vm" extra is absent or is not a VmEmpModel, so callers
        // must always supply it.
        intent.getSerializableExtra("vm") as VmEmpModel
    }
    /**
     * The same Calendar seeds every date picker opened from this screen.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Set by onResume: true when the server returned a record, false when the screen forwards to
     * the new-record page.
     */
    var editable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dploy_replenishment)
        enableHomeUp()
        supportActionBar?.setTitle("\u5ef6\u8fdf\u8865\u8d27\u53cd\u9988")
        vmCode = vmModel.vmCode ?: ""
        nodeId = vmModel.nodeId ?: ""
        findViewById<ImageView>(R.id.right).visibility = View.GONE
        tvVmCode = findViewById<TextView>(R.id.tvVmCode)
        tvNodeName = findViewById<TextView>(R.id.tvNodeName)
        tvNodeAddress = findViewById<TextView>(R.id.tvNodeAddress)
        tvUpdateOrSubmit = findViewById<TextView>(R.id.tvUpdateOrSubmit)
        tvVmCode.text = vmCode
        tvNodeName.text = vmModel.nodeName ?: ""
        // Holds the session display name until a loaded record replaces it with the record's
        // operator.
        tvNodeAddress.text = UserSession.getDisplayName()
        val rvReason = findViewById<RecyclerView>(R.id.rvReason)
        rvReason.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvReason.adapter = reasonAdapter
        // Starts with the five default reasons; onResume replaces them with the single stored
        // reason once a record loads.
        reasonAdapter.setNewData(reasons)
        // Child clicks go through onReasonClicked, which reacts only to the tvReason view.
        reasonAdapter.setOnItemChildClickListener { adapter, view, position ->
            onReasonClicked(
                adapter,
                view,
                position
            )
        }
        preTime = findViewById<LinearLayoutCompat>(R.id.preTimeView)
        tvYmd = findViewById<TextView>(R.id.tvYmd)
        tvRemarks = findViewById<EditText>(R.id.tvRemarks)
        tvRemarks.hint = ""
        preTime.setOnClickListener { onUpdateClicked(it) }
    }

    /**
     * Marks the tapped reason as selected and keeps its name. The position indexes whatever list
     * the adapter holds now, which after a record loads is the single-entry list.
     */
    private fun onReasonClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.tvReason) {
            reasonAdapter.selectItem(position)
            reasonName = reasonAdapter.data[position].name
        }
    }
    /**
     * The clicked view is ignored; the chosen date string is both kept in selectedTime and shown
     * in tvYmd.
     */
    private fun onUpdateClicked(view: View) {
        pickTime { selectedTime ->
            this.selectedTime = selectedTime
            tvYmd.text = this.selectedTime
        }
    }
    fun pickTime(call: (String) -> Unit) {
        // Only the formatted string s from the picker is passed on; the date argument is dropped.
        TimePickerHelper.create().showDatePickerFrom(true, this, calendar) { date, s -> call.invoke(s) }
    }


    private val reasonAdapter: DeployReasonAdapter by lazy { DeployReasonAdapter() }
    /**
     * The first entry gets true as its second argument, as does the single stored reason built in
     * onResume.
     */
    private var reasons: MutableList<ReasonData> = arrayListOf(
        ReasonData("\u8f66\u8f86\u6545\u969c", true),
        ReasonData("\u673a\u5668\u88ab\u65ad\u7535"),
        ReasonData("\u573a\u5730\u65e0\u6cd5\u8fdb\u5165"),
        ReasonData("\u573a\u5730\u8981\u6c42\u64a4\u673a"),
        ReasonData("\u5176\u4ed6")
    )


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the record is reloaded whenever the user comes back, for
        // example from DeployReplenishmentActivity.
        RequestHelper.getInstance().requestObject(this, requestFactory.deployRevokeVmInfo(vmCode), IllinfoBean::class.java).subscribe(object : LoggingObserver<IllinfoBean>() {
            override fun onNext(t: IllinfoBean) {
                val body = t.body
                // A null or empty id means no record exists yet for this machine.
                if (body.id.isNullOrEmpty()) {
                    editable = false
                    //新增页面
                    startActivity(Intent().apply {
                        putExtra("vm", vmModel)
                        setClass(this@DeployReplenishmentActivityUpdate, DeployReplenishmentActivity::class.java)
                    })
                    // Turns off the transition animation so the swap to the new-record page is not
                    // visible.
                    overridePendingTransition(0, 0)
                    // Finishing means Back from the new-record page does not land here again.
                    finish()
                } else {
                    //编辑或查看页面
                    editable = true
                    // Disables the date row and remark box so the stored values are read-only
                    // here; changes go through the button.
                    preTime.isEnabled = false
                    tvRemarks.isEnabled = false
                    tvUpdateOrSubmit.text = "\u4fee\u6539"
                    //原因
                    val list = ArrayList<ReasonData>()
                    // A missing stored reason becomes an empty name rather than null.
                    list.add(ReasonData(body.reason ?: "", true))
                    reasonAdapter.setNewData(list)
                    //内容
                    tvRemarks.setText(body.remark ?: "")
                    //时间
                    tvYmd.setText(body.pre_time ?: "")
                    //售货机编号
                    tvVmCode.setText(body.vm_code ?: "")
                    //点位名称
                    tvNodeName.setText(vmModel.nodeName ?: "")
                    //点位地址
                    tvNodeAddress.setText(body.operater ?: "")
                    //提交按钮
                    tvUpdateOrSubmit.setOnClickListener {
                        // The remark and date are read when the button is clicked, so they reflect
                        // the text shown then.
                        val remark = tvRemarks.text.toString()
                        val ymd = tvYmd.text.toString()
                        val listCheck = ArrayList<ReasonData>()
                        // This walks the local single-entry list captured from the response, not
                        // the adapter's current data.
                        list.forEach() {
                            if (it.checked) {
                                listCheck.add(it)
                            }
                        }
                        // For example, a stored reason of "X" built as checked gives reason "X";
                        // if no entry were checked, the "reasonName" extra would be null.
                        val reason = if (listCheck.size > 0) {
                            listCheck[0].name
                        } else null
                        // This activity is not finished here, so returning from the editor
                        // triggers onResume and a fresh load.
                        startActivity(Intent().apply {
                            putExtra("vm", vmModel)
                            putExtra("reasonName", reason)
                            putExtra("remark", remark)
                            putExtra("ymd", ymd)
                            setClass(this@DeployReplenishmentActivityUpdate, DeployReplenishmentActivity::class.java)
                        })
                    }
                }
            }
        })
    }


}
