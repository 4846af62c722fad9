/*
 * Builds a form inside a given LinearLayout from FormItem descriptors, inflating one row per item
 * as the constructor runs. The item's type picks the row kind: 1 title, 2 text edit, 3 option
 * list, 4 remark; any other value adds nothing. Typed text is written back into the item's own
 * data objects, so callers read answers from the same FormItem list they passed in. onChanged
 * fires after each edit-row change, and the last title row is kept so updateMoney can rewrite its
 * right-hand text.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.http.setupTextListeners
import app.ui.selector.SelectListBuilder
import com.melsafen.cn.core.R
import com.melsafen.cn.core.widget.view.EditData

class FormBuilder(private val layout: LinearLayout, newDataList: ArrayList<FormItem>) {
    private val items = ArrayList<FormItem>()
    private var titleView: View? = null
    private val context: Context = layout.context
    private var selectBuilder: SelectListBuilder? = null

    // 函数属性集合
    var onChanged: () -> Unit = {}
    private var onEditChanged: (EditData) -> Unit = {}

    init {
        items.clear()
        items.addAll(newDataList)

        // Rows are appended in list order, so the form shows items exactly as ordered in
        // newDataList.
        items.forEachIndexed { index, formItem -> addItemView(formItem, index) }
    }

    private fun inflateView(resource: Int): View {
        // Passing layout as parent with attachToRoot false applies its layout params while leaving
        // attachment to the explicit addView calls.
        return LayoutInflater.from(context).inflate(resource, layout, false)
    }

    private fun addItemView(formItem: FormItem, index: Int) {
        when (formItem.type) {
            1 -> {//title
                val view = inflateView(R.layout.item_title)
                // Overwritten by every title item, so updateMoney only reaches the last one.
                titleView = view
                formItem.title?.let { data ->
                    view.findViewById<TextView>(R.id.titleLeftText).text = data.leftText
                    view.findViewById<TextView>(R.id.titleRightText).text = data.rightText
                }

                // Added even when title is null, leaving the layout's own text in place.
                layout.addView(view)
            }

            2 -> {//edit
                val view = inflateView(R.layout.item_edit)
                val data = formItem.edit
                data?.let {
                    view.findViewById<TextView>(R.id.leftText).text = it.leftText
                    view.findViewById<TextView>(R.id.rightText).text = it.rightText

                    // 获取输入框引用
                    val editText = view.findViewById<EditText>(R.id.edit)
                    // An enabled row takes input; a disabled one shows hintText as fixed,
                    // uneditable text instead of a hint.
                    if (it.enable) {
                        // 设置输入框
                        editText.hint = it.hintText
                        // result is set from the text before the tag-3 rewrite below, so it holds
                        // the box's contents as they stood when this change fired.
                        editText.setupTextListeners({ editable ->
                            it.result = editable.toString()
                            // Tag 3 forces a leading minus: typing 5 rewrites the box to -5 with
                            // the cursor moved to the end.
                            if(data.tag == 3)
                            {// 处理附加逻辑（例如自动添加负号）
                                val txt = it.result
                                if (txt != null && txt.isNotEmpty()) {
                                    val hasMinus = editText.text.toString().startsWith("-")
                                    if (!hasMinus) {
                                        // 如果第一个字符不是'-'，则添加
                                        editText.setText("-${it.result}")
                                        editText.setSelection(editText.text.length) // 重置光标位置
                                    } else {
                                        val data = editText.text.toString()
                                        // Deleting the digits of -5 leaves just -, which ends with
                                        // a minus, so the box is emptied instead of keeping a lone
                                        // sign.
                                        if (data.endsWith("-")) {
                                            // 如果字符串以'-'结尾，清空输入框
                                            editText.setText("")
                                        }
                                    }
                                }
                            }
                            // Fires for every change, tagged or not, after result has been
                            // updated.
                            onChanged()
                        })
                    } else {
                        editText.isEnabled = false
                        editText.setText(it.hintText)
                    }
                }
                // Added even when edit is null, unlike remark rows.
                layout.addView(view)
            }

            3 -> {//select
                val select = formItem.select
                select?.let {
                    val builder = SelectListBuilder(context, it)
                    // Each tap flips only the tapped option and redraws the whole list, so options
                    // toggle independently of each other.
                    builder.call = { item ->
                        item.selected = !item.selected
                        builder.populateItems()
                    }

                    layout.addView(builder.mView)
                    // Only the most recent select section is kept in this field.
                    selectBuilder = builder
                }
            }

            4 -> {
                val view = inflateView(R.layout.item_remark)
                val data = formItem.remark
                data?.let {
                    // Enabled remarks start empty with a hint and store typing into result;
                    // disabled ones show text and cannot be edited.
                    if( data.enabled) {
                        view.findViewById<EditText>(R.id.tvRemarks).hint = data.hint
                        view.findViewById<EditText>(R.id.tvRemarks).setupTextListeners({ editable ->
                            formItem.remark?.result = editable.toString()
                        })
                    }
                    else
                    {
                        view.findViewById<EditText>(R.id.tvRemarks).isEnabled = false
                        view.findViewById<EditText>(R.id.tvRemarks).setText(data.text)
                    }
                    // Remark rows are only added when remark data is present.
                    layout.addView(view)
                }
            }
        }

    }

    /**
     * Does nothing until a title row exists; with several, only the last one changes.
     */
    fun updateMoney(moneyString: String) {
        titleView?.findViewById<TextView>(R.id.titleRightText)?.let { it.text = moneyString }
    }
}
