/*
 * Holds a tab's position, label and count, and compares and hashes tabs by all three fields.
 */
package app.product.list

internal class TabItem(
    private val index: Int,
    var text: String,
    var size: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabItem) return false

        if (index != other.index) return false
        if (text != other.text) return false
        if (size != other.size) return false

        return true
    }

    /**
     * Example: index 1, text "A" (hash 65), size 2 gives 1, then 96, then 2978.
     */
    override fun hashCode(): Int {
        var result = index
        result = 31 * result + text.hashCode()
        result = 31 * result + size
        return result
    }

    override fun toString(): String {
        return "Tab(index=$index, text=$text, size=$size)"
    }
}
