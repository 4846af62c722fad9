/*
 * Shows the activity_wait_confirm_work_order_fee layout on AppCompatActivity, with no state,
 * listeners or result handling.
 */
package com.melsafen.cn.telraro

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class WaitConfirmWorkOrderFeeActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_confirm_work_order_fee)
    }
}
