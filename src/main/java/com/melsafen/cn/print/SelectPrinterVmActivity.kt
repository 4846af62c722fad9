/*
 * Lets the user pick a line, loads the machines of that line's organisation from the server, keeps
 * only machines of certain vtId types, and opens the product page for the machine tapped. LineUtil
 * supplies the lines and a single-choice picker. selectLine calls loadVmList, whose VmListCallback
 * hands the response body back to refill vmList and the adapter. vmList is the shared unfiltered
 * source: the search box filters it by vmCode and goes back to it for the default view. onResume
 * shows whether the printer manager has a device, and the printer row opens
 * ConnectPrinterActivity.
 */
package com.melsafen.cn.print

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.UserApi
import app.http.LineManager as LineUtil
import app.http.RequestHelper
import app.http.setSearch
import app.net.LoggingObserver
import com.melsafen.cn.R
import com.melsafen.cn.core.net.RequestBean
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.datamodel.transfer.LineModelNew
import com.melsafen.cn.datamodel.user.VmEmpModel
import com.melsafen.cn.datamodel.user.VmEmpResponseModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import print.ChannelDetailsFragment as LabelPrintUtil

class SelectPrinterVmActivity : BaseActivity() {
    /**
     * Resolved from getInstance on first use; onResume reads its device and goToConnectPrinter
     * disables it.
     */
    val printerManager: LabelPrintUtil by lazy {
        LabelPrintUtil.getInstance()
    }

    private lateinit var lineUtil: LineUtil
    /**
     * Lines loaded by LineUtil; their checked flags are handed back to the picker so it can mark
     * the current choice.
     */
    private val lines = mutableListOf<LineModelNew.Line>()
    /**
     * Machines of the current line after the vtId filter; search results are built from this list
     * and never replace it.
     */
    private val vmList = mutableListOf<VmEmpModel>()
    private var vmAdapter: VmAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_product_select_vm)
        enableHomeUp()
        title = "选择价签打印机器"
        lineUtil = LineUtil(this).also {
            // Only one line can be chosen, which is why the picker callback reads just
            // selected[0].
            it.setMaxSelect(1)
        }
        // data is the list currently shown, so a tap during a search resolves to the filtered item
        // at that position, not to the same index in vmList.
        vmAdapter = VmAdapter(R.layout.item_product).apply {
            // BaseQuickAdapter 的点击监听器
            setOnItemClickListener { _, _, position ->
                val vm = data[position]  // 直接拿当前数据项
                openProductPage(vm)
            }
        }
        findViewById<RecyclerView>(R.id.rvVm).adapter = vmAdapter
        lineUtil.loadAllLines { allLines ->
            lines.clear()
            lines.addAll(allLines)
            // The first line is checked and selected by default, so the machine list loads without
            // any user input.
            lines[0].checked = true
            selectLine(lines[0])
        }

        findViewById<TextView>(R.id.tvSelectLine).setOnClickListener {
            // The lines and their checked state go to the picker; the chosen line is then loaded
            // the same way as the default one.
            lineUtil.markCheckedAndShow(lines, true) { selected ->
                selectLine(selected[0])
            }
        }


        findViewById<RelativeLayout>(R.id.selectPrinter).setOnClickListener {
            goToConnectPrinter()
        }

        val editSearch = findViewById<EditText>(R.id.editSearchVm)
        val imgDel = findViewById<ImageView>(R.id.img_SearchDel)
        // Typing keeps machines whose vmCode contains the keyword as a case-sensitive substring,
        // e.g. keyword 12 keeps A1203 but drops A1302; setDefaultData shows the full vmList again.
        editSearch.setSearch(
            clearIcon = imgDel,
            setDefaultData = {
                vmAdapter?.setNewInstance(vmList)
            },
            setSearchData = { keyword ->
                val filtered = vmList.filter { vm ->
                    vm.vmCode.contains(keyword)
                }.toList()
                vmAdapter?.setNewInstance(filtered)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // getDevice is read twice: the null check picks the message and the second read supplies
        // the device name.
        val msg = if (printerManager.getDevice() == null) {
            "未连接打印机: "
        } else {
            "已连接打印机: ${printerManager.getDevice()?.deviceName}"
        }
        findViewById<TextView>(R.id.tvPrinterInfoLine).text = msg
    }

    private fun selectLine(line: LineModelNew.Line) {
        findViewById<TextView>(R.id.tvSelectLine).text = line.lineName
        // lineId is sent as a string organisation id. A null body clears the list so machines of
        // the previous line do not stay on screen.
        loadVmList(orgId = "${line.lineId}") { vmList ->
            if (vmList == null) {
                this.vmList.clear()
                vmAdapter?.setNewInstance(this.vmList)
            } else {
                // Only machines whose vtId is 16, 20, 23, 24 or 25 are kept, e.g. a machine with
                // vtId 21 is dropped.
                val filterList = vmList.filter {
                    it.vtId == 16 || it.vtId == 20 || it.vtId == 23 || it.vtId == 24 || it.vtId == 25
                }
                // vmList is a val, so it is cleared and refilled in place, and the adapter is then
                // handed it again to redraw.
                this.vmList.clear()
                this.vmList.addAll(filterList)
                vmAdapter?.setNewInstance(this.vmList)
            }
        }
    }

    /**
     * 声明一个函数的参数，它是无返回值的函数，接受一个List<VmEmpModel> (或者null)参数类型的}变量
     */
    fun loadVmList(orgId: String, onCallVmList: (List<VmEmpModel>?) -> Unit) {
        // The response is parsed as VmEmpResponseModel. Only onNext invokes the callback, so a
        // failed request leaves the current list unchanged.
        val request: RequestBean = UserApi(this).getVmListInfoByOrg(orgId)
        RequestHelper.getInstance()
            .requestObjectSilent(this, request, VmEmpResponseModel::class.java, false)
            .subscribe(VmListCallback(onCallVmList))
    }

    /**
     * Adapts the observer to a plain callback and passes on the body, which may be null.
     */
    class VmListCallback(private val callback: (List<VmEmpModel>?) -> Unit) :
            LoggingObserver<VmEmpResponseModel>() {
        override fun onNext(vmEmpResponseModel: VmEmpResponseModel) {
            callback(vmEmpResponseModel.body)
        }
    }

    class VmAdapter(layoutResId: Int) : BaseQuickAdapter<VmEmpModel, BaseViewHolder>(layoutResId) {
        /**
         * A null field prints as the text null, e.g. nodeName A with a null modelName shows
         * A==null.
         */
        override fun convert(holder: BaseViewHolder?, model: VmEmpModel?) {
            // 1. 机器编码（对应 vmCode）
            holder?.setText(R.id.tt1, model?.vmCode.toString())

            // 2. 机器名称 + 型号（对应 nodeName、modelName）
            holder?.setText(
                R.id.tt2,
                "${model?.nodeName}==${model?.modelName}"
            )
        }
    }

    // 在SelectPrinterVmActivity的item点击事件中添加跳转逻辑
    fun openProductPage(vm: VmEmpModel) {
        // 跳转到下一级：商品选择页
        val intent = Intent(this, SelectPrinterProductActivity::class.java)
        // The machine code and its nodeName travel as extras under the keys vmCode and vmAddress.
        intent.putExtra("vmCode", vm.vmCode)
        intent.putExtra("vmAddress",vm.nodeName)
        startActivity(intent)

    }
    fun goToConnectPrinter() {
        // onResume refreshes the printer label when the user comes back from the connection
        // screen.
        printerManager.setEnabled(false)

        val intent = Intent(this, ConnectPrinterActivity::class.java)
        startActivity(intent)
    }


}
