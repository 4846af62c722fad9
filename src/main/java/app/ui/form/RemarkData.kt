/*
 * Remark settings; result collects the typed text, starting empty.
 */
package app.ui.form

class RemarkData(val hint: String = "",  val text: String = "",val enabled : Boolean = true) {
    var result: String = ""
}
