/*
 * Lets a user enter the additional charges for one order and submit them with up to three photos.
 * onCreate reads the order id from the intent, loads the cost details through CostRepository and,
 * inside that callback, builds the form rows, the photo grid and the submit handler. The FormItem
 * rows in costItems feed both the live total from computeBaseTotal and the values that
 * collectItemValues copies into the public cost fields. Submitting checks the remark, the building
 * selection and the sign of the overall sum, then uploads any locally picked photos before calling
 * modifyCost.
 */
package com.melsafen.cn.telraro

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.melsafen.cn.core.aliyun.ImageUploader
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.view.EditData
import com.melsafen.cn.core.widget.view.TitleData
import com.melsafen.cn.telraro.bean.CostDetailsBody
import app.http.DecimalSum
import app.http.PhotoAdapter
import app.http.SelectPhotoData
import app.http.showActivityToast
import app.ui.form.FormBuilder
import app.ui.form.FormItem
import app.ui.form.ItemList
import app.ui.form.RemarkData
import app.log.AppLog
import me.iwf.photopicker.PhotoPicker
import me.iwf.photopicker.PhotoPreview
import telraro.ui.CostRepository
import java.math.BigDecimal

class WaitConfirmOrderActivity : BaseActivity() {

    private var hasNewPhotos = false
    private var costItems: ArrayList<FormItem> = ArrayList()
    /**
     * Index 0 starts as the add-photo slot from createInitialPhotos, so photos.size - 1 is the
     * number of real pictures; the remaining-count arithmetic and the preview offset in onCreate
     * rely on that slot being first.
     */
    private var photos: MutableList<SelectPhotoData> = createInitialPhotos()
    /**
     * Limit on real pictures; the add slot is not counted.
     */
    private val maxPhotoCount = 3
    private lateinit var photoAdapter: PhotoAdapter

    /**
     * Order id used for both the load and modifyCost; the !! throws on first access, which happens
     * in onCreate, if the launching intent has no "id" extra.
     */
    private val extraValue: String by lazy {
        intent.getStringExtra("id")!!
    }

    private val baseCostExtra: String by lazy {
        intent.getStringExtra("base_cost")!!
    }

    /** 标准费用(来自接口 base_cost) */
    var baseCost: String = "0"
    /** 道路费用 */
    var roadCost: String = "0"
        private set
    /** 楼层费用 */
    var floorCost: String = "0"
        private set
    /** 建筑费用 */
    var buildCost: String = ""
        private set
    /** 紧急特殊情况下费用 */
    var popCost: String = "0"
        private set
    /** 补贴费用 */
    var subsidyCost: String = "0"
        private set
    /** 其他费用 */
    var otherCost: String = "0"
        private set
    /** 费用备注 */
    var mark: String = ""
        private set
    /** 费用图片(逗号分隔) */
    var imageUrls: String = ""
    /** 建筑选择索引(逗号分隔) */
    var buildItems: String = ""
        private set
    /** 图片URL前缀，提交时需去除 */
    var imagePrefix: String = ""

    /** 附加费用类型总和：road + floor + build + pop + other - subsidy */
    private var additionalTotal: String = "0"



