/*
 * Progress row model; progressType and hidesLine sit outside equals, hashCode and copy.
 */
package telraro.ui

data class ProgressData(
    val roleName: String,
    val personName: String,
    var statusName: String,
    val time: String,
    val remark: String) {

    var progressType: Int = 0

    var hidesLine: Boolean = false
}
