/*
 * One selectable reason: text, checked flag and hidden flag.
 */
package app.fragment

data class ReasonItem(var isChecked: Boolean, var text: String) {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and toString omits
     * it.
     */
    private var hidden: Boolean = false

    fun isHidden(): Boolean {
        return hidden
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun toString(): String {
        return "TestBean(checked=$isChecked, text=$text)"
    }
}
