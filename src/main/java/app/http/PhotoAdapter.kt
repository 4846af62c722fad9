package app.http

import android.widget.ImageView
import app.imageloader.getImageLoader
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melsafen.cn.core.R

class PhotoAdapter(list: MutableList<SelectPhotoData>) : BaseMultiItemQuickAdapter<SelectPhotoData, BaseViewHolder>(list) {
    /**
     * Pairs each SelectPhotoData type with its layout. These keys must match what getItemType
     * returns.
     */
    init {
        addItemType(SelectPhotoData.typeAdd, R.layout.item_add_photo_core)
        addItemType(SelectPhotoData.typePhoto, R.layout.item_photo)
    }

    override fun convert(helper: BaseViewHolder?, item: SelectPhotoData?) {
        helper?.apply {
            // Rows whose view type matches neither constant are left unbound.
            when (itemViewType) {
                SelectPhotoData.typeAdd -> addOnClickListener(R.id.iv_select)
                SelectPhotoData.typePhoto ->item?.apply {
                    setVisible(R.id.iv_delete, showDelete)
                    // With an empty imgUrl, only the delete icon's visibility is set. Image
                    // loading and the click listeners for iv_delete and iv_photo are skipped.
                    if (imgUrl.isNotEmpty() ) {
                        val imageView = getView<ImageView>(R.id.iv_photo)
                        val options = RequestOptions()
                        options.placeholder(R.drawable.pic_zhanwei)
                        options.error(R.drawable.__picker_ic_broken_image_black_48dp)
                        imageView.context.getImageLoader().load(imgUrl).apply(options).into(imageView)
                        addOnClickListener(R.id.iv_delete)
                        addOnClickListener(R.id.iv_photo)
                    }
                }
            }
        }
    }
}
