/*
 * Lists one operator's confirmed cost orders for a chosen year-month, split across three tabs:
 * 布机单, 撤机单 and 换机单. Selecting a tab or picking a date calls loadCosts, which fetches that tab's
 * rows through CostRepository, computes each row's totals and stores them in costDataList. The
 * search box only filters costDataList locally and never refetches. tabIndex is shared state: it
 * picks the request type for loading and exporting, and it lets late responses for an unselected
 * tab be dropped.
 */
package com.melsafen.cn.telraro

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.view.NewTabLayout
import com.melsafen.cn.telraro.bean.CostData

import app.dialog.TimePickerHelper
import app.http.setSearch
import app.http.sumDecimals
import app.http.toBigDecimalNotNull
import app.log.AppLog
import app.util.DateHelper

import com.chad.library.adapter.base.BaseQuickAdapter

import telraro.ui.CostRepository
import telraro.ui.CostTypePicker
import telraro.ui.DeployCostAdapter

import app.product.list.TabItem

import java.util.Calendar
import java.util.Date

class AlreadyConfirmOrderListOperatorActivity : BaseActivity() {
    lateinit var rvWaitOrder: androidx.recyclerview.widget.RecyclerView
    /**
     * Selected tab position; it maps to request type tabIndex + 1, so tab 0 asks for "1" and tab 2
     * asks for "3".
     */
    private var tabIndex = 0