    /**
     * Handles only PhotoPicker results: each returned path is appended after the existing entries
     * as a local photo with both flags false, which submitModification later treats as needing
     * upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE && data != null) {
                // A null list still sets hasNewPhotos and refreshes the grid, but adds nothing.
                val selectedPhotos = data.getStringArrayListExtra(
                    "SELECTED_PHOTOS"
                )
                hasNewPhotos = true

                if (selectedPhotos != null) {
                    for (photo in selectedPhotos) {
                        photos.add(SelectPhotoData(photo, SelectPhotoData.typePhoto, false, false))
                    }
                }
                photoAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_confirm_order)
        enableHomeUp()
        setTitle("附加费用录入页")
        val tvStatusName = findViewById<TextView>(R.id.tvStatusName)

        // Everything that depends on the server data, including the photo adapter and the submit
        // listener, is wired inside this callback.
        CostRepository().loadCostDetails(this, extraValue) { body ->
            body.flow?.forEach { list ->
                if (list.size >= 5) {
                    tvStatusName.visibility = View.VISIBLE
                    // Each flow entry with five or more elements overwrites the label with its
                    // fifth element, so the last such entry is the one left showing; a null
                    // element shows as empty text.
                    val status = list[4] ?: ""
                    tvStatusName.text="$status"
                }
            }
            // Normalized through DecimalSum and kept as a string; it is sent back in modifyCost
            // and added to the additional total in the submit check.
            baseCost = DecimalSum.toBigDecimalOrZero(body.base_cost).toString()
            // Prefix that turns relative picture keys into loadable URLs; it is stripped again
            // before submit.
            imagePrefix = body.purl

            // Replaced before FormBuilder receives it; collectItemValues and computeBaseTotal read
            // the same FormItem objects that the form is built from.
            costItems = buildCostItems(body)
            val listView = findViewById<LinearLayout>(R.id.listView)
            val formBuilder = FormBuilder(listView, costItems)

            val rvSelectPhoto = findViewById<RecyclerView>(R.id.rvSelectPhoto)
            rvSelectPhoto.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            photoAdapter = PhotoAdapter(photos)
            photoAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_select -> {
                        // Remaining slots: with the add slot plus two pictures the size is 3, so 3
                        // - (3 - 1) = 1 more may be picked; at 0 only a toast with the limit is
                        // shown.
                        val photoCount = maxPhotoCount - (photos.size - 1)
                        if (photoCount == 0) {
                            this@WaitConfirmOrderActivity.showActivityToast("${maxPhotoCount}")
                            return@setOnItemChildClickListener
                        }
                        // The picker is limited to the same remaining count.
                        PhotoPicker.builder().setShowCamera(true).setPreviewEnabled(true)
                            .setPhotoCount(maxPhotoCount - (photos.size - 1))
                            .start(this@WaitConfirmOrderActivity)
                    }

                    R.id.iv_photo -> {
                        // The preview list holds only real photos, so the grid position is shifted
                        // by one for the add slot; tapping the first picture at position 1 opens
                        // preview item 0.
                        val selectePhotos = ArrayList<String>()
                        photos.forEach {
                            if (it.type == SelectPhotoData.typePhoto) {
                                selectePhotos.add(it.imgUrl)
                            }
                        }

                        PhotoPreview.builder()
                            .setShowDeleteButton(false)
                            .setFullScreen(true)
                            .setPhotos(selectePhotos)
                            .setCurrentItem(position - 1)
                            .start(this@WaitConfirmOrderActivity)
                    }

                    R.id.iv_delete -> {
                        // Removes by grid position directly, since grid and list positions are the
                        // same index.
                        photos.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            rvSelectPhoto.adapter = photoAdapter

            // 回显已有图片(非http地址需拼接前缀)
            val picStr = body.pic
            if (!picStr.isNullOrEmpty()) {
                val pics = picStr.split(",")
                for (pic in pics) {
                    val fullUrl = if (pic.startsWith("http")) pic else "${imagePrefix}$pic"
                    photos.add(SelectPhotoData(fullUrl, SelectPhotoData.typePhoto, true, true))
                }
                photoAdapter.notifyDataSetChanged()
            }

            // Any form change recomputes the additional total and pushes it into the form's money
            // display.
            formBuilder.onChanged = {
                computeBaseTotal { total ->
                    formBuilder.updateMoney("$total")
                }
            }

            // collectItemValues must run first because the building check below reads buildCost
            // and buildItems, which it fills.
            val btnCancel=findViewById<Button>(R.id.btnSubmit)
            btnCancel.setOnClickListener {
                if (collectItemValues()) {
                    // 建筑费用 > 0 时，建筑选择为必填
                    if (buildCost.isNotEmpty() && DecimalSum.toBigDecimalOrZero(buildCost) > BigDecimal.ZERO) {
                        // A positive building fee with no building box ticked stops the submit; an
                        // empty or zero fee skips this check.
                        if (buildItems.isEmpty()) {
                            this@WaitConfirmOrderActivity.showActivityToast("")
                            return@setOnClickListener
                        }
                    }
                    // 标准与附加费用之和必须不小于零
                    computeBaseTotal { total ->
                        val sum = DecimalSum.toBigDecimalOrZero(total)
                        // computeBaseTotal calls back synchronously. Example: baseCost 5 with a
                        // total of -8 gives -3 and is rejected; a total of -5 gives exactly 0 and
                        // proceeds.
                        if (sum + DecimalSum.toBigDecimalOrZero(baseCost) < BigDecimal.ZERO) {
                            this@WaitConfirmOrderActivity.showActivityToast("标准与附加费用之和必须不小于零")
                        } else {
                            submitModification()
                        }
                    }
                }
            }
        }



    }

    /**
     * Copies the current form values into the public cost fields and returns false only when the
     * remark is empty. The remark row is built last, so every amount and the building selection
     * have already been copied when that check fails.
     */
    private fun collectItemValues(): Boolean {
        for (item in costItems) {
            when (item.type) {
                2 -> { // 金额输入项
                    val value = item.edit?.result?:""
                    // Tags name the fee independently of row order: 0 road, 1 floor, 5 building, 2
                    // urgent, 3 subsidy, 4 other. A row without edit data yields an empty string
                    // and matches no tag.
                    when (item.edit?.tag) {
                        0 -> roadCost = value
                        1 -> floorCost = value
                        5 -> buildCost = value
                        2 -> popCost = value
                        3 -> subsidyCost = value
                        4 -> otherCost = value
                    }
                }
                3 -> { // 建筑选择项
                    // 勾选项在列表中的下标，逗号分隔
                    val selectedIndexes = mutableListOf<String>()
                    // Stores list positions, not the SelectItem numbers; ticking the first and
                    // third boxes gives "0,2", the same format buildCostItems parses from
                    // build_item.
                    item.select?.items?.forEachIndexed { index, selectItem ->
                        if (selectItem.selected) {
                            selectedIndexes.add(index.toString())
                        }
                    }
                    buildItems = selectedIndexes.joinToString(",")
                }
                4 -> { // 备注项
                    val value = item.remark?.result?:""
                    mark = value
                    if (value.isEmpty()) {
                        showActivityToast("")
                        return false
                    }
                    mark = value
                }
            }
        }
        return true
    }

