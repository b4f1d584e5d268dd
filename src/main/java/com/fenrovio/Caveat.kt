package com.fenrovio

/**
 * 标注使用时需要注意的事项（警告说明）。
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class Caveat(val message: String)
