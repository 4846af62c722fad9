package app.http

import android.widget.ImageView
import app.imageloader.getImageLoader
import com.melsafen.cn.core.R

class PhotoAdapter(list: MutableList<SelectPhotoData>) : d2.a_2<SelectPhotoData, d2.c_2>(list) {
    /**
     * Pairs each SelectPhotoData type with its layout. These keys must match what getItemType
     * returns.
     */
    init {
        x0(SelectPhotoData.typeAdd, R.layout.item_add_photo_core)
        x0(SelectPhotoData.typePhoto, R.layout.item_photo)
    }

    override fun L(helper: d2.c_2?, item: SelectPhotoData?) {
        helper?.apply {
            // Rows whose n() matches neither constant are left unbound.
            when (n()) {
                SelectPhotoData.typeAdd -> Q(R.id.iv_select)
                SelectPhotoData.typePhoto ->item?.apply {
                    Y(R.id.iv_delete, showDelete)
                    // With an empty imgUrl, only the delete icon's visibility is set. Image
                    // loading and the Q calls for iv_delete and iv_photo are skipped.
                    if (imgUrl.isNotEmpty() ) {
                        val imageView = S<ImageView>(R.id.iv_photo)
                        val options = x1.e_2()
                        options.X(R.drawable.pic_zhanwei)
                        options.n(R.drawable.__picker_ic_broken_image_black_48dp)
                        imageView.context.getImageLoader().d(imgUrl).b(options).o(imageView)
                        Q(R.id.iv_delete)
                        Q(R.id.iv_photo)
                    }
                }
            }
        }
    }
}
