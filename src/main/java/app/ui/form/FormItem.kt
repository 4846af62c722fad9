/*
 * Describes one form row: type picks which nullable payload FormBuilder reads.
 */
package app.ui.form

import com.melsafen.cn.core.widget.view.EditData
import com.melsafen.cn.core.widget.view.TitleData

class FormItem (val type : Int){
    var title: TitleData? = null
    var edit: EditData? = null
    var select: ItemList? = null
    var remark: RemarkData? = null

    companion object
}
