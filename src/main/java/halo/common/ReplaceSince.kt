/*
 * Declares a source-only marker recording the version from which the annotated element is to be
 * replaced; the compiler discards it, so only readers of the source see it.
 */
package halo.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 取代的时间, 用于以后发现的不好的地方, 打算更换的时候
 * @param reason 取代的版本 >= reason 的时候才取代. version 81 -> "Version-81"
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.ANNOTATION_CLASS,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.EXPRESSION,
    AnnotationTarget.FIELD,
    AnnotationTarget.FILE,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.TYPEALIAS,
    AnnotationTarget.TYPE_PARAMETER,
    AnnotationTarget.VALUE_PARAMETER
)
/**
 * The reason string is required and takes the form described above, such as "Version-81"; the
 * target list matches Compatible's.
 */
annotation class ReplaceSince(val reason: String)
