/*
 * Screen for handling a restock work order. It loads the order details for the warning item passed
 * in the intent and lets the user pick an outcome (resolved or delayed), add up to three photos
 * and write a remark. On submit, any picked photos are first uploaded through ImageUploader, and
 * the returned list is sent with the remark, user name and order id to either the complete or the
 * delay endpoint. A success code closes the screen. photoList is shared by the photo grid, the
 * picker result and the submit handler.
 */
package com.melsafen.cn.daily.task

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.TaskApi
import app.daily.QuestionAdapter
import app.http.PhotoAdapter
import app.http.RequestHelper
import app.http.SelectPhotoData
import app.http.showActivityToast
import app.log.AppLog
import app.net.LoggingObserver
import me.iwf.photopicker.PhotoPicker
import me.iwf.photopicker.PhotoPreview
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

/**
 * 设备补货
 */
class OutOfStockTaskActivity : BaseActivity() {

    /**
     * The index in this list becomes selectedType through the item click handler, so order
     * matters: 0 completes the order and 1 delays it. The first entry starts checked to match the
     * default selectedType of 0.
     */
    private val questionList: List<QuestionData> by lazy {
        val list = ArrayList<QuestionData>()
        list.add(QuestionData("已解决", true))
        list.add(QuestionData("特殊情况延迟处理", false))
        list
    }

    private var selectedType = 0 //0已解决 1已延迟处理

    /**
     * Cap on picked photos, not counting the leading placeholder entry; the plus button compares
     * against it before opening the picker.
     */
    private var maxPhotoCount = 3

    private var photoAdapter: PhotoAdapter? = null

    /**
     * Set only when the detail query returns a body; until then submissions take the order id from
     * warnTaskId.
     */
    private var taskBody: WorkOrderQueryTaskInfoBean.BodyBean? = null
    private var warnTaskId: String? = null

    private lateinit var editTextRemark: EditText

    /**
     * Entry 0 is the placeholder from createDefaultPhotoList, and picked photos are appended after
     * it; the count in the plus handler and the preview offset both rely on that order.
     */
    private var photoList: MutableList<SelectPhotoData> = ArrayList()
    private fun createDefaultPhotoList() = ArrayList<SelectPhotoData>().apply {
        add(SelectPhotoData(""))
    }

    private val apiService: TaskApi by lazy { TaskApi(this) }

    private fun initPhotoList() {
        val rvToPhoto = findViewById<RecyclerView>(R.id.rvToPhoto)
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvToPhoto.layoutManager = layoutManager

        photoList = createDefaultPhotoList()
        if (photoList.isNotEmpty()) {
            photoAdapter = PhotoAdapter(photoList).also { adapter ->
                adapter.setOnItemChildClickListener { adapterInner, view, position ->
                    when (view.id) {
                        R.id.iv_select -> { // 加号
                            // Example: the placeholder plus two photos gives size 2 and residue 1,
                            // so the picker is asked for one more. With three photos, residue is 0
                            // and only the toast appears.
                            val size = photoList.size - 1
                            val residue = maxPhotoCount - size
                            if (residue == 0) {
                                showActivityToast("最多选择${maxPhotoCount}张")
                            } else {
                                PhotoPicker.builder().setShowCamera(true).setShowGif(true).setPhotoCount(residue).start(this@OutOfStockTaskActivity)
                            }
                        }
                        R.id.iv_delete -> { // 删除
                            // Removes the entry at the tapped adapter position, then redraws the
                            // whole grid.
                            photoList.removeAt(position)
                            adapterInner.notifyDataSetChanged()
                        }
                        R.id.iv_photo -> { // 查看大图
                            val urlList = ArrayList<String>()
                            for (photoItem in photoList) {
                                if (!photoItem.imgUrl.isNullOrEmpty()) {
                                    urlList.add(photoItem.imgUrl)
                                }
                            }
                            // position - 1 offsets for the placeholder at index 0, mapping the
                            // tapped cell onto urlList, which holds only entries with a non-empty
                            // imgUrl.
                            PhotoPreview.builder().setShowDeleteButton(false).setCurrentItem(position - 1).setPhotos(urlList).start(this@OutOfStockTaskActivity)
                        }
                    }
                }
            }
            rvToPhoto.adapter = photoAdapter
        }
    }

