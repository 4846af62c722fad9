/*
 * Turns a tap on a posted push notification into opening a screen. onStartCommand reads the
 * function extra set by PushMessageReceiver and starts LoginActivity, WebViewActivity with the
 * url, or MainActivity.
 */
package com.melsafen.cn.push

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.melsafen.cn.IntentLauncher
import com.melsafen.cn.LoginActivity
import com.melsafen.cn.MainActivity
import com.melsafen.cn.WebViewActivity
import io.reactivex.disposables.Disposable

class NotificationService : Service() {
    private var disposable: Disposable? = null
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun handleFunction(intent: Intent) {
        // An unknown or missing function falls to the else branch, so the app still opens at
        // MainActivity.
        when (intent.getStringExtra("function")) {
            "login" -> startActivityWith(LoginActivity::class.java)
            "OpenUrl" -> startActivityWith(
                clazz = WebViewActivity::class.java,
                "tag" to "OpenUrl",
                "OpenUrlData" to intent.getStringExtra("url"),
            )
            else -> startActivityWith(MainActivity::class.java)
        }
    }

    /**
     * Builds the intent through IntentLauncher from the extra pairs; NEW_TASK is added because a
     * Service has no activity task to start into.
     */
    private fun startActivityWith(clazz: Class<*>,vararg pairs: Pair<String, Any?>) {
        val target = IntentLauncher.createIntent(
            context = this,
            clazz = clazz,
            *pairs
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(target)
    }


    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart after the process was killed brings no intent, so nothing to open.
        intent?.let { handleFunction(it) }
        return super.onStartCommand(intent, flags, startId)
    }
}
