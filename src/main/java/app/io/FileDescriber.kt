/*
 * Formats a file for display as its absolute path, optionally followed by the canonical path and
 * then a comment. Null parts are left out.
 */
package app.io

import java.io.File

object FileDescriber {
    @JvmStatic
    fun describe(absoluteFile: File, canonicalFile: File?, comment: String?): String {
        return buildDescription(absoluteFile, canonicalFile, comment)
    }

    private fun buildDescription(absoluteFile: File, canonicalFile: File?, comment: String?): String {
        val builder = StringBuilder(absoluteFile.toString())
        if (canonicalFile != null) {
            // For example, /a/b with /c and "x" gives "/a/b -> /c: x".
            builder.append(" -> ").append(canonicalFile)
        }
        if (comment != null) {
            builder.append(": ").append(comment)
        }
        return builder.toString()
    }
}
