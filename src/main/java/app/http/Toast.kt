/*
 * Shows a toast from an Activity or any Context with the given text, lasting long unless another
 * duration is passed.
 */
package app.http

import android.app.Activity
import android.content.Context
import android.widget.Toast

fun Activity.showActivityToast(message: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, duration).show()
}

fun Context.showContextToast(message: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, duration).show()
}
