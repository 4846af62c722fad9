/*
 * Shows one month's cost records for the three tabs and lets the user check rows and settle them.
 * onCreate binds the views, sets up the adapter and builds the tabs. It then selects tab 0, which
 * reaches loadOrderList through loadByTab; onResume and the date picker also reload. Each response
 * fills costList, works out each row's totals, clears the selection and search, and retitles the
 * tabs with counts. The search box filters costList locally. Settling sends the checked ids to
 * CostRepository.cancelCost and reloads on success. currentTab is shared state: it picks the
 * request kind, and late responses are checked against it.
 */
package com.melsafen.cn.telraro

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.view.NewTabLayout
import com.melsafen.cn.telraro.bean.CostData
import telraro.ui.CostRepository
import telraro.ui.CostTypePicker
import telraro.ui.RevokeCostAdapter
import app.dialog.DialogFactory
import app.dialog.TimePickerHelper
import app.http.DecimalSum
import app.http.setSearch
import app.http.showActivityToast
import app.log.AppLog
import app.product.list.TabItem
import app.util.DateHelper
import java.util.Calendar

class WaitConfirmOrderListOperatorActivity : BaseActivity() {
    lateinit var orderList: RecyclerView
    lateinit var allCheckImage: ImageView
    lateinit var moneyAllText: TextView
    lateinit var agreedSettlementText: TextView
    lateinit var tabLayout: NewTabLayout
    lateinit var dateText: TextView

    /**
     * Index of the selected tab, from 0 to 2. loadByTab and exportCurrentTab turn it into request
     * kind "1" to "3".
     */
    private var currentTab = 0

    lateinit var searchEdit: EditText

    /**
     * Matches the select-all icon. toggleAllChecked flips it, and the adapter's check-change
     * callback overwrites it.
     */
    var allChecked = false
    private var optionsMenu: Menu? = null
    private var tabItems: MutableList<TabItem> = mutableListOf()

    val adapter by lazy { RevokeCostAdapter(R.layout.wait_confirm_order_item) }
    /**
     * The full, unfiltered result of the last load. It is refilled in place, while the adapter may
     * be showing a filtered list built from it.
     */
    val costList = mutableListOf<CostData>()

    /**
     * Sent as yearMonth with every load and export, and replaced when a date is picked.
     */
    private var currentYearMonth = DateHelper.currentYearMonth()
    val uin by lazy { gestureConfig.account }

    /**
     * Starts the picker on the date chosen last.
     */
    private var calendar: Calendar = Calendar.getInstance()

    val datePicker by lazy { CostTypePicker(this) }

    /**
     * Checked total as reported by the adapter. It becomes the amount shown in the settle
     * confirmation.
     */
    var selectedMoney = "0"

    /**
     * Flips the flag, updates the icon and pushes the new state to every row through the adapter.
     */
    private fun toggleAllChecked() {
        allChecked = !allChecked
        if (allChecked) {
            allCheckImage.setImageResource(R.drawable.ico_checkbox_high)
        } else {
            allCheckImage.setImageResource(R.drawable.ico_checkbox_normal)
        }
        adapter.setAllChecked(allChecked)
    }

    /**
     * Changes only the icon, without calling the adapter. This lets the adapter's own callback use
     * it without sending the state back to the adapter.
     */
    private fun updateAllCheckIcon(checked: Boolean) {
        if (checked) {
            allCheckImage.setImageResource(R.drawable.ico_checkbox_high)
        } else {
            allCheckImage.setImageResource(R.drawable.ico_checkbox_normal)
        }
    }

