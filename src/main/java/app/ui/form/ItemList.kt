/*
 * Holds the options a select section draws and toggles.
 */
package app.ui.form

class ItemList (val items: ArrayList<SelectItem>) {
    class SelectItem(  val text: String, var selected: Boolean, private var index: Int, val enabled: Boolean = true) {
    }
}
