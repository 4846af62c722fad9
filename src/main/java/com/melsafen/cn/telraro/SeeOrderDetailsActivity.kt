/*
 * Shows a read-only breakdown of one additional-cost record and, when opened with a nonzero type,
 * lets the user approve or reject it. onCreate wires the buttons, then loadCostDetails fetches the
 * record, and its callback fills the photo grid, the form built by buildItems and the progress
 * timeline. buildItems also stores totalCost, which the confirm dialog quotes, so before the
 * response arrives that dialog shows "0". Rejecting goes through showRejectDialog, which saves
 * rejectReason before submitStatus sends it. Approving goes through showConfirmDialog, and a
 * successful status update closes the screen.
 */
package com.melsafen.cn.telraro

import app.http.store.UserSession

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.DeployRevokeVmApi
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.view.EditData
import com.melsafen.cn.core.widget.view.TitleData
import com.melsafen.cn.telraro.bean.CostDetailsBody
import com.melsafen.cn.telraro.bean.CostDetailsData
import app.dialog.UboxDialogFragment
import app.dialog.DialogFactory
import app.dialog.MsgBoardContent
import app.ui.form.FormBuilder
import app.ui.form.FormItem
import app.ui.form.ItemList
import app.ui.form.RemarkData
import app.http.DecimalSum
import app.http.PhotoAdapter
import app.http.RequestHelper
import app.http.SelectPhotoData
import app.http.showActivityToast
import me.iwf.photopicker.PhotoPreview
import telraro.ui.CostProgressAdapter
import telraro.ui.CostRepository
import telraro.ui.ProgressData

class SeeOrderDetailsActivity : BaseActivity() {

    /**
     * The value is lazy but has a non-null assertion. Its first read is in loadCostDetails during
     * onCreate, so a missing "cost_id" extra throws there.
     */
    val costId by lazy { intent.getStringExtra("cost_id")!! }
    /**
     * A value of 0 hides the approve/reject bar; any other value shows it and wires both buttons.
     */
    val type by lazy { intent.getIntExtra("type", 0) }
    private var items = arrayListOf<FormItem>()
    private var photos = mutableListOf<SelectPhotoData>()
    private var pageSize: Int = 6
    private val statusRequest = CostRepository()
    private lateinit var photoAdapter: PhotoAdapter
    /**
     * Only the reject dialog sets this, but every submitStatus call sends it.
     */
    var rejectReason = ""
    val progressAdapter = CostProgressAdapter(R.layout.progress_item)

    val progressItems = mutableListOf<ProgressData>()