    private fun setupAdapter() {
        orderList.adapter = adapter
        adapter.setNewData(costList)
        // The adapter reports whether all rows are checked and the checked sum as a string, e.g.
        // "112".
        adapter.setOnCheckChanged { isAllChecked, allMoney ->
            selectedMoney = allMoney
            moneyAllText.text = ("¥$allMoney")
            allChecked = isAllChecked
            updateAllCheckIcon(isAllChecked)
        }
        // Dispatches on the id of the clicked child view. position indexes adapter.data, which may
        // be the filtered search list rather than costList.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.selectCostType) {
                datePicker.showCostTypePicker {
                    adapter.updateBaseCost(position, it.value, it.title)
                }
            } else if (view.id == R.id.image_item_select_view) {
                adapter.toggleItem(position)
            } else if (view.id == R.id.enterExpensesOrder) {
                val data = adapter.data[position]
                // A missing id or base cost is sent as "" or "0" to the next screen.
                val tempId = data.id ?: ""
                val baseCost = data.base_cost ?: "0"
                openEnterExpenses(tempId, baseCost)
            }
        }
    }

    /**
     * A picked date updates the month, the label and the calendar, then reloads. For example, tab
     * 2 sends kind "3" with flag "1".
     */
    private fun showDatePicker() {
        TimePickerHelper.create().showBirthDatePicker(this, calendar) { date, time ->
            currentYearMonth = time
            dateText.text = time
            calendar.time = date
            loadOrderList((currentTab + 1).toString(), 1.toString(), "", uin, "", time, "", currentTab)
        }

    }

    /**
     * Sends the same arguments a load would to submitCost and shows a toast on success or failure.
     */
    private fun exportOrders(kind: String, flag: String, code: String, account: String, keyword: String, yearMonth: String, remark: String, tab: Int) {
        CostRepository().submitCost(this, kind, flag, code, account, keyword, yearMonth, remark) { res ->
            if (res) {
                showToast("导出成功")
            } else {
                showToast("导出失败")
            }
        }
    }


    /**
     * tab records which tab the request was made for. Responses that arrive after the user has
     * switched tabs are dropped, so they can't overwrite the list.
     */
    private fun loadOrderList(kind: String, flag: String, code: String, account: String, keyword: String, yearMonth: String, remark: String, tab: Int) {
        CostRepository().loadCostList(this, kind, flag, code, account, keyword, yearMonth, remark) { list, counts ->
            if (tab != currentTab) return@loadCostList
            list.forEach {
                val road = it.road_cost ?: "0"
                val floor = it.floor_cost ?: "0"
                val build = it.build_cost ?: "0"
                val pop = it.pop_cost ?: "0"
                val other = it.other_cost ?: "0"
                // Extra costs minus the subsidy
                val tempAddMoney = DecimalSum.sumDecimals(road, floor, build, pop, other)
                // Example: road 10, floor 5, other costs 0 and subsidy 3 give addMoney 12. With
                // base_cost 100, allMoney is then 112.
                it.addMoney = tempAddMoney.subtract(DecimalSum.toBigDecimalOrZero(it.subsidy_cost)).toString()
                val baseCost = it.base_cost
                it.allMoney = DecimalSum.sumDecimals(baseCost, it.addMoney).toString()
                // This reads the tab parameter the request was made for, not currentTab. Swap
                // rows show "old--换--new", with nothing after the marker when machine_nname is
                // null.
                if (tab == 2) {
                    it.machine_name = "${it.machine_name ?: ""}--换--" + (it.machine_nname ?: "")
                }
            }
            // Refilled in place, not replaced, so the list handed to the adapter in setupAdapter
            // stays the same instance.
            costList.clear()
            costList.addAll(list)
            adapter.notifyDataSetChanged()
            // A new list starts with nothing checked, so the total, the flag and the icon are
            // reset.
            moneyAllText.text = ("¥0")
            allChecked = false
            updateAllCheckIcon(allChecked)
            // Clears the search text, so that a stale keyword no longer sits over the freshly
            // loaded full list.
            searchEdit.text.clear()
            // Assumes counts has at least three entries, indexed 0 to 2 in tab order.
            tabLayout.getTabAt(0)?.text = "布机单(${counts[0]})"
            tabLayout.getTabAt(1)?.text = "撤机单(${counts[1]})"
            tabLayout.getTabAt(2)?.text = "换机单(${counts[2]})"
        }
    }

    /**
     * Maps tab 0, 1 and 2 to kind "1", "2" and "3" with flag "1". Any other index does nothing.
     */
    private fun loadByTab(index: Int) {
        when (index) {
            0 -> loadOrderList("1", "1", "", uin, "", currentYearMonth, "", index)
            1 -> loadOrderList("2", "1", "", uin, "", currentYearMonth, "", index)
            2 -> loadOrderList("3", "1", "", uin, "", currentYearMonth, "", index)
        }
    }

    /**
     * The wording follows currentTab. The positive button dismisses the dialog and then runs call;
     * cancel only dismisses.
     */
    fun showSettleConfirm(money: String, call: () -> Unit) {
        val title = when (currentTab) {
            1 -> "撤机"
            2 -> "换机"
            else -> "布机"
        }
        DialogFactory.showAlertDialog(
            this,
            getString(R.string.dialog_title),
            "按照${money}元收取客户${title}费用",
            getString(R.string.cancel),
            getString(R.string.sure),
            { _, dialog -> dialog.dismiss() },
            { _, dialog -> dialog.dismiss(); call() },
        )
    }

    private fun onToggleAllClicked(view: View) {
        toggleAllChecked()
    }

    private fun onDateClicked(view: View) {
        showDatePicker()
    }

    private fun onSettleClicked(view: View) {
        // Only checked rows that have an id are included, joined with ", ". For example, ids 7 and
        // 9 give "7, 9".
        val selectedIds = adapter.data.filter { it.checked }.mapNotNull { it.id }.joinToString()
        if (selectedIds.isEmpty()) {
            showActivityToast("请选择机器")
            return
        }
        showSettleConfirm(selectedMoney) {
            CostRepository().cancelCost(this@WaitConfirmOrderListOperatorActivity, selectedIds, gestureConfig.account) { res ->
                if (res.head.code == 200) {
                    showToast("结算成功！")
                    loadByTab(currentTab)
                }
            }
        }
    }

    /**
     * The next screen is started without a request code, so changes made there are picked up by
     * the onResume reload.
     */
    fun openEnterExpenses(id: String, baseCost: String) {
        val intent = Intent(this@WaitConfirmOrderListOperatorActivity, WaitConfirmOrderActivity::class.java).apply {
            putExtra("id", id)
            putExtra("base_cost", baseCost)
        }
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.logDebug( "life onActivityResult")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_confirm_order_list_operator)
        enableHomeUp()
        title = "待确认收取工单费用"

        searchEdit = findViewById(R.id.editSearchVm)
        tabLayout = findViewById(R.id.mTabLayout)
        dateText = findViewById(R.id.tvDate)
        orderList = findViewById(R.id.rvWaitOrder)
        allCheckImage = findViewById(R.id.imageAll)
        moneyAllText = findViewById(R.id.tvMoneyAll)
        agreedSettlementText = findViewById(R.id.tvAgreedSettlement)

        moneyAllText.text = "¥0"
        dateText.text = currentYearMonth
        setupAdapter()
        tabItems.clear()
        // The tabs start with count 0 until the first response retitles them.
        tabItems = mutableListOf(TabItem(0, "布机单", 0), TabItem(1, "撤机单", 0), TabItem(2, "换机单", 0))
        tabLayout.removeAllTabs()
        tabItems.forEach { item ->
            tabLayout.addTab(tabLayout.newTab().setText(item.text + "(" + item.size + ")"), false)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                currentTab = tab?.position ?: 0
                loadByTab(currentTab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // The listener is already in place, so this selection sets currentTab and runs the first
        // load.
        tabLayout.getTabAt(0)?.select()

        allCheckImage.setOnClickListener(::onToggleAllClicked)
        dateText.setOnClickListener(::onDateClicked)
        agreedSettlementText.setOnClickListener(::onSettleClicked)

        // The second lambda puts the full costList back and shows its size on the current tab. The
        // third shows only rows whose node_name or machine_name contains the keyword. On the swap
        // tab, machine_name has already been rewritten to hold both names.
        searchEdit.setSearch(null, {
            AppLog.logDebug("setDefaultData hahha ")
            adapter.setNewData(costList)
            when (currentTab) {
                0 -> tabLayout.getTabAt(currentTab)?.text = "布机单(" + costList.size + ")"
                1 -> tabLayout.getTabAt(currentTab)?.text = "撤机单(" + costList.size + ")"
                2 -> tabLayout.getTabAt(currentTab)?.text = "换机单(" + costList.size + ")"
            }

        }, { keyword ->
            val tempData = costList.filter {
                (it.node_name?.contains(keyword) == true) || (it.machine_name?.contains(keyword) == true)
            }
            adapter.setNewData(tempData)
            when (currentTab) {
                0 -> tabLayout.getTabAt(currentTab)?.text = "布机单(" + tempData.size + ")"
                1 -> tabLayout.getTabAt(currentTab)?.text = "撤机单(" + tempData.size + ")"
                2 -> tabLayout.getTabAt(currentTab)?.text = "换机单(" + tempData.size + ")"
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_daochu, menu)
        this.optionsMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.menu_daochu) {

            // Checks costList, not the filtered list. If there is no data, a snackbar is shown
            // instead of exporting.
            if (costList.isNotEmpty()) {
                progressShowing = true
                exportCurrentTab()
            } else {
                showSnackbar(orderList, getString(R.string.no_data_can_be_exported))
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Uses the same tab-to-kind mapping as loadByTab.
     */
    private fun exportCurrentTab() {
        when (currentTab) {
            0 -> exportOrders("1", "1", "", uin, "", currentYearMonth, "", currentTab)
            1 -> exportOrders("2", "1", "", uin, "", currentYearMonth, "", currentTab)
            2 -> exportOrders("3", "1", "", uin, "", currentYearMonth, "", currentTab)
        }
    }

    /**
     * Reloads whenever the screen comes back, including on first start after onCreate has selected
     * tab 0.
     */
    override fun onResume() {
        super.onResume()
        loadByTab(currentTab)
    }
}
