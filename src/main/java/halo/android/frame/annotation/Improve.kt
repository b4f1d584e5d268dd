/*
 * Source-only marker annotation carrying a free-text message.
 */
package halo.android.frame.annotation

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class Improve(val message: String = "")
