/*
 * Shows reviewed work-order cost records for the chosen month in three tabs (布机单, 撤机单, 换机单), where
 * the user can select rows, search and export. Selecting a tab or picking a month calls
 * loadCostList, which asks CostRepository for the records, works out each row's extra and total
 * money, refills the shared costList and rewrites all three tab titles with the counts the server
 * returns. costList backs the adapter, and the search box only swaps the adapter onto a filtered
 * copy, so the full list stays intact. The header checkbox pushes its check state to the adapter,
 * and the adapter's callback sends the checked flag and the selected total back.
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
import com.google.android.material.tabs.TabLayout
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.view.NewTabLayout
import com.melsafen.cn.telraro.bean.CostData
import app.dialog.TimePickerHelper
import app.http.DecimalSum
import app.http.setSearch
import app.log.AppLog
import app.product.list.TabItem
import telraro.ui.CostRepository
import telraro.ui.CostTypePicker
import telraro.ui.DeployCostAdapter
import app.util.DateHelper
import java.util.Calendar

/**
 * 已审核收取工单费用
 */
class AlreadyExamineOrderListManagerActivity : BaseActivity() {

    private lateinit var editSearchVm: EditText

    lateinit var newTabLayout: NewTabLayout

    lateinit var tvDate: TextView

    /**
     * Index of the selected tab, 0 to 2; loads and exports turn it into status "1" to "3".
     */
    private var currentTab = 0

    /**
     * Mirrors the adapter's check state; the adapter's onCheckChanged callback keeps it in sync.
     */
    var allChecked = false

    private var optionsMenu: Menu? = null
    private var tabItems = mutableListOf<TabItem>()

    lateinit var rvWaitOrder: RecyclerView
    lateinit var imageAll: ImageView
    lateinit var tvMoneyAll: TextView

    val costAdapter by lazy {
        DeployCostAdapter(R.layout.already_examine_order_item)
    }
    /**
     * Full result of the last load, handed to the adapter as its data; search filtering never
     * changes it.
     */
    val costList = mutableListOf<CostData>()
    var loginAccount = ""
    /**
     * Month used by every load and export; the date picker replaces it.
     */
    var currentYM = DateHelper.currentYearMonth()
    /**
     * Seeds the date picker, so it reopens on the last chosen date.
     */
    private val calendar = Calendar.getInstance()

    private val costTypePicker by lazy { CostTypePicker(this) }

    /**
     * Flips the current flag rather than reading the icon, then sets the icon and tells the
     * adapter to check or uncheck every row.
     */
    private fun toggleAllChecked() {
        val checked = !allChecked
        if (checked) {
            imageAll.setImageResource(R.drawable.ico_checkbox_high)
        } else {
            imageAll.setImageResource(R.drawable.ico_checkbox_normal)
        }
        allChecked = checked
        costAdapter.setAllChecked(checked)
    }

    private fun updateCheckImage(hasChecked: Boolean) {
        if (hasChecked) {
            imageAll.setImageResource(R.drawable.ico_checkbox_high)
        } else {
            imageAll.setImageResource(R.drawable.ico_checkbox_normal)
        }
    }

