package halo.common

import kotlin.annotation.AnnotationRetention

/**
 * 从什么时候起 xxx
 */
@Retention(AnnotationRetention.SOURCE)
annotation class Since(val message: String = "")
