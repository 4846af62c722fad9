/*
 * This activity lets a user pair products to take off a machine with products to put on it,
 * identified by vmCode, and submit those pairs as rotation tasks. It also lists the server's
 * in-progress and completed tasks in two read-only tabs. loadTaskInfo feeds bindTaskInfo, which
 * seeds editable rows and builds the tabs. The first tab wires adapter callbacks that open picker
 * screens, and each picker's result is written back in onActivityResult at selectedIndex.
 * Submitting runs loadChannelInfo, then fetchIceboxInfo, saveFrameTemplate and submitTasks in that
 * order, unless a price screen has to be visited first; in that case onActivityResult resumes the
 * same chain afterwards.
 */
package com.melsafen.cn.daily.productRotate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.melsafen.cn.core.bean.AddTaskBean
import com.melsafen.cn.core.bean.AddTaskReq
import com.melsafen.cn.core.bean.ProductsBody
import com.melsafen.cn.core.bean.QueryTaskInfoBean
import com.melsafen.cn.core.gson.GsonUtils
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.dialog.DialogCloseActivity
import com.melsafen.cn.core.widget.dialog.DlgModel
import com.melsafen.cn.core.widget.view.NewTabLayout
import com.melsafen.cn.daily.ChannelConfigOfBinXiangActivity
import com.melsafen.cn.daily.R
import com.melsafen.cn.daily.VmChannelAdjustInfoActivityRotate
import com.melsafen.cn.daily.bean.BoxForMatBean
import com.melsafen.cn.daily.bean.IceboxplaceBean
import com.melsafen.cn.daily.binxiang.DisplayTemplateActivity
import com.melsafen.cn.datamodel.HeadOnlyModel
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelInfoRes

import app.api.AdjustChannelApi
import app.api.TaskApi
import app.dialog.DialogFactory
import app.dialog.MessageDialogFragment
import app.http.MoneyUtils
import app.http.RequestHelper
import app.http.showActivityToast
import app.log.AppLog
import app.net.LoggingObserver
import app.product.list.ProductRotateAdapter
import app.product.list.TabItem

/**
 * Fields here carry state between asynchronous callbacks and screen results, so the order in which
 * requests finish and screens return decides what each step reads.
 */
class ProductRotateTaskActivity : BaseActivity() {

    /**
     * One adapter serves all three tabs; each tab selection swaps the adapter's data and click
     * listeners.
     */
    val adapter: ProductRotateAdapter by lazy { ProductRotateAdapter() }
    val taskApi: TaskApi by lazy { TaskApi(this) }
    private var vmAddress = ""
    var vmCode = ""
        private set
    private var vtId = ""
    /**
     * Editable rows of the pending tab, each holding a downProductId and upProductId; adapter
     * positions index straight into this list.
     */
    val taskList = arrayListOf<QueryTaskInfoBean.TaskBean>()
    private var tabItems: MutableList<TabItem> = arrayListOf()
    private var loginAccount = ""
    /**
     * Assigned from the server in bindTaskInfo, and each entry's status is forced to 1 there.
     */
    var progressTasks: List<QueryTaskInfoBean.TaskBean> = arrayListOf()
        private set
    var completedTasks: List<QueryTaskInfoBean.TaskBean> = arrayListOf()
        private set
    /**
     * Rebuilt on each submit press, then read by lookupProductCapacity, submitTasks and the
     * price-result path in onActivityResult.
     */
    val addList = arrayListOf<AddTaskReq.ListBean>()
    /**
     * Set by fetchIceboxInfo; saveFrameTemplate reads iceboxBody and iceboxDataList, and
     * getQuantityForMdse reads boxForMatList.
     */
    var iceboxBody: IceboxplaceBean.Body? = null
    var boxForMatList: List<BoxForMatBean.Body> = arrayListOf()
    var iceboxDataList = listOf<IceboxplaceBean.Data>()
    /**
     * Cleared and refilled by loadChannelInfo, then passed whole to the channel adjust screen.
     */
    private val commitInfoList = arrayListOf<VmChannelCommitInfo>()
    /**
     * Row whose picker is open; onActivityResult writes into taskList at this index, so the row
     * must still exist when the result arrives.
     */
    var selectedIndex = 0
    /**
     * The three request codes tell onActivityResult which launched screen is returning.
     */
    val productRequestCode = 200 // 上架商品
    val downProductRequestCode = 300 // 下架商品
    private val priceRequestCode = 400 // 设置价格

