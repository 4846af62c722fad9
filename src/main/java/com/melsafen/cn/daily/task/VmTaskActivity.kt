/*
 * Lists the tasks for the VmEmpModel passed in the "vm" extra and sends taps to a screen chosen by
 * task type. onCreate fills warnList from the model's warn list with rotation entries removed,
 * shows it, and stores vtName in a companion field that getVtName exposes. Each onResume calls
 * loadTasks, which queries the server by vmCode and adviceType. It turns the returned tasks and
 * rotation summary into WarnBean rows through convertTasks and convertRotation, then replaces the
 * adapter data with warnList followed by those rows. Because warnList itself is never extended,
 * repeated resumes rebuild the list instead of stacking duplicates.
 */
package com.melsafen.cn.daily.task

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.TaskApi
import app.http.RequestHelper
import app.net.LoggingObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.R
import com.melsafen.cn.daily.productRotate.ProductRotateTaskActivity
import com.melsafen.cn.datamodel.QueryTaskListData
import com.melsafen.cn.datamodel.user.VmEmpModel

class VmTaskActivity : BaseActivity() {

    companion object {
        /**
         * Lives in the companion, so it outlives this activity instance and holds the value from
         * the most recently created screen; it stays empty until onCreate runs.
         */
        private var vtName: String = ""
        fun getVtName():String{
            return vtName
        }
    }

    /**
     * Lazy, so the extra is read on first access; the cast throws if the extra is absent or is not
     * a VmEmpModel.
     */
    val vmModel: VmEmpModel by lazy {
        intent?.getSerializableExtra("vm") as VmEmpModel
    }
    val apiService: TaskApi by lazy { TaskApi(this) }

    /**
     * Base rows from the intent, without rotation entries; loadTasks copies it into every refresh,
     * so it must not hold server rows.
     */
    var warnList: List<VmEmpModel.WarnBean> = ArrayList()
        private set
    val taskAdapter: TaskAdapter by lazy { TaskAdapter() }