    // 菜单控制与数据适配
    private var optionsMenu: Menu? = null
    private var tabItems: MutableList<TabItem> = mutableListOf()
    val examineAdapter by lazy { DeployCostAdapter(R.layout.already_examine_order_item) }
    /**
     * Year-month sent with every load and export request; it starts at the current month and
     * changes only through the date picker.
     */
    private var currentYearMonth: String = DateHelper.currentYearMonth()
    val uin by lazy { gestureConfig.account }
    /**
     * Full, unfiltered rows of the current tab; search results are derived from it but never
     * written back into it.
     */
    val costDataList = mutableListOf<CostData>()
    val costTypePicker by lazy { CostTypePicker(this@AlreadyConfirmOrderListOperatorActivity) }
    // 日期选择
    private val calendar = Calendar.getInstance()
    lateinit var newTabLayout: NewTabLayout
    lateinit var editSearchVm: EditText
    lateinit var tvDate: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_already_confirm_order_list_operator)
        enableHomeUp()
        title = "已确认收取工单费用"

        editSearchVm = findViewById(R.id.editSearchVm)
        newTabLayout = findViewById(R.id.mTabLayout)
        tvDate = findViewById(R.id.tvDate)
        rvWaitOrder = findViewById(R.id.rvWaitOrder)
        tvDate.text = currentYearMonth
        setupAdapter()
        setupTabData()
        // 日期选择
        tvDate.setOnClickListener {
            showDatePicker()
        }

        // 搜索监听（清除/过滤）
        editSearchVm.setSearch(
            null,
            {
                AppLog.logDebug("setDefaultData hahha ")
                // Clearing the search restores every loaded row, and the selected tab's count goes
                // back to the full size.
                examineAdapter.replaceData(costDataList)
                when (tabIndex) {
                    0 -> newTabLayout.getTabAt(tabIndex)?.setText("布机单(${costDataList.size})")
                    1 -> newTabLayout.getTabAt(tabIndex)?.setText("撤机单(${costDataList.size})")
                    2 -> newTabLayout.getTabAt(tabIndex)?.setText("换机单(${costDataList.size})")
                    else -> {}
                }
            },
            { keyword ->
                val filtered = costDataList.filter { bean ->
                    bean.machine_name?.contains(keyword) == true || bean.node_name?.contains(keyword) == true
                }
                // A row matches when machine_name or node_name contains the keyword; a null name
                // never matches. Only the selected tab's title count changes, to the filtered
                // size.
                examineAdapter.replaceData(filtered)
                when (tabIndex) {
                    0 -> newTabLayout.getTabAt(tabIndex)?.setText("布机单(${filtered.size})")
                    1 -> newTabLayout.getTabAt(tabIndex)?.setText("撤机单(${filtered.size})")
                    2 -> newTabLayout.getTabAt(tabIndex)?.setText("换机单(${filtered.size})")
                    else -> {}
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_daochu, menu)
        optionsMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_daochu -> {
                // Export runs only when the current tab has loaded rows; an empty list shows a
                // snackbar instead.
                if (costDataList.isNotEmpty()) {
                    progressShowing = true
                    exportCurrentTab()
                } else {
                    showSnackbar(rvWaitOrder, getString(R.string.no_data_can_be_exported))
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 初始化适配器 / 注册子控件点击
     */
    private fun setupAdapter() {
        rvWaitOrder.adapter = examineAdapter
        examineAdapter.replaceData(costDataList)
        examineAdapter.setOnItemChildClickListener { adapter, view, position ->
            onCostItemChildClick(adapter, view, position)
        }
    }

    /**
     * 费用类型选择、选择/取消、录费用点击
     */
    private fun onCostItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.selectCostType -> {
                // The picked cost type becomes the base cost and title of the row whose child view
                // was tapped.
                costTypePicker.showCostTypePicker { bean ->
                    examineAdapter.updateBaseCost(position, bean.value, bean.title)
                }
            }
            R.id.image_item_select_view -> {
                examineAdapter.toggleItem(position)
            }

            R.id.enterExpensesOrder -> {
                // 取当前行的id
                val costData = examineAdapter.data[position]
                // A row with a null id opens details with an empty cost_id.
                val orderId = costData.id.orEmpty()
                openOrderDetails(orderId)
            }

        }
    }

    fun openOrderDetails(orderId: String) {
        val intent = Intent(this, SeeOrderDetailsActivity::class.java)
        intent.putExtra("cost_id", orderId)
        intent.putExtra("type", 0)
        startActivity(intent)
    }

    /**
     * 初始化 Tab 数据（0: 布机费用, 1: 拆机费用, 2：换机费用）
     */
    private fun setupTabData() {
        // Tabs and items are cleared first so calling this again does not duplicate them.
        newTabLayout.removeAllTabs()
        tabItems.clear()
        val list = mutableListOf<TabItem>().apply {
            add(TabItem(0, "布机单", 0))
            add(TabItem(1, "撤机单", 0))
            add(TabItem(2, "换机单", 0))
        }
        tabItems = list
        list.forEach { tab ->
            newTabLayout.addTab(newTabLayout.newTab().setText("${tab.text}(${tab.size})"), false)
        }
        // The listener is registered before the select call below so that selecting tab 0 triggers
        // the first load.
        newTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabIndex = tab?.position ?: 0
                when (tabIndex) {
                    0 -> { loadCosts("1", "2", "", uin, "", currentYearMonth, "", tabIndex) }
                    1 -> { loadCosts("2", "2", "", uin, "", currentYearMonth, "", tabIndex) }
                    2 -> { loadCosts("3", "2", "", uin, "", currentYearMonth, "", tabIndex) }
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Selecting tab 0 fires onTabSelected and loads the 布机单 rows for currentYearMonth.
        newTabLayout.getTabAt(0)?.select()
    }

    /**
     * 加载费用列表
     */
    private fun loadCosts(type: String, status: String, nodeId: String, hrId: String, endDate: String, startDate: String, shopId: String, tabIndex: Int) {
        CostRepository().loadCostList(
            context = this@AlreadyConfirmOrderListOperatorActivity,
            type = type,
            status = "2",
            node_name = nodeId,
            uin = hrId,
            post = endDate,
            month = startDate,
            machine_modal = shopId,
        ) { costs, titles ->
            if (tabIndex != this@AlreadyConfirmOrderListOperatorActivity.tabIndex) return@loadCostList
            costs.forEach {
                // A null cost part counts as "0". addMoney is road, floor, build, pop and other
                // cost summed by sumDecimals, minus subsidy_cost. For example, road 10, floor 5
                // and subsidy 3 give 12.
                val addMoneyArr = arrayOf(it.road_cost ?: "0", it.floor_cost ?: "0", it.build_cost ?: "0", it.pop_cost ?: "0", it.other_cost ?: "0")
                it.addMoney = sumDecimals(*addMoneyArr).subtract(it.subsidy_cost.toBigDecimalNotNull()).toString()
                val moneyArr = arrayOf(it.base_cost ?: "0", it.addMoney ?: "0")
                // allMoney is base_cost plus the addMoney just computed; with base 100 and the 12
                // above, it is 112.
                it.allMoney = sumDecimals(*moneyArr).toString()
                // Uses the tabIndex the request was made for. On the swap
                // tab the name becomes "old--换--new", with an empty side when a name
                // is null.
                if (tabIndex == 2)//点击换机标签
                    it.machine_name = (it.machine_name ?: "") + "--换--" + (it.machine_nname ?: "")
            }
            // 刷新数据源与列表
            costDataList.clear()
            // Replaces rather than appends, so the list holds only this response's rows.
            costDataList.addAll(costs)

            examineAdapter.replaceData(costDataList)
            // Clears any leftover keyword so the search box matches the freshly shown, unfiltered
            // list.
            editSearchVm.text.clear()

            // 更新 Tab 标题
            newTabLayout.getTabAt(0)?.text = "布机单(${titles[0]})"
            newTabLayout.getTabAt(1)?.text = "撤机单(${titles[1]})"
            newTabLayout.getTabAt(2)?.text = "换机单(${titles[2]})"
        }
    }

    /**
     * 选择日期 -> 设置文案 -> 重新加载数据
     */
    private fun showDatePicker() {
        // The picker returns both the Date and its display text; the text is later sent as the
        // month.
        TimePickerHelper.create().showBirthDatePicker(this, calendar) { date, text ->
            onDateSelected(date, text)
        }
    }

    /**
     * 选择日期后，更新日期并重新请求当前tab的费用列表
     */
    private fun onDateSelected(date: Date, text: String) {
        // Storing the text here means later tab switches and exports use the picked month.
        currentYearMonth = text
        // 显示到界面
        tvDate.text = text
        calendar.time = date
        // Reloads only the selected tab. Its type is derived as tabIndex + 1, which matches the
        // mapping in onTabSelected.
        loadCosts("${tabIndex + 1}", "2", "", uin, "", text, "", tabIndex)
    }

    /**
     * 导出当前Tab的数据
     */
    private fun exportCurrentTab() {
        // Uses the same type mapping as loading, so the export covers the selected tab and
        // currentYearMonth.
        when (tabIndex) {
            0 -> {
                exportCosts("1", "2", "", uin, "", currentYearMonth, "", tabIndex)
            }
            1 -> {
                exportCosts("2", "2", "", uin, "", currentYearMonth, "", tabIndex)
            }
            2 -> {
                exportCosts("3", "2", "", uin, "", currentYearMonth, "", tabIndex)
            }
        }
    }
    /**
     * 导出费用
     */
    private fun exportCosts(type: String, status: String, nodeId: String, hrId: String, endDate: String, startDate: String, shopId: String, tabIndex: Int) {
        CostRepository().submitCost(
            context = this@AlreadyConfirmOrderListOperatorActivity,
            type = type,
            status = status,
            node_name = nodeId,
            uin = hrId,
            post = endDate,
            month = startDate,
            machine_modal = shopId,
        ){ success: Boolean ->
            if (success) {
                // The toast reflects only the success flag that submitCost passes back.
                showToast("导出成功")
            } else {
                showToast("导出失败")
            }
        }
    }
}