    private fun setupAdapter() {
        rvWaitOrder.adapter = costAdapter
        costAdapter.setNewData(costList)
        // The adapter reports whether its rows count as checked plus the summed money, so the
        // footer total and header icon follow changes made row by row.
        costAdapter.setOnCheckChanged { hasChecked, allMoney ->
            tvMoneyAll.text = "¥$allMoney"
            allChecked = hasChecked
            updateCheckImage(hasChecked)
        }
        costAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.image_item_select_view -> {
                    costAdapter.toggleItem(position)
                }

                R.id.enterExpensesOrder -> {
                    val item = costAdapter.data[position]
                    // A null id is passed on as an empty string.
                    openOrderDetails(item.id ?: "")
                }
            }
        }
    }

    private fun showDatePicker() {
        TimePickerHelper.create().showBirthDatePicker(this, calendar) { date, currentDate ->
            currentYM = currentDate
            tvDate.text = currentDate
            calendar.time = date
            loadCostList(
                status = (currentTab + 1).toString(),
                pageType = "4",
                keyword = "",
                account = loginAccount,
                province = "672",
                yearMonth = currentDate,
                batchId = "",
                currentTab = currentTab,
            )
        }
    }

    /**
     * Arguments reach CostRepository under its own parameter names, so status goes in as type,
     * pageType as status, keyword as node_name and so on.
     */
    private fun loadCostList(
        status: String,
        pageType: String,
        keyword: String,
        account: String,
        province: String,
        yearMonth: String,
        batchId: String,
        currentTab: Int,
    ) {
        CostRepository().loadCostList(
            context = this,
            type = status,
            status = pageType,
            node_name = keyword,
            uin = account,
            post = province,
            month = yearMonth,
            machine_modal = batchId,
        ) { costs, listCount ->
            if (currentTab != this@AlreadyExamineOrderListManagerActivity.currentTab) return@loadCostList
            // Skips the response if the user switched tabs while it was loading, so a late reply
            // for one tab cannot fill another tab's list.
            costs.forEach {
                // Extra money is the five surcharges minus the subsidy, with missing surcharges
                // read as "0"; e.g. road 10, floor 5 and subsidy 3 give 12.
                it.addMoney = DecimalSum.sum(
                    it.road_cost ?: "0",
                    it.floor_cost ?: "0",
                    it.build_cost ?: "0",
                    it.pop_cost ?: "0",
                    it.other_cost ?: "0",
                ).subtract(DecimalSum.toDecimal(it.subsidy_cost)).toString()
                // Total is base plus extra; with base 100 and the 12 above it becomes 112.
                it.allMoney = DecimalSum.sum(it.base_cost, it.addMoney).toString()
                // On the exchange tab the row shows the old and new machine names joined by
                // "--换--", with a null name shown as empty.
                if (currentTab == 2) {
                    it.machine_name = (it.machine_name ?: "") + "--换--" + (it.machine_nname ?: "")
                }
            }
            costList.clear()
            costList.addAll(costs)
            costAdapter.notifyDataSetChanged()
            // A fresh list starts with nothing selected, so the total, the flag and the icon are
            // reset and any search text is cleared.
            tvMoneyAll.text = "¥0"
            allChecked = false
            updateCheckImage(allChecked)
            editSearchVm.text.clear()

            // listCount is read at indexes 0, 1 and 2, so the repository has to return at least
            // three counts; every tab title is refreshed, not only the current one.
            var pager = newTabLayout.getTabAt(0)
            pager?.setText("布机单(" + listCount[0] + ")")
            pager = newTabLayout.getTabAt(1)
            pager?.setText("撤机单(" + listCount[1] + ")")
            pager = newTabLayout.getTabAt(2)
            pager?.setText("换机单(" + listCount[2] + ")")
        }
    }

    private fun exportCosts(
        status: String,
        pageType: String,
        keyword: String,
        account: String,
        province: String,
        yearMonth: String,
        batchId: String,
        currentTab: Int,
    ) {
        // Only the success flag comes back, and it is turned into a toast.
        CostRepository().submitCost(this, status, pageType, keyword, account, province, yearMonth, batchId) { isSuccess ->
            if (isSuccess) {
                showToast("导出成功")
            } else {
                showToast("导出失败")
            }
        }
    }

    private fun exportOrders() {
        // Uses the same tab-to-status mapping as the loads and exports the whole month, since the
        // keyword is always empty; any other tab value exports nothing.
        when (currentTab) {
            0 -> exportCosts(
                status = "1",
                pageType = "4",
                keyword = "",
                account = loginAccount,
                province = "672",
                yearMonth = currentYM,
                batchId = "",
                currentTab = currentTab,
            )

            1 -> exportCosts(
                status = "2",
                pageType = "4",
                keyword = "",
                account = loginAccount,
                province = "672",
                yearMonth = currentYM,
                batchId = "",
                currentTab = currentTab,
            )

            2 -> exportCosts(
                status = "3",
                pageType = "4",
                keyword = "",
                account = loginAccount,
                province = "672",
                yearMonth = currentYM,
                batchId = "",
                currentTab = currentTab,
            )
        }
    }


    fun openOrderDetails(costId: String) {
        val intent = Intent(this, SeeOrderDetailsActivity::class.java)
        intent.putExtra("cost_id", costId)
        // Fixed value 0 for the "type" extra read by SeeOrderDetailsActivity.
        intent.putExtra("type", 0)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.already_examine_order_list_manager)
        enableHomeUp()
        title = "已审核收取工单费用"

        editSearchVm = findViewById(R.id.editSearchVm)
        newTabLayout = findViewById(R.id.mTabLayout)
        tvDate = findViewById(R.id.tvDate)
        rvWaitOrder = findViewById(R.id.rvWaitOrder)
        imageAll = findViewById(R.id.imageAll)
        tvMoneyAll = findViewById(R.id.tvMoneyAll)

        tvMoneyAll.text = "¥0"
        tvDate.text = currentYM

        // The adapter is bound before the tabs exist, so the first load's callback finds it ready.
        setupAdapter()

        tabItems.clear()
        tabItems = mutableListOf(
            TabItem(0, "布机单", 0),
            TabItem(1, "撤机单", 0),
            TabItem(2, "换机单", 0)
        )
        // Tabs are added unselected with a count of 0; real counts arrive with the first load.
        newTabLayout.removeAllTabs()
        tabItems.forEach { item ->
            newTabLayout.addTab(
                newTabLayout.newTab().setText("${item.text}(${item.size})"),
                false
            )
        }
        // Read before the listener and the first select, so the first request already carries the
        // account.
        loginAccount = gestureConfig.account
        newTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                currentTab = tab?.position ?: 0
                when (currentTab) {
                    0 -> {
                        loadCostList(
                            status = "1",
                            pageType = "4",
                            keyword = "",
                            account = loginAccount,
                            province = "672",
                            yearMonth = currentYM,
                            currentTab = currentTab,
                            batchId = "",
                        )
                    }

                    1 -> {
                        loadCostList(
                            status = "2",
                            pageType = "4",
                            keyword = "",
                            account = loginAccount,
                            province = "672",
                            yearMonth = currentYM,
                            currentTab = currentTab,
                            batchId = "",
                        )
                    }

                    2 -> {
                        loadCostList(
                            status = "3",
                            pageType = "4",
                            keyword = "",
                            account = loginAccount,
                            province = "672",
                            yearMonth = currentYM,
                            currentTab = currentTab,
                            batchId = "",
                        )
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // The listener is already attached, so this select fires onTabSelected and performs the
        // first load for tab 0.
        newTabLayout.getTabAt(0)?.select()

        imageAll.setOnClickListener {
            toggleAllChecked()
        }

        tvDate.setOnClickListener { showDatePicker() }

        // The first lambda puts the adapter back on the full costList and the tab title back to
        // its size; the keyed lambda shows only rows whose machine or node name contains the key
        // and counts those rows in the current tab's title.
        editSearchVm.setSearch(null, {
            AppLog.logDebug("setDefaultData hahha ")
            this.costAdapter.setNewData(costList)
            when (currentTab) {
                0 -> {
                    newTabLayout.getTabAt(currentTab)?.setText("布机单(" + costList.size + ")")
                }

                1 -> {
                    newTabLayout.getTabAt(currentTab)?.setText("撤机单(" + costList.size + ")")
                }

                2 -> {
                    newTabLayout.getTabAt(currentTab)?.setText("换机单(" + costList.size + ")")
                }
            }
        }, { key ->
            val filteredList = costList.filter {
                (it.machine_name?.contains(key) == true || it.node_name?.contains(key) == true)
            }
            this.costAdapter.setNewData(filteredList)
            when (currentTab) {
                0 -> {
                    newTabLayout.getTabAt(currentTab)?.setText("布机单(" + filteredList.size + ")")
                }

                1 -> {
                    newTabLayout.getTabAt(currentTab)?.setText("撤机单(" + filteredList.size + ")")
                }

                2 -> {
                    newTabLayout.getTabAt(currentTab)?.setText("换机单(" + filteredList.size + ")")
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_daochu, menu)
        optionsMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_daochu) {
            // Checks the full costList, not the filtered view, so an export is allowed even when
            // the search shows no rows.
            if (costList.size != 0) {
                // The progress flag is raised before the request starts.
                this@AlreadyExamineOrderListManagerActivity.progressShowing = true
                exportOrders()
            } else {
                showSnackbar(rvWaitOrder, getString(R.string.no_data_can_be_exported))
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