    /**
     * 计算附加费用合计并回调：
     * 除补贴外各输入项之和 - |subsidy_cost|
     */
    private fun computeBaseTotal(callback: (String) -> Unit) {
        // Two passes: the first sums every amount row except tag 3, the second subtracts the
        // absolute value of the first subsidy row. Example: road 10, floor 5, others empty and
        // subsidy -3 or 3 gives 15 - 3 = 12.
        var total = BigDecimal(0)
        var sub: String? = null
        for (item in costItems) {
            if (item.type != 2) continue
            if(item.edit?.tag ==3){
                continue
            }else {
                sub = item.edit?.result
                total=total.add(BigDecimal(DecimalSum.toBigDecimalOrZero(sub).toString()))
            }
        }
        for (item in costItems) {
            if (item.type != 2) continue
            if(item.edit?.tag ==3){
                // abs makes a typed minus sign irrelevant, which matches the negative display of
                // subsidies in the form.
                total = total.subtract(DecimalSum.toBigDecimalOrZero(item.edit?.result).abs())
                break
            }
        }

        callback(total.toString())
    }

    /** 上传待上传图片，完成后回调已上传的URL列表 */
    private fun uploadImages(imagePaths: List<String>, onUploaded: (List<String>) -> Unit) {
        // The progress indicator is dismissed in onFailure or onAllUploaded; a per-image onSuccess
        // leaves it showing.
        showProgress()
        val imageUploader = ImageUploader(this, imagePaths)
        // Raw keys are requested, and that list is what submitModification prefix-strips and
        // joins.
        imageUploader.setReturnRawKey(true)
        imageUploader.setListener(object : ImageUploader.UploadListener {
            override fun onFailure(
                putObjectRequest: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                dismissProgress()
                AppLog.logDebug("putImages", "onFail=" + clientException?.message)
                // A failed upload ends here: onUploaded is not called, so nothing is submitted and
                // the user can tap submit again.
                this@WaitConfirmOrderActivity.showActivityToast("图片上传失败，请重试")
            }

            override fun onSuccess(putObjectRequest: PutObjectRequest, img: String) {
                AppLog.logDebug("putImages", "onSuccess img=$img")
            }

            override fun onAllUploaded(
                putObjectRequest: PutObjectRequest,
                imgs: List<String>,
                postImagesMap: LinkedHashMap<String, String>
            ) {
                dismissProgress()
                // Hands over the uploaded keys in the order the uploader reports them.
                onUploaded(imgs)
            }
        })
        imageUploader.uploadWithCompression(false)
    }