    /**
     * 上传照片到阿里云，完成后回调
     */
    private fun uploadImages(imagePaths: List<String>, onComplete: (List<String>) -> Unit){
        // The progress indicator is dismissed both when all images finish and on failure.
        // onComplete runs only from onAllUploaded and receives the uploader's image list, not the
        // local paths.
        showProgress()
        ImageUploader(this@OutOfStockTaskActivity, imagePaths).apply {
            uploadPrefix = "repair2/"
            setListener(object : ImageUploader.UploadListener {
                override fun onAllUploaded(
                    putObjectRequest: PutObjectRequest,
                    img: List<String>,
                    postImagesMap: LinkedHashMap<String, String>
                ) {
                    dismissProgress()
                    onComplete(img)
                }
                override fun onSuccess(putObjectRequest: PutObjectRequest, img: String) {
                    AppLog.logDebug("putImages", "onSuccess img=$img")
                }

                override fun onFailure(request: PutObjectRequest?, e: ClientException?, serviceException: ServiceException?) {
                    dismissProgress()
                    AppLog.logDebug("putImages", "onFail=${e?.message}")
                    // The toast goes through runOnUiThread so it is shown on the main thread,
                    // whichever thread reports the failure.
                    runOnUiThread { this@OutOfStockTaskActivity.showActivityToast("图片上传失败，请重试") }
                }
            })
        }.upload()
    }

    /**
     * 调用完成工单接口
     */
    private fun submitCompleteTask(photos: List<String>) {
        // Completion sends the typed remark. If the query has not returned yet, orderId is the
        // warn item's taskId.
        val remarkStr = editTextRemark.text?.toString()?:""

        val processor = gestureConfig.keyUserName
        // A warnTaskId that is null or does not parse as an integer yields 0.
        val orderId = taskBody?.taskId ?: warnTaskId?.toIntOrNull() ?: 0
        val postRepairTaskBean = WorkOrderCompleteTaskBean(
            photos,
            remarkStr,
            processor,
            orderId
        )

        val requestParams = GsonUtils.toJson(postRepairTaskBean)
        AppLog.logDebug("requestParams==$requestParams")
        RequestHelper.getInstance().requestObject(
            this,
            apiService.completeWorkOrderTask(requestParams),
            CompleteTaskBean::class.java
        ).subscribe(object : LoggingObserver<CompleteTaskBean>() {
            override fun onNext(commBean: CompleteTaskBean) {
                // Only head code 200 counts as success. Then the body text is toasted and the
                // screen closes; otherwise the body or a fallback message is shown and the user
                // stays on the screen.
                if (commBean.head?.code == 200) {
                    this@OutOfStockTaskActivity.showActivityToast(commBean.body)
                    finish()
                } else {
                    this@OutOfStockTaskActivity.showActivityToast(commBean.body ?: "服务器返回异常==null"
                    )
                }
            }
        })
    }

