/*
 * Callback for the outcome of a QQ or QQ Zone share: success, cancellation, or failure with its
 * result.
 */
package halo.android.integration.qq.impl

import halo.android.integration.qq.model.QQApiResult

/**
 * QQ / QQ空间 分享结果监听
 */
interface QQShareListener {

    fun onQQShareSuccess()

    fun onQQApiCancel()

    fun onQQApiFailed(result: QQApiResult?)
}
