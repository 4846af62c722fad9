/*
 * Shows the current operator's pending work-order fee rows for one year-month, split over three
 * tabs, and lets the user check rows, settle them in bulk, open a row's details or export the
 * tab's data. A tab change, a date pick, a resume or a successful settlement all go through
 * loadCostList. It computes each row's extra and total amounts, refills orderList and resets the
 * selection and total. Selection changes come back from CostSelectAdapter through
 * onSelectionChanged into moneyAll and the total label. The search box filters orderList locally
 * and never makes a request.
 */
package com.melsafen.cn.telraro

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.http.setSearch
import app.http.showActivityToast
import app.http.sumDecimals
import app.http.toBigDecimalNotNull
import app.dialog.DialogFactory
import app.dialog.TimePickerHelper
import app.log.AppLog
import app.util.DateHelper

import com.google.android.material.tabs.TabLayout
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.view.NewTabLayout
import com.melsafen.cn.telraro.bean.CostData

import telraro.ui.CostRepository
import telraro.ui.CostSelectAdapter
import telraro.ui.CostTypePicker

import app.product.list.TabItem

import java.util.ArrayList
import java.util.Calendar

/**
 * WaitExamineOrderListManagerActivity：运营商待审核工单费用页，包含金额计算、接口请求和列表展示。
 */
class WaitExamineOrderListManagerActivity : BaseActivity() {

    lateinit var rvWaitOrder: RecyclerView
    lateinit var imageAll: ImageView
    lateinit var tvMoneyAll: TextView
    lateinit var newTabLayout: NewTabLayout
    private lateinit var tvDate: TextView
    private lateinit var editSearchVm: EditText
    private lateinit var tvAgreedSettlement: TextView
    /**
     * Index of the current tab, 0 to 2. It picks the contract type sent (index + 1) and lets
     * loadCostList drop responses that arrive after the user has switched tabs.
     */
    private var selectedTab = 0
    var isAllSelect = false
    private var mMenu: Menu? = null

    val costAdapter by lazy { CostSelectAdapter(R.layout.wait_examine_order_item) }
    private var tabs: MutableList<TabItem> = mutableListOf()
    private val costTypePicker by lazy { CostTypePicker(this) }
    /**
     * Full list from the last load. Search filters copy from it, and export is allowed only when
     * it is non-empty.
     */
    private var orderList: MutableList<CostData> = mutableListOf()
    /**
     * Read once, on first use. settleCost reads the account again instead of using this value.
     */
    private val user by lazy { gestureConfig.getAccount() }

    private var mCalendar: Calendar = Calendar.getInstance()

    /**
     * Total amount of the checked rows as reported by the adapter. It starts as "0" and is the
     * amount shown in the settlement confirmation.
     */
    var moneyAll = "0"
    /**
     * Year-month text sent with every load and export, and shown in tvDate. The date picker
     * replaces it.
     */
    private var dateSearch = DateHelper.currentYearMonth()
    /**
     * updateAllSelectView：根据是否全选更新全选图标。
     */
    private fun updateAllSelectView(isAllSelect: Boolean) {
        if (isAllSelect) {
            imageAll.setImageResource(R.drawable.ico_checkbox_high)
        } else {
            imageAll.setImageResource(R.drawable.ico_checkbox_normal)
        }
    }

    /**
     * allSelect：切换全选状态并同步到列表。
     */
    private fun allSelect() {
        // The flag is flipped first, and the icon, the field and every row in the adapter are then
        // set to the new value together.
        val selectAll = !isAllSelect
        if (selectAll) {
            imageAll.setImageResource(R.drawable.ico_checkbox_high)
        } else {
            imageAll.setImageResource(R.drawable.ico_checkbox_normal)
        }
        isAllSelect = selectAll
        costAdapter.selectAll(selectAll)
    }

