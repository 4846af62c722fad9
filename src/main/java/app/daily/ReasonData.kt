/*
 * A reason label plus its mutable selected flag for the list.
 */
package app.daily

data class ReasonData (
    val name: String,
    var checked: Boolean = false
)