    lateinit var toBeCompletedVisible: TextView
    lateinit var tvAddProduct: TextView
    lateinit var tvSubmit: TextView
    lateinit var tabLayout: NewTabLayout
    lateinit var rvProduct: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_rotate_task)
        enableHomeUp()

        supportActionBar?.title = "商品轮换任务"
        vtId = intent.getStringExtra("vtId") ?: " "
        vmCode = intent.getStringExtra("vmCode") ?: " "
        vmAddress = intent.getStringExtra("vmAddress") ?: " "
        // Account used as the submitter in AddTaskReq.
        loginAccount = gestureConfig.account

        val textView3 = findViewById<TextView>(R.id.textView3)
        val textView4 = findViewById<TextView>(R.id.textView4)
        val tvDetails = findViewById<TextView>(R.id.tvDetails)
        textView3.text = "机器编号：$vmCode"
        textView4.text = "点位名称：$vmAddress"
        // 待完成
        toBeCompletedVisible = findViewById(R.id.toBeCompletedVisible)
        // 添加商品
        tvAddProduct = findViewById(R.id.tvAddProduct)
        // 提交
        tvSubmit = findViewById(R.id.tvSubmit)
        tabLayout = findViewById(R.id.mTabLayout)
        rvProduct = findViewById(R.id.rvProduct)
        // Called only after every view above is found, because bindTaskInfo touches tabLayout,
        // rvProduct and the button views.
        loadTaskInfo()
        val rule =
            "1.执行周期：当月1号到当月最后一天。\n" +
            "\n" +
            "2.每月任务量：每月最少轮换3个商品，包含新品、广告品、Z品牌商品。\n" +
            "\n" +
            "3.必执行任务：每月存在的新品、广\n" +
            "告品、Z品牌任务时，这些任务商品必须完成上机任务。"
        tvDetails.setOnClickListener {
            showRuleDialog(rule)
        }
    }

    /**
     * 显示轮换规则
     */
    private fun showRuleDialog(rule: String) {
        // The rules are shown in DialogCloseActivity through the "content" and "title" extras
        // rather than a dialog in this activity.
        val intent = Intent()
        intent.setClass(this@ProductRotateTaskActivity, DialogCloseActivity::class.java)
        intent.putExtra("content", rule)
        intent.putExtra("title", "轮换规则")
        startActivity(intent)
    }

    /**
     * Queries tasks for vmCode; a result with a null body leaves the screen unchanged.
     */
    private fun loadTaskInfo() {
        RequestHelper.getInstance().requestObject(this@ProductRotateTaskActivity,
            taskApi.queryTaskInfo(vmCode), QueryTaskInfoBean::class.java)
            .subscribe(object : LoggingObserver<QueryTaskInfoBean>() {
                override fun onNext(result: QueryTaskInfoBean) {
                    result.body?.let {
                        bindTaskInfo(it)
                    }
                }
            })
    }

    /**
     * Runs on first load and again after a successful submit, so any rows not yet submitted are
     * discarded each time it runs.
     */
    private fun bindTaskInfo(bean: QueryTaskInfoBean.BodyBean) {
        addList.clear()
        taskList.clear()
        // The pending tab's count comes from the server's waitNumber, not from the number of local
        // rows.
        val toBeCompleted = bean.waitNumber
        // 1 until 3 covers 1 and 2, so two blank rows are seeded.
        for (i in 1 until 3) {
            taskList.add(
                QueryTaskInfoBean.TaskBean(
                    0, ProductsBody(), ProductsBody()
                )
            )
        }
        progressTasks = bean.progressTaskList
        // Completed tasks are tagged with status 2 in the same way; the adapter receives these
        // lists directly.
        progressTasks.forEach { it.status = 1 }
        completedTasks = bean.completedTaskList
        completedTasks.forEach { it.status = 2 }
        // A label reads, for example, 进行中(4) when four tasks are in progress.
        tabItems = arrayListOf()
        tabItems.add(TabItem(0, "待完成", toBeCompleted))
        tabItems.add(TabItem(1, "进行中", progressTasks.size))
        tabItems.add(TabItem(2, "已完成", completedTasks.size))
        // Old tabs are removed before three are added again, so a reload does not stack extra
        // tabs; they are added unselected so no selection fires before the listener exists.
        tabLayout.removeAllTabs()

        tabLayout.addTab(
            tabLayout.newTab().setText(
                tabItems[0].text + "(" + tabItems[0].size + ")"
            ), false
        )
        tabLayout.addTab(
            tabLayout.newTab().setText(
                tabItems[1].text + "(" + tabItems[1].size + ")"
            ), false
        )
        tabLayout.addTab(
            tabLayout.newTab().setText(
                tabItems[2].text + "(" + tabItems[2].size + ")"
            ), false
        )

        rvProduct.adapter = adapter
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the editable pending tab, and 1 and 2 are read-only, matching the
                // order of tabItems.
                when (tab?.position) {
                    0 -> {
                        toBeCompletedVisible.visibility = View.VISIBLE
                        tvAddProduct.visibility = View.VISIBLE
                        tvSubmit.visibility = View.VISIBLE
                        // Each press appends a blank row and hands the whole list to the adapter
                        // again.
                        tvAddProduct.setOnClickListener {
                            taskList.add(
                                QueryTaskInfoBean.TaskBean(
                                    0, ProductsBody(), ProductsBody()
                                )
                            )
                            adapter.setNewData(taskList)
                        }
                        tvSubmit.setOnClickListener {
                            // addList is rebuilt from the current rows on every submit press.
                            addList.clear()
                            taskList.forEach {
                                // Only rows with both sides picked become request entries;
                                // isHaveProduct is set when a picker returns. With three rows of
                                // which one is complete, addList gets one entry.
                                if (it.downProductId != null && it.upProductId != null) {
                                    if (it.downProductId.isHaveProduct
                                        && it.upProductId.isHaveProduct
                                    ) {
                                        addList.add(
                                            AddTaskReq.ListBean(
                                                it.downProductId.productId,
                                                it.upProductId.productId
                                            )
                                        )
                                    }
                                }
                            }
                            // loadChannelInfo runs first because it may divert to the price
                            // screen; fetchIceboxInfo must run before saveFrameTemplate, which
                            // reads what it stores.
                            if (addList.size > 0) {
                                loadChannelInfo {
                                    fetchIceboxInfo(addList) {
                                        saveFrameTemplate {
                                            submitTasks()
                                        }
                                    }
                                }
                            } else {
                                this@ProductRotateTaskActivity.showActivityToast("请选择商品")
                            }
                        }
                        // Removes the row at the adapter position and redraws.
                        adapter.deleteListener = { // 删除
                            taskList.removeAt(it)
                            adapter.notifyDataSetChanged()
                        }
                        // The row index is recorded before launch so the result lands on the right
                        // row.
                        adapter.offListener = {
                            selectedIndex = it  // 记录下标
                            // 下架商品
                            val intent = Intent(
                                this@ProductRotateTaskActivity,
                                UnsalableGoodsActivity::class.java
                            )
                            intent.putExtra("vmCode", vmCode)
                            startActivityForResult(intent, downProductRequestCode)
                        }
                        adapter.putListener = {
                            selectedIndex = it  // 记录下标
                            // 上架商品
                            if (taskList[it].downProductId.isHaveProduct) {
                                val intent = Intent(
                                    this@ProductRotateTaskActivity,
                                    BestSaleGoodsActivity::class.java
                                )
                                intent.putExtra("downProduct", taskList[it].downProductId)
                                intent.putExtra("vmCode", vmCode)
                                startActivityForResult(intent, productRequestCode)
                            } else {
                                this@ProductRotateTaskActivity.showActivityToast("请先选择下架商品！"
                                )
                            }
                        }
                        adapter.offListener
                        adapter.setNewData(taskList)
                    }
                    1 -> {
                        toBeCompletedVisible.visibility = View.GONE
                        tvAddProduct.visibility = View.GONE
                        tvSubmit.visibility = View.GONE
                        // In the read-only tabs both picker callbacks become empty lambdas, so
                        // taps do nothing.
                        adapter.offListener = { }
                        adapter.putListener = { }
                        adapter.setNewData(progressTasks)
                    }
                    2 -> {
                        toBeCompletedVisible.visibility = View.GONE
                        tvAddProduct.visibility = View.GONE
                        tvSubmit.visibility = View.GONE
                        adapter.offListener = { }
                        adapter.putListener = { }
                        adapter.setNewData(completedTasks)
                    }
                    else -> {
                        toBeCompletedVisible.visibility = View.GONE
                        tvAddProduct.visibility = View.GONE
                        tvSubmit.visibility = View.GONE
                        adapter.offListener = { }
                        adapter.putListener = { }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Selecting tab 0 after the listener is attached fires onTabSelected, which wires the
        // pending tab and shows taskList.
        val tab: TabLayout.Tab? = tabLayout.getTabAt(0)
        tab?.select()
    }

    /**
     * 货道已满提示
     */
    private fun showProductFullDialog() {
        // The cancel and handle buttons receive dismissDialog and openChannelConfig as function
        // references.
        DialogFactory.showAlertDialog(
            this,
            "添加失败",
            "该机器货道商品已满，请先在货道中删除一个无需上架的商品。",
            "取消",
            "去处理",
            ::dismissDialog,
            ::openChannelConfig
        )
    }

    /**
     * 移除弹窗
     */
    private fun dismissDialog(view: View, dialog: DialogFragment) {
        dialog.dismiss()
    }

    /**
     * 跳转到货道配置
     */
    private fun openChannelConfig(view: View, dialog: DialogFragment) {
        // The dialog is dismissed before leaving for channel config with the same vmCode.
        dialog.dismiss()
        val intent = Intent()
        intent.setClass(this, ChannelConfigOfBinXiangActivity::class.java)
        intent.putExtra("vmCode", vmCode)
        startActivity(intent)
    }

    /**
     * 获取冰柜详情
     */
    private fun fetchIceboxInfo(tasks: List<AddTaskReq.ListBean>, callback: () -> Unit) {
        RequestHelper.getInstance().requestObject(
            this@ProductRotateTaskActivity,
            AdjustChannelApi(this@ProductRotateTaskActivity).queryIceboxPlaceAlt(vmCode, vtId),
            IceboxplaceBean::class.java
        )
            .subscribe(object : LoggingObserver<IceboxplaceBean>() {
                override fun onNext(result: IceboxplaceBean) {
                    super.onNext(result)
                    iceboxBody = result.body
                    iceboxDataList = result.body.dataList
                    // 需上架的商品ID
                    val pIds: MutableList<String> = ArrayList()
                    for (body in tasks) {
                        pIds.add(body.upProductId.toString())
                    }
                    // Up product ids are joined with commas; for example [101, 205] becomes
                    // "101,205".
                    val pid = pIds.joinToString(",")
                    AppLog.logDebug("pIds==${pid}")
                    // 获取机柜商品规则
                    RequestHelper.getInstance().requestObject(
                        this@ProductRotateTaskActivity,
                        AdjustChannelApi(this@ProductRotateTaskActivity).findIceBoxForMat(
                            result.body.vmModelId, pid
                        ),
                        BoxForMatBean::class.java
                    )
                        .subscribe(object : LoggingObserver<BoxForMatBean>() {
                            override fun onNext(result: BoxForMatBean) {
                                super.onNext(result)
                                boxForMatList = result.body
                                callback()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                            }
                        })
                }
            })
    }

    /**
     * 提交任务
     */
    private fun submitTasks() {
        // Sends the account, vmCode and the current addList as JSON.
        val addTaskReq = AddTaskReq(loginAccount, vmCode, addList)
        val json = GsonUtils.toJson(addTaskReq)
        val body = taskApi.addTask(json)
        RequestHelper.getInstance().requestObject(
            this@ProductRotateTaskActivity,
            body, AddTaskBean::class.java
        )
            .subscribe(object : LoggingObserver<AddTaskBean>() {
                override fun onNext(result: AddTaskBean) {
                    val head = result.head
                    // Only head code 200 shows success and reloads, and the reload clears taskList
                    // and addList.
                    if (head.code == 200) {
                        MessageDialogFragment.DialogBuilder
                            .create(DlgModel(DlgModel.DlgImageType.okIcon, "任务提交成功!"))
                            .build()
                            .show(supportFragmentManager, "open")
                        loadTaskInfo()
                    }
                }
            })
    }

    /**
     * 查询货道信息；机器中还没有的上架商品先分配空货道，再跳转设置价格，否则直接继续
     */
    private fun loadChannelInfo(continueSubmit: () -> Unit) {
        RequestHelper.getInstance().requestObject(
            this@ProductRotateTaskActivity,
            AdjustChannelApi(this@ProductRotateTaskActivity).getChannelsByWelfare(vmCode, true),
            VmChannelInfoRes::class.java
        )
            .subscribe(object : LoggingObserver<VmChannelInfoRes>() {
                override fun onNext(result: VmChannelInfoRes) {
                    super.onNext(result)
                    val tempPdIds = mutableListOf<ProductsBody>()
                    val productId = mutableListOf<Int>()
                    val products = result.body?.products
                    val channels = result.body?.channels ?: mutableListOf()
                    products?.forEach {
                        productId.add(it.productId)
                    }
                    taskList.forEach() {
                        // This filter tests nonzero productIds, while the submit press tests
                        // isHaveProduct.
                        if (it.downProductId.productId != 0 && it.upProductId.productId != 0) {
                            if (!productId.contains(it.upProductId.productId)) {
                                tempPdIds.add(it.upProductId)
                            }
                        }
                    }
                    if (tempPdIds.size > 0) {
                        commitInfoList.clear()
                        for (productsBody in tempPdIds) {
                            val info = VmChannelCommitInfo()
                            info.productId = productsBody.productId
                            info.productName = productsBody.productName
                            info.imageUrl = productsBody.productImage
                            // New products start at price "0", and the price is set in the adjust
                            // screen.
                            info.price = "0"
                            commitInfoList.add(info)
                            var isBeyond = false
                            for (m in channels.indices) {
                                if (channels[m].productId == 0) {
                                    info.clCode = channels[m].clCode
                                    info.clCapacity = channels[m].ccCapacity
                                    channels[m].productId = productsBody.productId
                                    isBeyond = true
                                    break
                                }
                            }
                            if (!isBeyond) {
                                // 没有空货道，商品无法上架
                                showProductFullDialog()
                                // Returning here stops the whole submit, because continueSubmit is
                                // never called; commitInfoList is cleared on the next attempt.
                                return
                            }
                        }
                        // 机器已有的商品也加入列表
                        products?.forEach { vmChannelProductInfo ->
                            val info = VmChannelCommitInfo()
                            info.productId = vmChannelProductInfo.productId
                            info.productName = vmChannelProductInfo.productName
                            info.imageUrl = vmChannelProductInfo.imageUrl
                            info.price = vmChannelProductInfo.price.toString()
                            info.clCapacity = vmChannelProductInfo.realCapacity
                            info.showItem = false
                            commitInfoList.add(info)
                        }

                        val intent = Intent(
                            this@ProductRotateTaskActivity,
                            VmChannelAdjustInfoActivityRotate::class.java
                        )
                        intent.putExtra("vmCode", vmCode)
                        intent.putExtra("channels", commitInfoList)
                        // The chain resumes only when this screen returns RESULT_OK to
                        // onActivityResult; cancelling it submits nothing.
                        startActivityForResult(intent, priceRequestCode)
                    } else {
                        // No new products means no channel changes, so the chain continues at
                        // once.
                        continueSubmit()
                    }
                }
            })
    }

    /**
     * Maps a slot's current product to its replacement. If the product is a down product in
     * addList, the callback gets the up id, its rule quantity and true; otherwise it gets the same
     * id, "6" and false. The first match wins, and the callback runs before this returns.
     */
    fun lookupProductCapacity(productId: Int, call: (Int, String, Boolean) -> Unit) {
        for (bean in addList) {
            if (bean.downProductId == productId) {
                val upPid = bean.upProductId
                call(upPid, getQuantityForMdse(upPid.toString()), true)
                return
            }
        }
        call(productId, "6", false)
    }

    /**
     * 按替换后的商品保存冰柜陈列模板，没有替换商品时直接继续
     */
    fun saveFrameTemplate(call: () -> Unit) {
        val templateList = mutableListOf<DisplayTemplateActivity.FrameSwitchBean>()
        val templateData = mutableListOf<String>() // 商品ids
        val allTemplateProduct = mutableMapOf<String, String>() // 每层商品
        var haveTemplate = false // 是否有替换商品
        for (datum in iceboxDataList) { // 冰柜层数
            val currentPdIds = mutableListOf<String>() // 当前层数商品 拼接
            val datas = datum.datas // 当前层商品
            for (data in datas) {
                // braceSwitch 1 becomes the string "true"; any other value becomes "false".
                val uprightSwitch = if (data.braceSwitch == 1) {
                    "true"
                } else "false"
                val code = "${datum.layer}-${data.column}"
                lookupProductCapacity(data.productId) { pid, capacity, isContain ->
                    if (pid != 0) templateData.add(pid.toString())
                    currentPdIds.add(pid.toString())
                    val bean = if (isContain) {
                        DisplayTemplateActivity.FrameSwitchBean(
                            code, vmCode,
                            uprightSwitch, capacity
                        )
                    } else {
                        // An unchanged slot keeps its own capacity, while a replaced slot takes
                        // the rule quantity passed to the callback.
                        DisplayTemplateActivity.FrameSwitchBean(
                            code, vmCode,
                            uprightSwitch, "${data.capacity}"
                        )
                    }
                    if (isContain) haveTemplate = true
                    templateList.add(bean)
                }
                // Rewritten after every column, so the value left after the last column lists the
                // whole layer.
                allTemplateProduct[datum.layer] = currentPdIds.joinToString(",")
            }
        }
        if (!haveTemplate) {
            call()
        } else {
            val temLayoutids = templateData.joinToString(",")
            AppLog.logDebug("templateData==$temLayoutids")
            // The layer map is serialized with GsonUtils and the slot list with a plain Gson
            // instance.
            val rowsJson = GsonUtils.toJson(allTemplateProduct)
            val slotsJson = Gson().toJson(templateList)
            RequestHelper.getInstance().requestObject(this,
                AdjustChannelApi(this).updateIceBoxPlace(
                    vmCode,
                    iceboxBody?.totalLayer,
                    gestureConfig.account,
                    rowsJson,
                    slotsJson,
                    temLayoutids
                ),
                HeadOnlyModel::class.java
            )
                .subscribe(object : LoggingObserver<HeadOnlyModel>() {
                    override fun onNext(headOnlyModel: HeadOnlyModel) {
                        // call, which leads on to submitTasks, runs from onNext; onComplete then
                        // calls releaseProgress.
                        call()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        releaseProgress()
                    }
                })
        }
    }

    /**
     * Returns the first matching rule's ynumber, rounded by MoneyUtils.roundScale at scale 0, as a
     * string; with no match it returns "6".
     */
    fun getQuantityForMdse(pId: String): String {
        boxForMatList.forEach {
            if (it.mdseId == pId) {
                return MoneyUtils.roundScale(it.ynumber, 0).toString()
            }
        }
        return "6"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; a cancelled picker leaves the row unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == productRequestCode) {
                // The returned product is marked isHaveProduct so the submit filter accepts that
                // side.
                val product = (data?.getSerializableExtra("product") as ProductsBody).apply {
                    isHaveProduct = true
                }
                taskList[selectedIndex].upProductId = product
                adapter.notifyDataSetChanged()
            } else if (requestCode == downProductRequestCode) {
                val product = (data?.getSerializableExtra("product") as ProductsBody).apply {
                    isHaveProduct = true
                }
                // Picking a different down product over one already chosen resets the up product,
                // because the up picker was opened with the old down product. Going from 11 to 12
                // clears it; picking 11 again keeps it.
                if (taskList[selectedIndex].downProductId.isHaveProduct
                    && taskList[selectedIndex].downProductId.productId != product.productId
                ) {
                    taskList[selectedIndex].upProductId = ProductsBody() // 下架商品和数据不一样，则删除上架商品
                }
                taskList[selectedIndex].downProductId = product
                adapter.notifyDataSetChanged()
            } else if (requestCode == priceRequestCode) {
                // 设置完价格
                AppLog.logDebug("test== 设置价格完成")
                // After pricing, the rest of the chain reruns with the addList built at the submit
                // press.
                fetchIceboxInfo(addList) {
                    saveFrameTemplate {
                        submitTasks()
                    }
                }
            }
        }
    }
}