    /**
     * Binds one WarnBean row: level name tinted by taskLevelType, then title, details and
     * subtitle, and a more-arrow only for the types that have a click target.
     */
    class TaskAdapter : BaseQuickAdapter<VmEmpModel.WarnBean, BaseViewHolder>(R.layout.task_info_item) {
        override fun convert(helper: BaseViewHolder?, item: VmEmpModel.WarnBean?) {
            if (helper == null) return
            val tvTypeName = helper.itemView.findViewById<TextView>(R.id.tvTypeName)
            val tvTitle = helper.itemView.findViewById<TextView>(R.id.tvTitle)
            val tvDetails = helper.itemView.findViewById<TextView>(R.id.tvDetails)
            val tvSubTitle = helper.itemView.findViewById<TextView>(R.id.tvSubTitle)
            val imgMore = helper.itemView.findViewById<ImageView>(R.id.imgMore)
            if (item != null) {
                val taskLevelType = item.taskLevelType
                // Only level 1 gets color_F54952; level 0 and any other value fall back to
                // color_FFC704.
                val color = if (taskLevelType == 0) {
                    ContextCompat.getColor(mContext, R.color.color_FFC704)
                } else if (taskLevelType == 1) {
                    ContextCompat.getColor(mContext, R.color.color_F54952)
                } else {
                    ContextCompat.getColor(mContext, R.color.color_FFC704)
                }
                tvTypeName.setTextColor(color)
                tvTypeName.text = item.taskLevelName
                tvTitle.text = item.title
                tvDetails.text = item.details
                tvSubTitle.text = item.subTitle
                val taskType = item.taskType
                // These four types match the branches in the click listener, so the icon appears
                // exactly on the rows that open another screen.
                if (taskType == VmEmpModel.WarnBean.taskType_ShangPinLunHuan || taskType == VmEmpModel.WarnBean.taskType_shoucibuhuo
                    || taskType == VmEmpModel.WarnBean.taskType_kongHuoBuHuo || taskType == VmEmpModel.WarnBean.taskType_guZhang) {
                    imgMore.visibility = View.VISIBLE
                } else {
                    imgMore.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vm_task)
        enableHomeUp()
        supportActionBar?.title = "机器任务"
        // Assigned before the let block so getVtName is set even though the block itself only
        // fills views.
        vtName = vmModel.vtName
        vmModel?.let {
            findViewById<TextView>(R.id.textView3).text = "机器编号：${it.vmCode}"
            findViewById<TextView>(R.id.textView4).text = "点位名称：${it.nodeName}"
            // A null warn list becomes an empty list, so the filter loop and setNewData never see
            // null.
            warnList = it.warnList ?: ArrayList()
            // Rotation tasks are left out here; they are added from the server response in loadTasks
            val validWarnList = ArrayList<VmEmpModel.WarnBean>()
            for (warn in warnList) {
                if (warn.taskType != VmEmpModel.WarnBean.taskType_ShangPinLunHuan) {
                    validWarnList.add(warn)
                }
            }
            warnList = validWarnList

            findViewById<RecyclerView>(R.id.rvTask).adapter = taskAdapter
            taskAdapter.setNewData(warnList)

            // Reads the row from adapter.data, which after loadTasks includes server rows and not
            // just warnList.
            taskAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as VmEmpModel.WarnBean
                val taskType = item.taskType
                if (taskType == VmEmpModel.WarnBean.taskType_ShangPinLunHuan) {
                    val intent = Intent(this@VmTaskActivity, ProductRotateTaskActivity::class.java)
                    // vtId is sent as a string, so the receiving screen must parse it if it needs
                    // a number.
                    intent.putExtra("vtId", this@VmTaskActivity.vmModel.vtId.toString())
                    intent.putExtra("vmCode", this@VmTaskActivity.vmModel.vmCode)
                    intent.putExtra("vmAddress", this@VmTaskActivity.vmModel.nodeName)
                    startActivity(intent);
                } else if (taskType == VmEmpModel.WarnBean.taskType_guZhang) {
                    val intent = Intent()
                    intent.putExtra("warnItem", item)
                    intent.setClass(this@VmTaskActivity, MachineMalfunctionActivity::class.java)
                    startActivity(intent)
                } else if (taskType == VmEmpModel.WarnBean.taskType_shoucibuhuo || taskType == VmEmpModel.WarnBean.taskType_kongHuoBuHuo) {
                    val intent = Intent()
                    intent.putExtra("warnItem", item)
                    intent.setClass(this@VmTaskActivity, OutOfStockTaskActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadTasks()
    }

    private fun loadTasks() {
        RequestHelper.getInstance().requestObject(
            this, apiService.queryTaskList(vmModel.vmCode, vmModel.adviceType.toString()),
            QueryTaskListData::class.java
        ).subscribe(object : LoggingObserver<QueryTaskListData>() {
            override fun onNext(result: QueryTaskListData) {
                // A null body leaves the current list on screen unchanged.
                val data = result.body
                if (data != null) {
                    // A fresh list for each response holds warnList first, then the converted
                    // tasks, then at most one rotation row; for example, 2 local warnings, 3 tasks
                    // and a rotation give 6 rows.
                    val warnBeanList: MutableList<VmEmpModel.WarnBean?> = ArrayList<VmEmpModel.WarnBean?>()
                    warnBeanList.addAll(warnList)

                    val newTasks = convertTasks(data.list)
                    if (newTasks.isNotEmpty()) {
                        warnBeanList.addAll(newTasks)
                    }
                    val rotationBean = data.rotation
                    // The rotation row is added only when missionName is non-null and non-empty,
                    // so a rotation with a blank name is dropped.
                    if (rotationBean?.missionName?.isNotEmpty() == true) {
                        val newRotations = convertRotation(data.rotation)
                        if (newRotations.isNotEmpty()) {
                            warnBeanList.addAll(newRotations)
                        }
                    }
                    // Replaces rather than appends, so stale server rows from an earlier resume
                    // disappear.
                    taskAdapter.setNewData(warnBeanList)
                }
            }
        })
    }

    /**
     * Maps each server task, in list order, to an urgent WarnBean tagged with the task id and this
     * screen's vmCode.
     */
    fun convertTasks(list: MutableList<QueryTaskListData.Task>): MutableList<VmEmpModel.WarnBean> {
        val result: MutableList<VmEmpModel.WarnBean> = ArrayList()
        for (task in list) {
            val taskType: Int
            val missionType = task.missionType
            // missionType 1, 2 and 3 map to the three clickable types; for example, 2 becomes
            // kongHuoBuHuo and opens OutOfStockTaskActivity. Any other value gets -1, which hides
            // the arrow and ignores taps.
            taskType = if (missionType == 1) {
                VmEmpModel.WarnBean.taskType_shoucibuhuo
            } else if (missionType == 2) {
                VmEmpModel.WarnBean.taskType_kongHuoBuHuo
            } else if (missionType == 3) {
                VmEmpModel.WarnBean.taskType_guZhang
            } else {
                -1
            }

            // The fifth argument is 1 here, while convertRotation passes 0 in the same position.
            val warnBean = VmEmpModel.WarnBean(
                taskType,
                task.missionName,
                "【紧急】",
                "请在${task.timePeriod}之前完成该任务！",
                1
            )
            warnBean.taskId = task.taskId
            warnBean.vmCode = vmModel.vmCode
            result.add(warnBean)
        }
        return result
    }

    /**
     * Always returns a one-element list holding the rotation summary row, whose subtitle shows the
     * waiting and in-progress counts; for example, waitNumber 4 and progressNumber 1 give "待完成4 /
     * 进行中1".
     */
    fun convertRotation(rotationBean: QueryTaskListData.BodyBean.RotationBean): MutableList<VmEmpModel.WarnBean> {
        val result: MutableList<VmEmpModel.WarnBean> = ArrayList<VmEmpModel.WarnBean>()


        val completeType = 0
        val taskType = VmEmpModel.WarnBean.taskType_ShangPinLunHuan
        val title = rotationBean.missionName
        val tilteType = "【日常】"
        val details = "请在${rotationBean.timePeriod}之前完成该任务！"
        val subTitle = "待完成${rotationBean.waitNumber} / 进行中${rotationBean.progressNumber}"
        val warnBean = VmEmpModel.WarnBean(taskType, title, tilteType, details, completeType)
        warnBean.subTitle = subTitle
        warnBean.vmCode = vmModel.vmCode
        result.add(warnBean)
        return result
    }
}
