/*
 * Collects and submits the result of checking a machine fault described by a warn item. On create
 * it reads the warn item from the intent and builds three things: the result options, a photo-pick
 * grid and a read-only grid of the work order's own images. It then queries the work order and
 * fills its detail views. The chosen option, kept in selectedIndex, decides what the submit button
 * does. Options 0 and 1 upload any picked photos and then post to the complete or delay endpoint;
 * option 2 hands the warn item to the repair-order screen.
 */
package com.melsafen.cn.daily.task

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.melsafen.cn.core.aliyun.ImageUploader
import com.melsafen.cn.core.gson.GsonUtils
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.R
import com.melsafen.cn.datamodel.CompleteTaskBean
import com.melsafen.cn.datamodel.WorkOrderQueryTaskInfoBean
import com.melsafen.cn.datamodel.user.VmEmpModel
import app.http.PhotoAdapter
import app.http.RequestHelper
import app.http.SelectPhotoData
import app.http.showActivityToast
import app.daily.QuestionAdapter
import me.iwf.photopicker.PhotoPicker
import me.iwf.photopicker.PhotoPreview
import app.log.AppLog
import app.api.TaskApi
import app.net.LoggingObserver

/**
 * 表单: 核实机器故障, 机器故障提交
 *  - 包含: 结果选择, 备注, 照片选择;  工单信息展示
 */
class MachineMalfunctionActivity : BaseActivity() {

    /**
     * Forwards each parsed response from the complete endpoint to the given lambda.
     */
    private class SubmitCallback(private val callback: (CompleteTaskBean) -> Unit) :
        LoggingObserver<CompleteTaskBean>() {
         override fun onNext(result: CompleteTaskBean) {
            callback(result)
        }
    }

    /**
     * Forwards the response the same way as SubmitCallback, but is subscribed to the delay
     * endpoint.
     */
    private class SubmitCheckCallback(private val callback: (CompleteTaskBean) -> Unit) :
        LoggingObserver<CompleteTaskBean>() {
         override fun onNext(result: CompleteTaskBean) {
            callback(result)
        }
    }

    /**
     * Read lazily from the "warnItem" intent extra; onCreate reads it first for the title, so it
     * is resolved there.
     */
    val warnItem: VmEmpModel.WarnBean by lazy {
        intent?.getSerializableExtra("warnItem") as VmEmpModel.WarnBean
    }
    /**
     * Section holding the remark and photo inputs; it is hidden while option 2 is chosen.
     */
    lateinit var remarkPhotoView: LinearLayoutCompat
    private lateinit var remarkTitleView: TextView
    private lateinit var problemTypeView: TextView

    private lateinit var vmCodeView: TextView
    private lateinit var nodeNameView: TextView
    private lateinit var nodeAddressView: TextView
    private lateinit var submitterView: TextView
    private lateinit var createTimeView: TextView
    private lateinit var remarksView: TextView

    /**
     * Option order matches the indices used by the submit listener and updateRemarkTitle. Only the
     * first is built with true, which matches selectedIndex starting at 0.
     */
    private val questions: List<QuestionData> by lazy {
        ArrayList<QuestionData>().apply {
            add(QuestionData("已解决", true))
            add(QuestionData("特殊情况延迟处理", false))
            add(QuestionData("转运维解决", false))
        }
    }
    /**
     * Element 0 is the placeholder from createDefaultPhotos, so the number of real picked photos
     * is size - 1.
     */
    private var questionPhotos: MutableList<SelectPhotoData> = mutableListOf()
    private var selectPhotoAdapter: PhotoAdapter? = null
    /**
     * Adapter over remarkPhotos, the images already attached to the work order.
     */
    private var photoAdapter: PhotoAdapter? = null

    /**
     * Index into questions of the chosen option; only the option click listener changes it, and
     * the submit button reads only this.
     */
    private var selectedIndex = 0
    val remarkPhotos = mutableListOf<SelectPhotoData>()
    /**
     * Cap on picked photos, not counting the placeholder tile.
     */
    private var maxPhotoCount = 3
    /**
     * Set once the task info query returns a body.
     */
    private var taskBody: WorkOrderQueryTaskInfoBean.BodyBean? = null

    private val apiService: TaskApi by lazy { TaskApi(this) }


    /**
     * The single entry with an empty url is the add-photo tile; upload and preview keep only
     * non-empty urls, so they skip it.
     */
    private fun createDefaultPhotos(): MutableList<SelectPhotoData> =
        mutableListOf(SelectPhotoData(""))

