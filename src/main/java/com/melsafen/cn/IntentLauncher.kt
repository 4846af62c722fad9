/*
 * Turns vararg name/value pairs into extras on an explicit Intent for clazz; launch builds that
 * Intent and starts it from the given context.
 */
package com.melsafen.cn

import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * Builds an explicit Intent for a screen with its extras given as name/value pairs, and starts it.
 */
object IntentLauncher {

    fun createIntent(context: Context, clazz: Class<*>, vararg pairs: Pair<String, Any?>): Intent {
        val intent = Intent(context, clazz)
        for ((name, value) in pairs) {
            // Order matters: String and the boxed numbers are also Serializable, so they must be
            // matched first to keep their own extra types. Any other type throws.
            when (value) {
                // A null value is stored as a null String extra, so the key is still present.
                null -> intent.putExtra(name, null as String?)
                is String -> intent.putExtra(name, value)
                is Int -> intent.putExtra(name, value)
                is Long -> intent.putExtra(name, value)
                is Boolean -> intent.putExtra(name, value)
                is Serializable -> intent.putExtra(name, value)
                else -> throw IllegalArgumentException("extra $name has an unsupported type: ${value.javaClass.name}")
            }
        }
        return intent
    }

    fun launch(context: Context, clazz: Class<*>, vararg pairs: Pair<String, Any?>) {
        context.startActivity(createIntent(context, clazz, *pairs))
    }
}
