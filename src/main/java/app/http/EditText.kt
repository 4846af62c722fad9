/*
 * Adds two EditText extensions. One adapts up to three lambdas to a TextWatcher, and each lambda
 * defaults to a no-op. The other wires a search box: emptying the text restores default data,
 * typing or an IME search action searches with the current text, and an optional clear icon shows
 * only while there is text and empties the field when tapped.
 */
package app.http

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/**
 * 设置文本监听器
 * @receiver 文本编辑控件
 * @param afterTextChanged 文本改变后的监听事件
 * @param beforeTextChanged 文本改变前的监听事件
 * @param onTextChanged 文本改变时的监听事件
 */
fun EditText.setupTextListeners(afterTextChanged:(Editable?)->(Unit)={}, beforeTextChanged:(CharSequence?, Int, Int, Int)->(Unit)={_: CharSequence?, _: Int, _: Int, _: Int ->}, onTextChanged:(CharSequence?, Int, Int, Int)->(Unit)={ _: CharSequence?, _: Int, _: Int, _: Int ->}){
    addTextChangedListener(object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s)
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            beforeTextChanged.invoke(s, start, count, after)
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(s, start, before, count)
        }
    })
}

/**
 * @receiver  文本编辑控件
 * @param clearIcon 清除图标，空时不显示
 * @param setDefaultData 设置默认数据
 * @param setSearchData 设置搜索数据
 * */
fun EditText.setSearch(clearIcon:ImageView?,setDefaultData:()->Unit,setSearchData:(String)->Unit){
    addTextChangedListener(object : TextWatcher{
        override fun afterTextChanged(s: Editable) {
            // Every edit reaches this check, including the clear icon's setText(null), so clearing
            // always hides the icon and calls setDefaultData, while non-empty text runs
            // setSearchData on each keystroke.
            if (s.toString().isEmpty()){
                clearIcon?.visibility=View.GONE
                setDefaultData()
            }else {
                clearIcon?.visibility=View.VISIBLE
                setSearchData(s.toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    })
    setOnEditorActionListener { textView: TextView, actionId: Int, _: KeyEvent? ->
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            setSearchData(textView.text.toString())
            return@setOnEditorActionListener true
        }
        return@setOnEditorActionListener false
    }
    clearIcon?.setOnClickListener{
        // Emptying the field here works through afterTextChanged above, which then hides the icon
        // and reloads the default data.
        setText(null)
    }
}