    /**
     * setDefaultData：初始化列表适配器及其勾选、点击回调。
     */
    private fun setDefaultData() {
        rvWaitOrder.adapter = costAdapter
        costAdapter.setNewData(orderList)
        // The adapter reports after each selection change whether every row is checked and the
        // summed amount, and the footer, icon and flag follow it.
        costAdapter.onSelectionChanged = { allSelected, totalMoney ->
            moneyAll = totalMoney
            tvMoneyAll.text = "¥$totalMoney"
            isAllSelect = allSelected
            updateAllSelectView(allSelected)
        }

        // position indexes costAdapter.data, the list currently shown (possibly a search result),
        // so the clicked row is the one opened or toggled. A row with a null id opens the details
        // page with an empty id.
        costAdapter.setOnItemChildClickListener { _, view, position ->
            val viewId = view.id
            if (viewId == R.id.image_item_select_view) {
                costAdapter.toggleItem(position)
            } else if (viewId == R.id.enterExpensesOrder) {
                val data = costAdapter.data[position]

                if (data.id != null) openOrderDetails(data.id!!) else openOrderDetails("")

            }
        }

    }

    /**
     * showSelectTime：选择年月后按新日期刷新列表。
     */
    private fun showSelectTime() {
        // The chosen date also goes into mCalendar, so the next picker opens at it. The load uses
        // the same tab-to-type mapping as refreshTabData, for example tab 1 sends "2".
        TimePickerHelper.create().showBirthDatePicker(this, mCalendar) { date, text ->
            dateSearch = text
            tvDate.text = text
            mCalendar.time = date
            // 刷新列表
            loadCostList(
                (selectedTab + 1).toString(), "3", "", user, "672", text, "", selectedTab
            )
        }
    }

    // ========== 业务逻辑 ==========
    /**
     * showConfirm：弹出确认框，确认后执行回调。
     */
    fun showConfirm(money: String, call: () -> Unit) {
        // Tab 0 and any unexpected index fall back to the first label.
        val fee: String = when (selectedTab) {
            1 -> "撤机"
            2 -> "换机"
            else -> "布机"
        }

        DialogFactory.showAlertDialog(
            this@WaitExamineOrderListManagerActivity,
            getString(R.string.dialog_title),
            "按照${money}元收取客户${fee}费用",
            getString(R.string.cancel),
            getString(R.string.sure),
            { _, d -> d.dismiss() },
            { _, d ->
                d.dismiss()
                call()
            })
    }

    /**
     * exportCostData：请求导出费用数据，并提示导出结果。
     */
    private fun exportCostData(
        costType: String,
        status: String,
        uo_code: String,
        oss_user: String,
        status_code: String,
        report_date: String,
        export_type: String,
        selectedMode: Int
    ) {
        // The callback reports only success or failure, and each case shows its own toast.
        CostRepository().submitCost(
            this,
            costType,
            status,
            uo_code,
            oss_user,
            status_code,
            report_date,
            export_type
        ) { isSuccess ->
            if (isSuccess) {
                showToast("导出成功")
            } else {
                showToast("导出失败")
            }
        }
    }