    var imageBaseUrl = ""
    private var totalCost = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_confirm_order_details)
        enableHomeUp()
        title = "附加费用明细页"
        val tvReject = findViewById<TextView>(R.id.tvReject)
        val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
        if (type == 0) {
            findViewById<LinearLayoutCompat>(R.id.typeView).visibility = View.GONE
        } else {
            findViewById<LinearLayoutCompat>(R.id.typeView).visibility = View.VISIBLE
            // This screen submits only two status values: "3" for rejection and "2" for approval.
            tvReject.setOnClickListener {
                showRejectDialog {
                    submitStatus("3")
                }
            }
            tvSubmit.setOnClickListener {
                // totalCost is read when the button is tapped, not when the listener is set, so
                // the dialog quotes the figure from the latest loaded details.
                showConfirmDialog(totalCost) {
                    submitStatus("2")
                }
            }
        }
        loadCostDetails { details ->
            imageBaseUrl = details.purl
            findViewById<RecyclerView>(R.id.rvSelectPhoto).apply {
                layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                // The adapter is built on this fresh list, and the list is later filled in place
                // with clear and add. Assigning a new list to photos afterwards would detach it
                // from the adapter.
                photos = mutableListOf()
                photoAdapter = PhotoAdapter(photos)
                photoAdapter.setOnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.iv_photo) {
                        val imgUrlList = arrayListOf<String>()
                        // The preview opens at the tapped position, over the image URLs in grid
                        // order.
                        for (photoInfo in photos) {
                            imgUrlList.add(photoInfo.imgUrl)
                        }
                        PhotoPreview.builder().setShowDeleteButton(false).setShowIndicator(true).setPhotos(imgUrlList)
                            .setCurrentItem(position)
                            .start(this@SeeOrderDetailsActivity)
                    }
                }
                adapter = photoAdapter
            }
            findViewById<RecyclerView>(R.id.rvProgress).apply {
                layoutManager = LinearLayoutManager(this@SeeOrderDetailsActivity)
                adapter = progressAdapter
                // This same progressItems list is cleared and refilled further down, and then
                // notifyDataSetChanged redraws it.
                progressAdapter.setNewData(progressItems)
            }
            if (!details.pic.isNullOrEmpty()) {
                photos.clear()
                // pic is a comma-separated list. An entry with no "http" anywhere in it gets purl
                // prepended, so "a.jpg" becomes purl + "a.jpg"; an absolute entry is kept as it
                // is.
                details.pic.split(",").forEach {
                    var url = it
                    // relative paths are resolved against the image base url
                    if (!url.contains("http")) {
                        url = imageBaseUrl + url
                    }
                    photos.add(
                        SelectPhotoData(
                            url,
                            SelectPhotoData.typePhoto, false
                        )
                    )
                }
                photoAdapter.notifyDataSetChanged()
            }

            items = buildItems(details)
            val list = findViewById<LinearLayout>(R.id.listView)
            FormBuilder(list, items)

            progressItems.clear()
            // The total is base + road + floor + build + pop + other − subsidy. For example, 100,
            // 20, 10, 0, 0 and 5 with a subsidy of 15 give 120, the same figure buildItems stores
            // in totalCost.
            val total = DecimalSum.addBigDecimalList(
                details.base_cost,
                details.road_cost,
                details.floor_cost,
                details.build_cost,
                details.pop_cost,
                details.other_cost
            ).subtract(
                DecimalSum.toBigDecimalNotNull(
                    details.subsidy_cost
                )
            ).toString()
            details.flow?.forEachIndexed { i, flow ->
                if (flow.size >= 5) {
                    // The first five entries map to the fields by position, and null entries
                    // become empty strings.
                    val pdata = ProgressData(
                        flow[0] ?: "",
                        flow[1] ?: "",
                        flow[2] ?: "",
                        flow[3] ?: "",
                        flow[4] ?: ""
                    )
                    // The first row's status name is replaced by the launch label followed by the
                    // computed total.
                    if (i == 0) {
                        pdata.statusName = "发起费用合计：¥" + total
                    }
                    // Only rows whose status name equals the reject label get progressType 1.
                    if(!pdata.statusName.isNullOrEmpty() && pdata.statusName == "驳回"){
                        pdata.progressType = 1
                    }
                    progressItems.add(pdata)
                }
            }
            // Only the final kept row is flagged; when no row was kept, nothing is flagged.
            progressItems.lastOrNull()?.hidesLine = true
            progressAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Builds the form rows in display order and, as a side effect, sets totalCost for the confirm
     * dialog.
     */
    private fun buildItems(body: CostDetailsBody): ArrayList<FormItem> {
        // Extra is road + floor + build + pop + other − subsidy, so base plus extra equals the
        // timeline total. With road 20, floor 10, other 5, subsidy 15 and the rest 0, extra is 20.
        val extraMoney = DecimalSum.addBigDecimalList(
            body.road_cost,
            body.floor_cost,
            body.build_cost,
            body.pop_cost,
            body.other_cost
        ).subtract(
            DecimalSum.toBigDecimalNotNull(
                body.subsidy_cost
            )
        ).toString()
        // amount charged to the customer: standard cost plus the extras
        totalCost = DecimalSum.addBigDecimalList(
            body.base_cost,
            extraMoney
        ).toString()

        val items = arrayListOf<FormItem>()

        // The FormItem argument matches the property each row sets: 1 rows set a title pair, 2 a
        // read-only edit, 3 a selection and 4 a remark.
        FormItem(1).apply {
            title = TitleData("标准费用类型", "¥ " + body.base_cost)
            items.add(this)
        }

        FormItem(1).apply {
            title = TitleData("附加费用类型", "¥ " + extraMoney)
            items.add(this)
        }

        FormItem(2).apply {
            edit = EditData(
                0, "远距离费用",
                "¥ " + DecimalSum.toBigDecimalNotNull(body.road_cost),
                "",
                false
            )
            items.add(this)
        }

        FormItem(2).apply {
            edit = EditData(
                1, "上下楼费用",
                "¥ " + DecimalSum.toBigDecimalNotNull(body.floor_cost),
                "",
                false
            )
            items.add(this)
        }

        FormItem(2).apply {
            edit = EditData(
                5,
                "施工费用",
                "¥ " + DecimalSum.toBigDecimalNotNull(body.build_cost),
                "",
                false
            )
            items.add(this)
        }

        FormItem(3).apply {
            select = ItemList(arrayListOf(
                ItemList.SelectItem("雨棚", false, 1, false),
                ItemList.SelectItem("供电线路安装", false, 2, false),
                ItemList.SelectItem("地铺", false, 3, false),
                ItemList.SelectItem("电表", false, 4, false)
            ))
            // A non-numeric entry or an index above 3 throws and stops the loop, but entries
            // handled before it stay selected.
            try {
                if (!body.build_item.isNullOrEmpty()) {
                    // build_item holds zero-based indexes into the four options above; for
                    // example, "1,3" selects the second and fourth.
                    for (index in body.build_item.split(",")) {
                        select!!.items[index.toInt()].selected = true
                    }
                }
            } catch (e: Exception) {
                // a malformed build_item leaves the remaining entries unselected
            }
            items.add(this)
        }

        FormItem(2).apply {
            edit = EditData(
                2,
                "紧急特殊情况下费用",
                "¥ " + DecimalSum.toBigDecimalNotNull(body.pop_cost),
                "",
                false
            )
            items.add(this)
        }

        // The subsidy amount is prefixed with a minus sign, since the other amounts count towards
        // the total.
        FormItem(2).apply {
            edit = EditData(
                3,
                "扣减费用",
                "¥ -" + DecimalSum.toBigDecimalNotNull(body.subsidy_cost),
                "",
                false
            )
            items.add(this)
        }

        FormItem(2).apply {
            edit = EditData(
                4,
                "其他费用",
                "¥ " + DecimalSum.toBigDecimalNotNull(body.other_cost),
                "",
                false
            )
            items.add(this)
        }

        // The remark is shown disabled, like every edit row above, so the whole form is read-only.
        FormItem(4).apply {
            this.remark = RemarkData(text = body.mark.toString(), enabled = false)
            items.add(this)
        }

        return items
    }

    /**
     * Requests the record by costId and hands the response body to call through
     * CostDetailsCallback. call runs only when a result is emitted.
     */
    fun loadCostDetails(call: (CostDetailsBody) -> Unit) {
        val bean = DeployRevokeVmApi(this).getCostDetail(costId)
        RequestHelper.getInstance().requestObject(this, bean, CostDetailsData::class.java)
            .subscribe(CostDetailsCallback(call))
    }

    fun showRejectDialog(call: () -> (Unit)) {
        val content = MsgBoardContent(this, "驳回理由", "请输入驳回理由")
        content.setListener(object : MsgBoardContent.MsgBoardListener {
            override fun onConfirm(msg: String?) {
                // An empty or null reason only shows a toast, and call is not run.
                if (TextUtils.isEmpty(msg)) {
                    showToast("请输入驳回理由")
                    return
                }
                // The reason is stored before call runs, because call leads to submitStatus, which
                // sends this field.
                rejectReason = msg ?: ""
                call()
            }
        })
        val dialog = UboxDialogFragment()
        dialog.setContent(content)
        dialog.show(supportFragmentManager, "msgBoardDlg")
    }

    /**
     * money appears only as text in the message. Cancel just dismisses the dialog, while confirm
     * dismisses it and then runs call.
     */
    fun showConfirmDialog(money: String, call: () -> Unit) {
        DialogFactory.showAlertDialog(
            this,
            getString(R.string.dialog_title),
            "按照" + money + "元收取客户布机费用",
            getString(R.string.cancel),
            getString(R.string.sure),
            { _, dialog ->
                dialog.dismiss()
            },
            { _, dialog ->
                dialog.dismiss()
                call()
            })
    }

    fun submitStatus(status: String) {
        val account = UserSession.getAccount()
        val json = "672"
        // Sends the record id, the current account, the status and rejectReason through
        // CostRepository.
        statusRequest.updateCostStatus(this, costId, account, json, status, rejectReason) {
            // Only a 200 head code shows the server's desc and closes the screen; any other code
            // leaves the screen open with no message from this method.
            if (it.head.code == 200) {
                val desc = it.head.desc
                showActivityToast(desc)
                finish()
            }
        }
    }


}
