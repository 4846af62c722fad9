/*
 * Holds one row of the photo picker list; getItemType returns type, which picks the add-button or
 * photo layout, and an omitted type means the add row.
 */
package app.http

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SelectPhotoData(val imgUrl: String, val type: Int = TYPE_ADD, var showDelete: Boolean = true, val networkUrl:Boolean=true) : MultiItemEntity {
    companion object{
        private const val TYPE_ADD=0
        private const val TYPE_PHOTO=1
        val typeAdd=TYPE_ADD
        val typePhoto=TYPE_PHOTO
    }
    override fun getItemType(): Int {
        return type
    }
}