    /**
     * 构建动态费用录入表单项
     * 规则:
     * 1. 附加费用类型总和 = (road_cost + floor_cost + build_cost + pop_cost + other_cost) - subsidy_cost
     * 2. 道路费、楼层费、建筑费、紧急特殊、其他费用始终显示, 有值填 result
     * 3. 建筑选择始终显示, 有值回显
     * 4. 补贴有值时显示为负数
     * 5. 费用备注始终显示, 有值回显
     * 表单项类型: 1 标题, 2 金额输入, 3 建筑选择, 4 备注
     */
    private fun buildCostItems(body: CostDetailsBody): ArrayList<FormItem> {
        // 附加费用类型总和
        val charges = arrayOf(
            body.road_cost, body.floor_cost, body.build_cost, body.pop_cost, body.other_cost
        )
        // The header total subtracts subsidy_cost as given, without abs. Example: road 10, other
        // 5, subsidy 3 gives 15 - 3 = 12.
        val sum = DecimalSum.sumDecimals(*charges)
        val subsidy = DecimalSum.toBigDecimalOrZero(body.subsidy_cost)
        val total = sum - subsidy
        additionalTotal = "$total"

        val list = ArrayList<FormItem>()

        // Rows are added in display order, which differs from the tag order; collectItemValues and
        // computeBaseTotal find rows by type and tag, not by position.
        val title = FormItem(1)
        title.title = TitleData("附加费用类型", "${additionalTotal}")
        list.add(title)

        // 道路费用
        if(body.road_cost.isNullOrEmpty()){
            val item = FormItem(2)
            item.edit = EditData(0, "", "", "", true)
            list.add(item)
        }else{
            val item = FormItem(2)
            // A present value becomes both the initial text and result, so an untouched row still
            // submits the server value.
            item.edit = EditData(0, "", "${body.road_cost}", "", true)
            item.edit?.result = body.road_cost
            list.add(item)
        }

        // 楼层费用
        if(body.floor_cost.isNullOrEmpty()){
            val item = FormItem(2)
            item.edit = EditData(1, "", "", "")
            list.add(item)
        }else{
            val item = FormItem(2)
            item.edit = EditData(1, "", "${body.floor_cost}", "", true)
            item.edit?.result = body.floor_cost
            list.add(item)
        }


        // 建筑费用
        if(body.build_cost.isNullOrEmpty()){
            val item = FormItem(2)
            item.edit = EditData(5, "", "", "")
            list.add(item)
        }else{
            val item = FormItem(2)
            item.edit = EditData(5, "", "${body.build_cost}", "", true)
            item.edit?.result = body.build_cost
            list.add(item)
        }


        // 建筑选择
        val items = arrayListOf(
            ItemList.SelectItem("", false,1,true),
            ItemList.SelectItem("", false,2,true),
            ItemList.SelectItem("", false,3,true),
            ItemList.SelectItem("", false,4,true)
        )

        // Each comma-separated index is trimmed, read as a decimal and truncated to an int, so
        // "0,2" ticks the first and third boxes. An index outside 0..3 throws, is caught and
        // logged, and boxes ticked before it stay ticked.
        val buildSelect = ItemList(items)
        try {
            if (!body.build_item.isNullOrEmpty()){
                val indexs = body.build_item.split(",")
                for (index in indexs){
                    val i = DecimalSum.toBigDecimalOrZero(index.trim())
                    buildSelect.items[i.toInt()].selected=true
                }
            }
        }catch (e:Exception){
            AppLog.logDebug(""+e)
        }
        val formItem3 = FormItem(3)
        formItem3.select = buildSelect
        list.add(formItem3)

        // 紧急特殊
        if(body.pop_cost.isNullOrEmpty()){
            val item = FormItem(2)
            item.edit = EditData(2, "紧急特殊情况下费用", "", "")
            list.add(item)
        }else{
            val item = FormItem(2)
            item.edit = EditData(2, "紧急特殊情况下费用", "${body.pop_cost}", "", true)
            item.edit?.result = body.pop_cost
            list.add(item)
        }


        // 补贴费用(有值回显负数)
        if(body.subsidy_cost.isNullOrEmpty()){
            val item = FormItem(2)
            item.edit = EditData(3, "", "", "")
            list.add(item)
        }else{
            val item = FormItem(2)
            // The shown text carries a minus sign while result keeps the unsigned server value;
            // submitModification strips a leading minus before sending.
            item.edit = EditData(3, "", "-${body.subsidy_cost}", "", true)
            item.edit?.result = body.subsidy_cost
            list.add(item)
        }


        // 其他费用
        if(body.other_cost.isNullOrEmpty()){
            val item = FormItem(2)
            item.edit = EditData(4, "", "", "")
            list.add(item)
        }else{
            val item = FormItem(2)
            item.edit = EditData(4, "", "${body.other_cost}", "", true)
            item.edit?.result = body.other_cost
            list.add(item)
        }


        // 费用备注
        if(body.mark.isNullOrEmpty()){
            val item = FormItem(4)
            item.remark = RemarkData("")
            list.add(item)
        }else{
            val item = FormItem(4)
            // An existing remark is prefilled and set as result, so it passes the non-empty check
            // in collectItemValues without editing.
            item.remark = RemarkData("${body.mark}", "${body.mark}", true)
            item.remark?.result=body.mark
            list.add(item)
        }

        return list
    }

