/*
 * Adapts a logging observer to a plain function: each emitted CostDetailsData has only its body
 * passed to the supplied callback.
 */
package com.melsafen.cn.telraro

import com.melsafen.cn.telraro.bean.CostDetailsBody
import com.melsafen.cn.telraro.bean.CostDetailsData
import app.net.LoggingObserver

class CostDetailsCallback(private val call: (CostDetailsBody) -> Unit) : LoggingObserver<CostDetailsData>() {

    override fun onNext(result: CostDetailsData) {
        call(result.body)
    }

}
