/*
 * Draws an ItemList as checkbox rows inside one inflated LinearLayout, rebuilding every row each
 * time populateItems runs. Taps on enabled rows go to the caller-assigned call function;
 * FormBuilder's version flips the item and calls populateItems again, so the icons follow the
 * data.
 */
package app.ui.selector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.form.ItemList
import com.melsafen.cn.core.R

class SelectListBuilder(context: Context, data: ItemList)
{
    lateinit var selectData: ItemList
    lateinit var mView: LinearLayout

    /**
     * Must be assigned before any enabled row is tapped; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var call: (ItemList.SelectItem) -> Unit

    private var mContext: Context = context


    private fun inflateView(resource: Int): View {
        // Inflated with no parent, so each root's XML layout params are ignored and addView
        // supplies default ones.
        return LayoutInflater.from(mContext).inflate(resource, null, false)
    }


    /**
     * populateItems reads both selectData and mView, so both are set before it runs.
     */
    init {
        selectData = data
        initView()
        populateItems()
    }

    private fun initView() {
        mView = inflateView(R.layout.item_linear) as LinearLayout
    }

    private fun onItemClick(builder: SelectListBuilder, item: ItemList.SelectItem, view: View) {
        builder.call.invoke(item)
    }

    fun populateItems() {
        // Clears the previous rows so repeated calls do not stack duplicates.
        mView.removeAllViews()

        selectData.items.forEach {
            val itemView = inflateView(R.layout.item_select)
            itemView.findViewById<TextView>(R.id.selectText).text = it.text

            // Selected and enabled shows the highlighted box, selected but disabled the gray one,
            // and unselected the normal box whatever enabled is.
            if (it.selected) {
                if (it.enabled) {
                    itemView.findViewById<ImageView>(R.id.imgSelect)
                        .setImageDrawable(mContext.getDrawable(R.drawable.ico_checkbox_high))
                } else {
                    itemView.findViewById<ImageView>(R.id.imgSelect)
                        .setImageDrawable(mContext.getDrawable(R.drawable.ico_checkbox_high_gray))
                }
            } else {
                itemView.findViewById<ImageView>(R.id.imgSelect)
                    .setImageDrawable(mContext.getDrawable(R.drawable.ico_checkbox_normal))
            }

            if (it.enabled) {
                itemView.setOnClickListener { view ->
                    onItemClick(this, it, view)
                }
            }
            else
            {
                itemView.setOnClickListener(null)//点击无效果
            }

            mView.addView(itemView)

        }
    }
}