    private fun initSelectPhotos() {
        val recycler = findViewById<RecyclerView>(R.id.rvToPhoto)
        recycler.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        questionPhotos = createDefaultPhotos()
        if (questionPhotos.isNotEmpty()) {
            selectPhotoAdapter = PhotoAdapter(questionPhotos).apply {
                setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.iv_select -> {
                            // Subtracts the placeholder before comparing with the cap. With the
                            // placeholder plus two photos, size is 3, so 3 - (3 - 1) = 1 more may
                            // be picked; with three photos it reaches 0 and only the toast shows.
                            val remainingSpace = maxPhotoCount - (questionPhotos.size - 1)
                            if (remainingSpace == 0) {
                                this@MachineMalfunctionActivity.showActivityToast("最多选择" + maxPhotoCount + "张"
                                )
                            } else {
                                // The picker's result comes back through onActivityResult, which
                                // appends to questionPhotos.
                                PhotoPicker.builder()
                                    .setShowCamera(true)
                                    .setShowGif(true)
                                    .setPhotoCount(remainingSpace)
                                    .start(this@MachineMalfunctionActivity)
                            }
                        }
                        R.id.iv_delete -> {
                            questionPhotos.removeAt(position)
                            // Redraws every tile, so the tiles after the removed one shift down by
                            // one.
                            adapter.notifyDataSetChanged()
                        }
                        R.id.iv_photo -> {
                            val urls = arrayListOf<String>()
                            questionPhotos.forEach {
                                if (!it.imgUrl.isNullOrEmpty()) {
                                    urls.add(it.imgUrl)
                                }
                            }
                            // The preview list leaves out the empty placeholder, so the start
                            // index counts only real photos before the tapped tile. For example,
                            // tapping position 2 with the placeholder at 0 gives previewIndex 1.
                            val previewIndex = questionPhotos.take(position).count { !it.imgUrl.isNullOrEmpty() }
                            PhotoPreview.builder().setShowDeleteButton(false).setCurrentItem(previewIndex).setPhotos(urls)
                                .start(this@MachineMalfunctionActivity)
                        }
                    }
                }
            }
            recycler.adapter = selectPhotoAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_machine_malfunction)
        enableHomeUp()
        // Falls back to a fixed title when the warn item has none.
        val title = warnItem.title ?: "默认机器故障"
        supportActionBar?.title = title
        remarkPhotoView = findViewById(R.id.remark_photo_view)

        val questionRecycler = findViewById<RecyclerView>(R.id.ryQuestion)
        val submitButton = findViewById<TextView>(R.id.submit)
        val photoRecycler = findViewById<RecyclerView>(R.id.rvPhoto)
        val remarkInput = findViewById<EditText>(R.id.remarks)

        // Initial text matches option 0, which is the preselected one.
        remarkTitleView = findViewById<TextView>(R.id.tvRemarkTitle).apply { text = "备注：" }

        // 1. 初始化处理结果选项
        QuestionAdapter().apply {
            setNewData(questions)
            questionRecycler.adapter = this
            // Keeps the adapter's highlight, the remark section and selectedIndex in step on every
            // tap.
            setOnItemClickListener { _, _, position ->
                selectItem(position)
                updateRemarkTitle(position)
                selectedIndex = position
            }
        }

        // 2. 处理: 选择核实结果图片
        initSelectPhotos()

        // 3. 初始化工单图片列表
        photoRecycler.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // Tapping a tile previews all work order images with no delete button, so this grid stays
        // read-only.
        photoAdapter = PhotoAdapter(remarkPhotos).apply {
            setOnItemChildClickListener { _, view, _ ->
                if (view.id == R.id.iv_photo) {
                    val urls = arrayListOf<String>()
                    remarkPhotos.forEach {
                        urls.add(it.imgUrl)
                    }
                    PhotoPreview.builder().setShowDeleteButton(false).setPhotos(urls).start(this@MachineMalfunctionActivity)
                }
            }
        }

        photoRecycler.adapter = photoAdapter
        problemTypeView = findViewById(R.id.tvProblemType)
        vmCodeView = findViewById(R.id.tvVmCode)
        nodeNameView = findViewById(R.id.tvNodeName)
        nodeAddressView = findViewById(R.id.tvNodeAddress)
        submitterView = findViewById(R.id.tvSubmitter)
        createTimeView = findViewById(R.id.tvCreateTime)
        remarksView = findViewById(R.id.tvRemarks)

        // 展示工单信息, 查询后展示 images 明细
        val taskId = warnItem.taskId
        // Asynchronous; until it returns, taskBody stays null and submissions use the warn item's
        // taskId instead.
        RequestHelper.getInstance()
            .requestObject(
                this,
                apiService.queryWorkOrderTaskInfo(taskId),
                WorkOrderQueryTaskInfoBean::class.java
            )
            .subscribe(object : LoggingObserver<WorkOrderQueryTaskInfoBean>() {
                 override fun onNext(result: WorkOrderQueryTaskInfoBean) {
                    val body = result.body
                    // A response without a body leaves the views and the image grid unchanged.
                    if (body != null) {
                        taskBody = body

                        // Several problem types are shown joined by commas; a null list sets the
                        // text to null.
                        problemTypeView.text = body.problemType?.joinToString(",")
                        vmCodeView.text = body.innerCode
                        nodeNameView.text = body.nodeName
                        nodeAddressView.text = body.nodeAddress
                        submitterView.text = body.submitter
                        createTimeView.text = body.createTime
                        remarksView.text = body.remarks

                        // 清空 + 更新 + 展示列表
                        remarkPhotos.clear()
                        // Refilled after the clear, so a repeated response does not double the
                        // list.
                        body.images?.forEach {
                            // Delete is hidden because these images belong to the work order, not
                            // to this form.
                            val data = SelectPhotoData(it, SelectPhotoData.typePhoto).apply { showDelete = false }
                            remarkPhotos.add(data)
                        }
                        // The grid is hidden when the order has no images.
                        if (remarkPhotos.isEmpty()) {
                            photoRecycler.visibility = View.GONE
                        } else {
                            photoRecycler.visibility = View.VISIBLE
                            photoAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            })

        // 提交工单
        submitButton.setOnClickListener {
            when (selectedIndex) {
                0 -> {
                    // Only picked photos with a non-empty url are uploaded, which drops the
                    // placeholder. With none picked, the task is completed with an empty image
                    // list.
                    val urls = arrayListOf<String>()
                    questionPhotos.forEach {
                        if (!it.imgUrl.isNullOrEmpty()) {
                            urls.add(it.imgUrl)
                        }
                    }
                    if (urls.size > 0) {
                        uploadImages(urls) { submitTask(remarkInput, it) }
                    } else {
                        submitTask(remarkInput)
                    }
                }
                1 -> {
                    val remarkText = remarkInput.text.toString()
                    // The remark check runs before any upload starts, so nothing is uploaded when
                    // it fails.
                    if (remarkText.isEmpty()) {
                        this@MachineMalfunctionActivity.showActivityToast("请填写备注")
                        return@setOnClickListener
                    }
                    val urls = arrayListOf<String>()
                    questionPhotos.forEach {
                        if (!it.imgUrl.isNullOrEmpty()) {
                            urls.add(it.imgUrl)
                        }
                    }
                    if (urls.size > 0) {
                        // Same upload path as option 0, but the result goes to the delay endpoint.
                        uploadImages(urls) { submitTaskWithCheck(remarkInput, it) }
                    } else {
                        submitTaskWithCheck(remarkInput)
                    }
                }
                2 -> {
                    // 转修理工单, 需要携带 warnItem 参数
                    startActivity(Intent().apply {
                        setClass(this@MachineMalfunctionActivity, RepairOrderSubmitActivity::class.java)
                        putExtra("warnItem", warnItem)
                    })
                }
            }
        }
    }

    /**
     * Shows one progress indicator for the whole batch. The listener dismisses it on a failure or
     * once all images are uploaded. Only onAllUploaded calls onDone with the uploaded urls, so a
     * failed upload ends the chain without submitting.
     */
    private fun uploadImages(urls: MutableList<String>, onDone: (List<String>) -> Unit) {
        showProgress()
        val uploader = ImageUploader(this, urls)
        // Uploaded objects are stored under this key prefix.
        uploader.uploadPrefix = "repair2/"
        uploader.setListener(object : ImageUploader.UploadListener {
            // Per-image success only logs; submitting waits for onAllUploaded.
            override fun onSuccess(request: PutObjectRequest, img: String) {
                AppLog.logDebug("putImages", "onSuccess img=$img")
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                dismissProgress()
                AppLog.logDebug("putImages", "onFail=" + clientException?.message)
                this@MachineMalfunctionActivity.showActivityToast("图片上传失败，请重试")
            }

            override fun onAllUploaded(
                request: PutObjectRequest,
                img: List<String>,
                postImagesMap: LinkedHashMap<String, String>
            ) {
                dismissProgress()
                onDone(img)
            }
        })
        uploader.upload()
    }

    /**
     * Builds the completion JSON from the uploaded image urls, the remark text, keyUserName from
     * gestureConfig and the task id, then posts it. On a success code it toasts the server's
     * message and closes the screen; otherwise it toasts the message or a fallback text.
     */
    private fun submitTask(remarks: EditText, imageUrls: List<String> = ArrayList()) {
        val remarkText = remarks.text.toString() ?: ""
        val submitterName = gestureConfig.keyUserName
        // If the task info query has not returned yet, taskBody is null and the request goes out
        // with the warn item's taskId.
        val taskId = taskBody?.taskId ?: warnItem.taskId?.toIntOrNull() ?: 0
        val requestParams =
            GsonUtils.toJson(
                WorkOrderCompleteTaskBean(
                    imageUrls,
                    remarkText,
                    submitterName,
                    taskId,
                )
            )
        AppLog.logDebug("requestParams==$requestParams")
        postTaskResult(requestParams) { data ->
            if (data.head?.code == 200 || data.head?.code == 20000) {
                this@MachineMalfunctionActivity.showActivityToast(data.body)
                finish()
            } else this@MachineMalfunctionActivity.showActivityToast(data.body ?: "服务器返回异常==null"
            )
        }
    }

    /**
     * Sends the same request body as submitTask, but to the delay endpoint.
     */
    private fun submitTaskWithCheck(remarks: EditText, imageUrls: List<String> = ArrayList()) {
        val remarkText = remarks.text.toString() ?: ""
        val submitterName = gestureConfig.keyUserName
        val taskId = taskBody?.taskId ?: warnItem.taskId?.toIntOrNull() ?: 0
        val requestParams =
            GsonUtils.toJson(
                WorkOrderCompleteTaskBean(
                    imageUrls,
                    remarkText,
                    submitterName,
                    taskId,
                )
            )
        AppLog.logDebug("requestParams==$requestParams")

        postTaskResultWithCheck(requestParams) { data ->
            if (data.head?.code == 200) {
                this@MachineMalfunctionActivity.showActivityToast(data.body)
                finish()
            } else this@MachineMalfunctionActivity.showActivityToast(data.body ?: "服务器返回异常==null"
            )
        }
    }

    /**
     * Posts the JSON to the complete endpoint, parses the reply into CompleteTaskBean and hands it
     * to onResult through SubmitCallback.
     */
    private fun postTaskResult(requestParams: String, onResult: (CompleteTaskBean) -> Unit) {
        RequestHelper.getInstance()
            .requestObject(
                this,
                apiService.completeWorkOrderTask(requestParams),
                CompleteTaskBean::class.java
            )
            .subscribe(SubmitCallback(onResult))
    }

    /**
     * Same flow as postTaskResult, but it calls the delay endpoint.
     */
    private fun postTaskResultWithCheck(requestParams: String, onResult: (CompleteTaskBean) -> Unit) {
        RequestHelper.getInstance()
            .requestObject(
                this,
                apiService.delayWorkOrderTask(requestParams),
                CompleteTaskBean::class.java
            )
            .subscribe(SubmitCheckCallback(onResult))
    }

    /**
     * Option 2 hides the remark and photo section and leaves the title as it was. Options 0 and 1
     * show the section, and option 1 marks the remark as required to match the check in the submit
     * listener.
     */
    fun updateRemarkTitle(position: Int) {
        when (position) {
            0 -> {
                remarkPhotoView.visibility = View.VISIBLE
                remarkTitleView.text = "备注："
            }
            1 -> {
                remarkPhotoView.visibility = View.VISIBLE
                remarkTitleView.text = "备注(必填)："
            }
            2 -> {
                remarkPhotoView.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 233: 选图页面的请求码
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            val resultPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS")
            // Appends after the existing entries, so the placeholder stays first and the size - 1
            // count in the select handler stays right. A null list adds nothing.
            resultPhotos?.forEach {
                questionPhotos.add(SelectPhotoData(it, SelectPhotoData.typePhoto))
            }
            selectPhotoAdapter?.notifyDataSetChanged()
        }
    }
}