    /**
     * Seeds the list with the add-photo entry; it runs during field initialization, before
     * onCreate.
     */
    private fun createInitialPhotos(): MutableList<SelectPhotoData> {
        val photos = mutableListOf<SelectPhotoData>()
        photos.add(SelectPhotoData("", SelectPhotoData.typeAdd, false))
        return photos
    }

    /** 提交费用修改 */
    private fun submitModification() {
        // 筛选待上传图片(手动拍摄/本地相册) & 网络图片URL
        val uploadPaths = ArrayList<String>()
        // Only typePhoto entries count, so the add slot is skipped; server pictures go to
        // existingUrls and picker results go to uploadPaths.
        val existingUrls = ArrayList<String>()
        for (photo in photos) {
            if (photo.type != SelectPhotoData.typePhoto) continue
            if (photo.networkUrl) {
                existingUrls.add(photo.imgUrl)
            } else {
                uploadPaths.add(photo.imgUrl)
            }
        }

        // 补贴显示为负数，填入或提交时去负号
        if (subsidyCost.startsWith("-")) {
            // Only one leading minus is removed, and the result is sent as the subsidy amount.
            subsidyCost = subsidyCost.removePrefix("-")
        }

        // Shared by both branches below; the activity closes only when head.code is 200, otherwise
        // it stays open with the entered values.
        fun submitOrder() {
            CostRepository().modifyCost(this, extraValue, baseCost, roadCost, floorCost, buildCost, popCost, subsidyCost, otherCost, mark, imageUrls, buildItems) { body ->
                if (body.head.code == 200) {
                    showActivityToast("")
                    finish()
                }
            }
        }

        // 有新增图片需要上传: 先上传，回填URL后提交; 否则直接提交
        if (uploadPaths.isNotEmpty()) {
            uploadImages(uploadPaths) { uploadedUrls ->
                AppLog.logDebug("$uploadedUrls")
                // Existing pictures come first and uploaded ones after, whatever their order in
                // the grid; removePrefix changes only strings that start with imagePrefix.
                val allUrls = existingUrls + uploadedUrls
                // 图片URL去掉拼接的前缀
                imageUrls = allUrls.map { it.removePrefix(imagePrefix) }.joinToString(",")
                AppLog.logDebug("$imageUrls")
                submitOrder()
            }
        } else {
            // With no photos at all, imageUrls keeps its current value, which is empty unless an
            // earlier submit set it.
            if (existingUrls.isNotEmpty()) {
                imageUrls = existingUrls.map { it.removePrefix(imagePrefix) }.joinToString(",")
            }
             submitOrder()
        }
    }

}