    /**
     * loadCostList：加载费用列表，计算每条的加项金额和总金额，并更新各 Tab 的数量。
     */
    private fun loadCostList(
        contract_lx: String,
        zt_status: String,
        uo_code: String,
        oss_user: String,
        status_code: String,
        report_date: String,
        export_type: String,
        mode: Int
    ) {
        CostRepository().loadCostList(
            this,
            contract_lx,
            zt_status,
            uo_code,
            oss_user,
            status_code,
            report_date,
            export_type
        ) { costData, countArr ->
            if (mode != selectedTab) return@loadCostList
            costData.forEach {

                // Missing cost fields count as "0", and a null subsidy is passed to
                // toBigDecimalNotNull.
                val roadCost: String = it.road_cost ?: "0"
                val floorCost: String = it.floor_cost ?: "0"
                val buildCost: String = it.build_cost ?: "0"
                val popCost: String = it.pop_cost ?: "0"
                val otherCost: String = it.other_cost ?: "0"
                val subsidyCost = it.subsidy_cost
                // If sumDecimals adds its arguments, then road 10, floor 5, other 5, the rest null
                // and subsidy 3 give addMoney 17.
                val addMoney = sumDecimals(
                    roadCost, floorCost, buildCost, popCost, otherCost
                ).subtract(subsidyCost.toBigDecimalNotNull())
                it.addMoney = addMoney.toString()

                val baseMoney = it.base_cost ?: "0"
                val base_cost_add = it.addMoney ?: "0"
                // Continuing the example, base_cost 100 plus addMoney 17 gives allMoney 117.
                it.allMoney = sumDecimals(baseMoney, base_cost_add).toString()

                // This reads the mode argument the request was made with. On the
                // third tab machine_name becomes "old--换--new", and a null machine_nname leaves an
                // empty part after the separator.
                if (mode == 2) {
                    it.machine_name = (it.machine_name ?: "") + "--换--" + (it.machine_nname ?: "")
                }
            }
            // orderList is refilled in place rather than replaced, and the adapter is then
            // notified.
            orderList.clear()
            orderList.addAll(costData)
            costAdapter.notifyDataSetChanged()

            // A fresh list starts with the footer at ¥0, select-all off and the search text
            // cleared.
            tvMoneyAll.text = "¥0"
            isAllSelect = false
            updateAllSelectView(isAllSelect)
            editSearchVm.text.clear()
            // countArr must hold at least three counts, one per tab. All three labels show server
            // counts here, while search updates only the selected tab's label with a local count.
            newTabLayout.getTabAt(0)?.setText("布机单(${countArr[0]})")
            newTabLayout.getTabAt(1)?.setText("撤机单(${countArr[1]})")

            newTabLayout.getTabAt(2)?.setText("换机单(${countArr[2]})")
        }
    }

    /**
     * refreshTabData：按当前 Tab 重新加载列表。
     */
    private fun refreshTabData() {

        // Tab index i sends contract type i + 1, and the other arguments are identical. An index
        // outside 0 to 2 loads nothing.
        when (selectedTab) {
            0 -> {
                loadCostList("1", "3", "", user, "672", dateSearch, "", selectedTab)
            }

            1 -> {

                loadCostList("2", "3", "", user, "672", dateSearch, "", selectedTab)
            }

            2 -> {
                loadCostList("3", "3", "", user, "672", dateSearch, "", selectedTab)
            }
        }
    }

    /**
     * exportByTab：按当前 Tab 导出数据。
     */
    private fun exportByTab() {
        // Same tab-to-type mapping and fixed arguments as refreshTabData.
        when (selectedTab) {
            0 -> {
                exportCostData("1", "3", "", user, "672", dateSearch, "", selectedTab)
            }

            1 -> {

                exportCostData("2", "3", "", user, "672", dateSearch, "", selectedTab)

            }

            2 -> {

                exportCostData("3", "3", "", user, "672", dateSearch, "", selectedTab)
            }
        }
    }

    /**
     * settleCost：提交结算，成功后刷新列表。
     */
    fun settleCost(costId: String) {
        // costId may be several ids joined by ", " from the settlement button.
        val account = gestureConfig.getAccount()

        CostRepository().updateCostStatus(this, costId, account, "672", "2", "") { result ->
            // 处理结算结果
            if (result.head.code == 200) {
                showActivityToast(
                    "结算成功！"
                )
                refreshTabData()

            }


        }
    }

