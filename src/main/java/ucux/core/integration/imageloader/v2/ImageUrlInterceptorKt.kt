/*
 * Exposes ImageUrlInterceptor.replaceIconSet as an extension callable on nullable strings.
 */
package ucux.core.integration.imageloader.v2

/**
 * A null receiver is passed on as is, so null handling depends on
 * ImageUrlInterceptor.replaceIconSet.
 */
fun String?.replaceIconSet(): String? = ImageUrlInterceptor.replaceIconSet(this)
