/*
 * Builds thumbnail URLs from lUrl by adding a size suffix. When lUrl is empty, thumbImg is used
 * without a suffix.
 */
@file:JvmName("ContentSupportKt")

package ucux.entity.content

fun ImageContent?.getThumbUrl(type: Int): String? = this?.lUrl.run {
    if (isNullOrEmpty()) this@getThumbUrl?.thumbImg else getThumbUrl(type)
}

fun ImageContent?.getThumb320(): String? {
    return this.getThumbUrl(320)
}

/**
 * The 320 thumbnail url, as getThumb320 gives it.
 */
val ImageContent?.thumb320: String?
    @JvmName("thumb320")
    get() = getThumb320()

fun String?.getThumbUrl(type: Int): String? {
    // Null or empty input is returned as is. For example, "a.jpg" with 320 gives
    // "a.jpg@!uxjpg320".
    return if (isNullOrEmpty()) this else this + "@!uxjpg$type"
}
