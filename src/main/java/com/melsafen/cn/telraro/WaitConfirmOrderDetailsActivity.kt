/*
 * Shows a screen of extra fees: a fixed fee form, a three-column photo grid the user can add to
 * and delete from, and a progress timeline list. onCreate fills photos before it builds
 * photoAdapter over that list. handlePhotoAction and onActivityResult both change the same photos
 * list and then tell photoAdapter to redraw, so both rely on onCreate having run first. New photos
 * arrive only through onActivityResult, after the picker started in handlePhotoAction returns.
 */
package com.melsafen.cn.telraro

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.view.EditData
import com.melsafen.cn.core.widget.view.TitleData
import app.http.PhotoAdapter
import app.http.SelectPhotoData
import app.http.showActivityToast
import app.ui.form.FormBuilder
import app.ui.form.FormItem
import app.ui.form.ItemList
import app.ui.form.RemarkData
import android.widget.LinearLayout
import me.iwf.photopicker.PhotoPicker
import telraro.ui.CostProgressAdapter
import telraro.ui.ProgressData
import com.chad.library.adapter.base.BaseQuickAdapter

class WaitConfirmOrderDetailsActivity : BaseActivity() {

    /**
     * Replaced in onCreate by buildFeeItems; the same list is then given to FormBuilder.
     */
    private var feeItems = arrayListOf<FormItem>()
    /**
     * Shared by the grid adapter, the delete handler and the result handler; its size is what
     * limits further picks.
     */
    private var photos: MutableList<SelectPhotoData> = arrayListOf()
    /**
     * Upper bound on photos.size; the room left for new picks is maxSelect minus photos.size.
     */
    private var maxSelect = 6
    private lateinit var photoAdapter: PhotoAdapter

    /**
     * Handed to the timeline adapter as its data in onCreate.
     */
    private val progressItems: MutableList<ProgressData> = mutableListOf()
    private var totalFee = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_confirm_order_details)

        enableHomeUp()
        title = "查看附加费用明细"


        // FormBuilder gets the listView container and the items; the builder instance is not kept.
        feeItems = buildFeeItems()
        FormBuilder(findViewById<LinearLayout>(R.id.listView), feeItems)

        // 初始化照片选择
        val rvSelectPhoto = findViewById<RecyclerView>(R.id.rvSelectPhoto)
        rvSelectPhoto.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        photos = buildPhotoItems()
        // The child-click listener sends grid clicks to handlePhotoAction, which tells select and
        // delete apart by the clicked view's id.
        photoAdapter = PhotoAdapter(photos).apply {
            setOnItemChildClickListener { adapter, view, position -> handlePhotoAction(this@WaitConfirmOrderDetailsActivity, adapter, view, position) }
        }
        rvSelectPhoto.adapter = photoAdapter

        // 进度时间线
        val rvProgress = findViewById<RecyclerView>(R.id.rvProgress)
        rvProgress.layoutManager = LinearLayoutManager(this)
        // The adapter is created with its row layout first, and its data is supplied afterwards
        // through setNewData.
        val progressAdapter = CostProgressAdapter(R.layout.progress_item)
        rvProgress.adapter = progressAdapter
        progressAdapter.setNewData(progressItems)
    }

    /**
     * Each FormItem type is paired with the one field it fills: type 1 a TitleData, type 2 an
     * EditData, type 3 a list of selectable options, type 4 a remark.
     */
    private fun buildFeeItems(): ArrayList<FormItem> = arrayListOf<FormItem>().apply {
        add(FormItem(type = 1).apply { title = TitleData("附加费用类型", "￥ 0 元") })
        add(FormItem(type = 2).apply { edit = EditData(1, "上下楼费用", "¥ 0", "元", false) })
        add(FormItem(type = 2).apply { edit = EditData(5, "施工费用", "¥ 0", "元", false) })
        add(FormItem(type = 3).apply {
            select = ItemList(
                arrayListOf(
                    ItemList.SelectItem("雨棚", false, 1),
                    ItemList.SelectItem("供电线路安装", false, 2),
                    ItemList.SelectItem("地铺", false, 3),
                    ItemList.SelectItem("电表", false, 4)
                )
            )
        })
        add(FormItem(type = 2).apply { edit = EditData(2, "紧急特殊情况下费用", "¥ 0", "元", false) })
        add(FormItem(type = 2).apply { edit = EditData(3, "扣减费用", "¥ 0", "元", false) })
        add(FormItem(type = 2).apply { edit = EditData(4, "其他费用", "¥ 0", "元", false) })
        add(FormItem(type = 4).apply { remark = RemarkData("原因xxxxx") })
    }

    /**
     * Starts the grid with three photo-type entries, and they count toward maxSelect.
     */
    private fun buildPhotoItems(): MutableList<SelectPhotoData> = mutableListOf<SelectPhotoData>().apply {
        add(SelectPhotoData("", SelectPhotoData.typePhoto))
        add(SelectPhotoData("", SelectPhotoData.typePhoto))
        add(SelectPhotoData("", SelectPhotoData.typePhoto))
    }

    /**
     * Takes the activity and adapter as parameters and reads and changes the activity's photos
     * list through them, not through this.
     */
    private fun handlePhotoAction(activity: WaitConfirmOrderDetailsActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_select -> {
                // The count is the room left below maxSelect. With the initial three entries, 6
                // - 3 = 3 more may be picked. At six entries the result is 0, so the
                // picker is not opened.
                if (activity.maxSelect - activity.photos.size == 0) {
                    activity.showActivityToast("最多选择6张")
                    return
                }
                PhotoPicker
                    .builder()
                    .setShowCamera(true)
                    .setPreviewEnabled(true)
                    .setPhotoCount(activity.maxSelect - activity.photos.size)
                    .start(activity)
            }
            R.id.iv_delete -> {
                // Position is the adapter position of the clicked row, and it indexes photos
                // directly because the adapter shows that same list.
                activity.photos.removeAt(position)
                // A full redraw rebinds every row, so later delete clicks report positions that
                // match the shortened list.
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing Intent leaves photos unchanged.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                // Results under either request code are handled the same way.
                233, 666 -> {
                    // Each returned path is appended after the existing entries. If the extra is
                    // missing, nothing is added, but the grid is still redrawn.
                    data.getStringArrayListExtra("SELECTED_PHOTOS")?.let { list ->
                        for (item in list) {
                            photos.add(SelectPhotoData(item, SelectPhotoData.typePhoto))
                        }
                    }
                    photoAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
