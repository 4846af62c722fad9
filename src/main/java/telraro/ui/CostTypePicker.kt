/*
 * Shows a fixed two-entry cost-type list in a WheelPicker and passes the chosen CostTypeItem to
 * the caller.
 */
package telraro.ui

import android.content.Context
import app.http.WheelPicker

class CostTypePicker(context: Context) {
    private lateinit var mContext: Context

    init {
        mContext = context
    }

    fun showCostTypePicker(call: (item: CostTypeItem) -> Unit) {
        val itemList = ArrayList<CostTypeItem>()
        itemList.add(CostTypeItem(0, "100", "标准费用(市区内)", "标准费用(市区内): ¥100"))
        itemList.add(CostTypeItem(1, "200", "标准费用(市区外)", "标准费用(市区外): ¥200"))

        val picker =
            WheelPicker<CostTypeItem>(mContext, "")
        picker.setCallback{
            // The cast holds because only CostTypeItem objects are set as items.
            call.invoke(it as CostTypeItem)
        }
        picker.setItems(itemList)
        picker.show()
    }
}
