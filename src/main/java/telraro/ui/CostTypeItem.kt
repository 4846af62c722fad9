/*
 * Holds one cost choice for a wheel picker, which displays text while callers read value and
 * title.
 */
package telraro.ui

import com.contrarywind.interfaces.IPickerViewData

/**
 * 费用类型数据
 */
class CostTypeItem(
    private val index: Int,
    /***
     * 费用类型
     */
    val value: String,
    /***
     * 费用类型名称
     */
    val title: String,
    /***
     * 显示的名称
     */
    private val text: String,
) : IPickerViewData {
    override fun getPickerViewText(): String = text
}
