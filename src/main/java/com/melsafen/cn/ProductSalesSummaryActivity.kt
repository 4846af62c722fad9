/*
 * Shows a product sales summary for one date, organisation and line, with the list drawn by a
 * hosted ProductSaleFragment. The date stepper, the date picker, the day/month switch and the line
 * selector all end in applyDate. applyDate stores the date, syncs the date view and asks the
 * fragment to reload with the current orgId. dateType 0 means by day and any other value means by
 * month. That value decides how dates are stepped and where forward stepping stops.
 */
package com.melsafen.cn

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.view.NewLineView2
import com.melsafen.cn.view.NewDateAddSubtractView2
import app.http.WheelPicker
import app.util.DateHelper
import java.util.ArrayList
import java.util.LinkedHashMap

class ProductSalesSummaryActivity : BaseActivity() {

    /**
     * Current date string, in the form the active mode uses; the "date" extra must be present,
     * since !! throws on null.
     */
    private var date = ""
    private  lateinit var dateTypeNameView: TextView
    /**
     * 0 selects day mode; every other code is treated as month mode by onNext and calcDate.
     */
    private var dateType: Int = 0
    private var lineName: String? = ""
    /**
     * Starts from the "orgId" extra (0 when absent) and is replaced whenever a line item is
     * clicked.
     */
    private var orgId = 0
    private lateinit var salesFragment: ProductSaleFragment
    private lateinit var dateView: NewDateAddSubtractView2
    var viewCache: MutableMap<Int, View?> = LinkedHashMap()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cv_product_sales_sunmmary)
        val actionBar: ActionBar? = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "商品销量汇总"
        date = intent.getStringExtra("date")!!
        lineName = intent.getStringExtra("line")
        orgId = intent.getIntExtra("orgId", 0)
        //默认按日
        dateType = intent.getIntExtra("dateTypeId", 0);
        dateView = findViewById(R.id.new_date_view)
        dateTypeNameView = findViewById(R.id.tv_date_type_name)
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // and only a freshly created one is added; adding again would stack a second copy in the
        // container.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.fragment) as? ProductSaleFragment
        salesFragment = restoredFragment ?: ProductSaleFragment.newInstance(date, lineName, orgId)
        if (restoredFragment == null) supportFragmentManager.beginTransaction().add(R.id.fragment, salesFragment).commit()
        dateView.setDate(date).setActionListener(object :
            NewDateAddSubtractView2.DateActionAdapter(dateView) {

            override fun onDateClick(dateStr: String) {
                // Passes the current dateType so the picker offers a day or a month to match the
                // mode.
                dateView.showDatePicker(dateStr, dateType)
            }

            override fun onNext(currentDateStr: String) {

                //判断日期是否在范围内
                if (dateType == 0) {
                    val isDay = DateHelper.isSameDay(DateHelper.parseDate(currentDateStr))
                    if (isDay) {
                        showToast("按日截止到今天!")
                        return
                    }
                } else {
                    val isMonth =
                        DateHelper.isSameMonth(DateHelper.parseYearMonth(currentDateStr))
                    if (isMonth) {
                        showToast("按月截止到当月!")
                        return
                    }
                }

                // For example, in day mode calcDate(current, +1, 0) goes to
                // DateHelper.offsetDayFromString; the result is shown and then reloaded through
                // applyDate.
                val nextVisibleDate = calcDate(currentDateStr, +1, dateType)
                dateView.setDate(nextVisibleDate)
                applyDate(nextVisibleDate)
            }

            override fun onPrevious(currentDateStr: String) {
                val previousDate = calcDate(currentDateStr, -1, dateType)
                dateView.setDate(previousDate)
                applyDate(previousDate)
            }
        }).setChangeListener(object : NewDateAddSubtractView2.OnDateChangeListener {
            override fun onDateChanged(date: String) {
                // Reloads only when the picked value differs from the stored date, so choosing the
                // same date again fires no second load.
                if (this@ProductSalesSummaryActivity.date != date) {
                    this@ProductSalesSummaryActivity.date = date
                    applyDate(date)
                }
            }
        })

        //日期类型切换
        val tvType = findViewById<LinearLayout>(R.id.tv_type)
        // The initial label follows the incoming dateTypeId before any user choice.
        if (dateType == 0) {
            dateTypeNameView.setText("按日")
        } else {
            dateTypeNameView.setText("按月")
        }
        tvType.setOnClickListener { v ->
            showDateTypePicker(object : SaleDetailActivity2.DateTypeListener {
                override fun onSelected(item: PickerItem) {
                    // Stores the chosen code and label, then resets the date through DateHelper
                    // for the new mode. This keeps the string in the form the month branch parses
                    // with parseYearMonth.
                    dateType = item.code
                    dateTypeNameView.setText(item.label)
                    if (dateType == 0) {
                        val daysAgoDate = DateHelper.daysAgoDate(-1)
                        applyDate(daysAgoDate)
                    } else {
                        val monthsAgoYearMonth = DateHelper.monthsAgoYearMonth(-1)
                        applyDate(monthsAgoYearMonth)
                    }
                }
            })
        }

        val newLineView = findViewById<NewLineView2>(R.id.lineView)
        newLineView.setOrgId(orgId)
        // Switching line replaces orgId and reloads with the date already shown.
        newLineView.setOnLineItemClickListener { id, name ->
            orgId = id;
            applyDate(date)
        }
        newLineView.loadLines(false)
    }


    // type 为 0 时按日偏移，否则按月偏移
    private fun calcDate(dateStr: String?, amount: Int, type: Int): String {
        // amount is a signed step (+1 next, -1 previous); type 0 offsets days and any other value
        // offsets months.
        return when (type) {
            0 -> {
                DateHelper.offsetDayFromString(dateStr, amount)
            }

            else -> DateHelper.offsetMonthFromString(dateStr, amount)
        }
    }

    private fun showDateTypePicker(listener: SaleDetailActivity2.DateTypeListener) {
        // The two codes match the dateType convention, 0 for day and 1 for month.
        val items: MutableList<PickerItem> = ArrayList<PickerItem>()
        items.add(PickerItem(0, "按日"))
        items.add(PickerItem(1, "按月"))
        val wheelPicker = WheelPicker<PickerItem>(this, "")
        // The picker hands back an untyped item, so it is cast before being forwarded to the
        // listener.
        wheelPicker.setCallback { item ->
            listener.onSelected(item as PickerItem)
        }
        wheelPicker.setItems(items)
        wheelPicker.show()
    }

    /**
     * All reload paths pass through here; the last two loadData arguments are always 0 from this
     * class.
     */
    fun applyDate(date: String) {
        this.date = date
        dateView.setDate(date)
        salesFragment.loadData(orgId, date, 0, 0)
    }

}