    /**
     * 准备订单延迟处理
     */
    private fun submitDelayTask(photos: List<String>) {
        // Builds the same request shape as submitCompleteTask, including the remark and order id
        // rules, but posts it to the delay endpoint.
        val remarkStr = editTextRemark.text?.toString()?:""

        val processor = gestureConfig.keyUserName
        // Example: with no task body loaded yet, a warnTaskId of "15" gives orderId 15, and "abc"
        // gives 0.
        val orderId = taskBody?.taskId ?: warnTaskId?.toIntOrNull() ?: 0
        val postRepairTaskBean = WorkOrderCompleteTaskBean(
            photos,
            remarkStr,
            processor,
            orderId
        )

        val requestParams = GsonUtils.toJson(postRepairTaskBean)
        AppLog.logDebug("requestParams==$requestParams")
        RequestHelper.getInstance().requestObject(
            this,
            apiService.delayWorkOrderTask(requestParams),
            CompleteTaskBean::class.java
        ).subscribe(object : LoggingObserver<CompleteTaskBean>() {
            override fun onNext(commBean: CompleteTaskBean) {
                // Unlike completion, this also accepts 20000 as a success code.
                if (commBean.head?.code == 200 || commBean.head?.code == 20000) {
                    this@OutOfStockTaskActivity.showActivityToast(commBean.body)
                    finish()
                } else {
                    this@OutOfStockTaskActivity.showActivityToast(commBean.body ?: "服务器返回异常==null"
                    )
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 233: 选择照片的请求码
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            // Selected paths are appended after the existing entries, so the placeholder stays
            // first and earlier picks keep their positions.
            val paths = data.getStringArrayListExtra("SELECTED_PHOTOS")
            if (paths != null) {
                for (path in paths) {
                    photoList.add(SelectPhotoData(path, SelectPhotoData.typePhoto))
                }
            }
            photoAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_of_stock_task)
        enableHomeUp()

        // The activity expects a serializable "warnItem" extra; the non-null cast throws if it is
        // absent. Its taskId drives the detail query and is kept as the fallback order id.
        val warnBean = intent?.getSerializableExtra("warnItem") as VmEmpModel.WarnBean
        warnTaskId = warnBean.taskId
        supportActionBar?.setTitle(warnBean.title?:"默认补货")

        val vmCodeTv = findViewById<TextView>(R.id.vmCodeTv) //售货机编码
        val tvNodeName = findViewById<TextView>(R.id.tvNodeName) //节点名称
        val tvNodeAddress = findViewById<TextView>(R.id.tvNodeAddress) //节点地址
        val tvSubmitter = findViewById<TextView>(R.id.tvSubmitter) //提交人
        val tvCreateTime = findViewById<TextView>(R.id.tvCreateTime) //添加时间
        val tvRemarks  = findViewById<TextView>(R.id.tvRemarks )

        editTextRemark  = findViewById(R.id.editTextRemark)

        val ryQuestion = findViewById<RecyclerView>(R.id.ryQuestion)
        val tvSubmit = findViewById<TextView>(R.id.tvSubmit)

        val mAdapter = QuestionAdapter()
        mAdapter.setNewData(questionList)
        ryQuestion.adapter = mAdapter
        // The position is stored as selectedType, which alone decides the branch the submit button
        // takes.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.selectItem(position)
            this.selectedType = position
        }

        // Resets photoList to the single placeholder entry before any picker result can add to it.
        initPhotoList()
        RequestHelper.getInstance().requestObject(
            this,
            apiService.queryWorkOrderTaskInfo(warnBean.taskId),
            WorkOrderQueryTaskInfoBean::class.java
        ).subscribe(object : LoggingObserver<WorkOrderQueryTaskInfoBean>() {
            override fun onNext(queryWorkOrderTaskInfoBean: WorkOrderQueryTaskInfoBean) {
                // A null body leaves the detail views blank and taskBody null, so a later
                // submission falls back to warnTaskId.
                val body = queryWorkOrderTaskInfoBean.body
                if (null != body) {
                    this@OutOfStockTaskActivity.taskBody = body
                    vmCodeTv.text = body.innerCode
                    tvNodeName.text = body.nodeName
                    tvNodeAddress.text = body.nodeAddress
                    tvSubmitter.text = body.submitter
                    tvCreateTime.text = body.createTime
                    tvRemarks.text = body.remarks
                }
            }
        })

        tvSubmit.setOnClickListener {
            when(selectedType){
                0 -> {
                    //has photo
                    val imgList = ArrayList<String>()
                    // Only entries with a non-empty imgUrl are collected. If there are none,
                    // completion is sent at once with an empty photo list and no upload.
                    for (photoItem in photoList) {
                        if (!photoItem.imgUrl.isNullOrEmpty()) {
                            imgList.add(photoItem.imgUrl)
                        }
                    }
                    if (imgList.size>0) {
                        uploadImages(imgList) { uploadedUrls ->
                            submitCompleteTask(uploadedUrls)
                        }
                    }else{
                        submitCompleteTask(ArrayList<String>())
                    }
                }
                1 -> {
                    // delay
                    val tvRemarkText = editTextRemark.text?.toString()?:""
                    // A delay requires a remark, checked before any upload starts; an empty remark
                    // stops here with a toast.
                    if(tvRemarkText.isEmpty()){
                        this@OutOfStockTaskActivity.showActivityToast("请填写备注")
                        return@setOnClickListener
                    }
                    val imgList = ArrayList<String>()
                    for (photoItem in photoList) {
                        if (!photoItem.imgUrl.isNullOrEmpty()) {
                            imgList.add(photoItem.imgUrl)
                        }
                    }
                    // Same collect-then-upload path as the resolved branch, ending in
                    // submitDelayTask.
                    if (imgList.size>0) {
                        uploadImages(imgList) { uploadedUrls ->
                            submitDelayTask(uploadedUrls)
                        }
                    }else{
                        submitDelayTask(ArrayList<String>())
                    }
                }
            }
        }
    }
}