    /**
     * openOrderDetails：打开费用详情页。
     */
    fun openOrderDetails(id: String) {
        // The details page receives the cost id under "cost_id" and a "type" extra of 1.
        val intent = Intent(this, SeeOrderDetailsActivity::class.java)
        intent.putExtra("cost_id", id)
        intent.putExtra("type", 1)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are bound before setDefaultData, which uses rvWaitOrder.
        setContentView(R.layout.activity_wait_confirm_order_list_operator)
        enableHomeUp()
        title = "待审核收取工单费用"
        tvAgreedSettlement = findViewById(R.id.tvAgreedSettlement)
        editSearchVm = findViewById(R.id.editSearchVm)
        newTabLayout = findViewById(R.id.mTabLayout)
        tvDate = findViewById(R.id.tvDate)
        rvWaitOrder = findViewById(R.id.rvWaitOrder)
        imageAll = findViewById(R.id.imageAll)
        tvMoneyAll = findViewById(R.id.tvMoneyAll)

        tvMoneyAll.text = "¥0"
        tvDate.text = dateSearch
        setDefaultData()
        tabs.clear()

        val list = mutableListOf<TabItem>()
        // Every tab starts with a count of 0 until the first load relabels it.
        list.add(TabItem(0, "布机单", 0))
        list.add(TabItem(1, "撤机单", 0))
        list.add(TabItem(2, "换机单", 0))
        tabs = list

        newTabLayout.removeAllTabs()

        // Tabs are added without selecting any, so the select() call after the listener is
        // registered is what triggers the first load through onTabSelected.
        tabs.forEach { tab ->
            newTabLayout.addTab(
                newTabLayout.newTab().setText("${tab.text}(${tab.size})"), false
            )
        }

        newTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            /**
             * 切换 Tab 后记录位置并重新加载对应列表。
             */
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to index 0.
                selectedTab = tab?.position ?: 0
                refreshTabData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        val first = newTabLayout.getTabAt(0)
        first?.select()



        imageAll.setOnClickListener {
            allSelect()
        }



        tvDate.setOnClickListener {
            showSelectTime()
        }

        tvAgreedSettlement.setOnClickListener {
            val ids = ArrayList<String>()
            costAdapter.data.forEach { data ->
                if (data.checked) {
                    // Only checked rows with an id are settled. With the default joinToString separator, ids
                    // "a" and "b" become "a, b".
                    data.id?.let { ids.add(it) }
                }
            }
            // With no checked row that has an id, a toast is shown and no dialog opens.
            if (ids.isEmpty()) {
                showActivityToast("请选择机器")
                return@setOnClickListener
            }
            val idStr = ids.joinToString()
            // The dialog shows moneyAll, and settlement runs only if the user confirms.
            showConfirm(moneyAll) { settleCost(idStr) }
        }
        // Clearing the search restores orderList in the adapter, and a query shows the matching
        // subset. In both cases the selected tab's label shows the number of rows now visible.
        editSearchVm.setSearch(
            null,
            setDefaultData = {
                AppLog.logDebug("setDefaultData hahha ")
                costAdapter.setNewData(orderList)
                when (selectedTab) {
                    0 -> {
                        newTabLayout.getTabAt(selectedTab)?.setText("布机单(${orderList.size})")
                    }

                    1 -> {
                        newTabLayout.getTabAt(selectedTab)?.setText("撤机单(${orderList.size})")
                    }

                    2 -> {
                        newTabLayout.getTabAt(selectedTab)?.setText("换机单(${orderList.size})")
                    }
                }
            },
            setSearchData = { text ->
                val newDataList: MutableList<CostData> = mutableListOf()
                orderList.forEach { data ->
                    if (data.machine_name?.contains(text) == true || data.node_name?.contains(text) == true) {
                        // A row matches when machine_name or node_name contains the text. On the
                        // third tab machine_name already holds both old and new names, so either
                        // name matches.
                        newDataList.add(data)
                    }
                }
                costAdapter.setNewData(newDataList)
                when (selectedTab) {
                    0 -> {
                        newTabLayout.getTabAt(selectedTab)?.setText("布机单(${newDataList.size})")
                    }

                    1 -> {
                        newTabLayout.getTabAt(selectedTab)?.setText("撤机单(${newDataList.size})")
                    }

                    2 -> {
                        newTabLayout.getTabAt(selectedTab)?.setText("换机单(${newDataList.size})")
                    }
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The inflated menu provides the export item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_daochu, menu)
        mMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_daochu) {
            // Export runs only when the last load returned rows, and progressShowing is turned on
            // before the request.
            if (orderList.size != 0) {
                progressShowing = true
                exportByTab()
            } else {
                showSnackbar(rvWaitOrder, getString(R.string.no_data_can_be_exported))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen, for example from the details page, reloads the current tab
        // with the current date.
        refreshTabData()
    }
}
