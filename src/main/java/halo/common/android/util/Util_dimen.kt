/*
 * Converts between dp, sp and pixel sizes using a Context's display metrics, and reads dimension
 * resources as pixel sizes. The View and Fragment forms delegate to their context or activity.
 */
package halo.common.android.util

import android.content.Context
import android.support.annotation.DimenRes
import android.support.v4.app.Fragment
import android.view.View
import halo.common.util.orDefault

/**
 * Truncates rather than rounds. For example, with density 2.75, dip(3) gives 8.25 and returns 8.
 */
fun Context.dip(value: Int) = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float) = (value * resources.displayMetrics.density).toInt()

/**
 * Uses scaledDensity, so the result also follows the user's font scale.
 */
fun Context.sp(value: Int) = (value * resources.displayMetrics.scaledDensity).toInt()

fun Context.sp(value: Float) = (value * resources.displayMetrics.scaledDensity).toInt()

fun Context.px2dip(px: Int): Float = px / resources.displayMetrics.density

fun Context.px2sp(px: Int): Float = px / resources.displayMetrics.scaledDensity

fun Context.dimen(@DimenRes resource: Int) = resources.getDimensionPixelSize(resource)

/**
 * Plain-call forms, dip(ctx, 8): the same conversions with the context as first argument.
 */
@JvmName("dipOf")
fun dip(ctx: Context, value: Int) = ctx.dip(value)

/**
 * Named for the JVM because the extension Context.dip(Float) already compiles to a static
 * dip(Context, float) in this file's class.
 */
@JvmName("dipOf")
fun dip(ctx: Context, value: Float) = ctx.dip(value)

@JvmName("dimenOf")
fun dimen(ctx: Context, @DimenRes resource: Int) = ctx.dimen(resource)

fun View.dip(value: Int) = context.dip(value)

fun View.dip(value: Float) = context.dip(value)

fun View.sp(value: Int) = context.sp(value)

fun View.sp(value: Float) = context.sp(value)

fun View.px2dip(px: Int): Float = context.px2dip(px)

fun View.px2sp(px: Int): Float = context.px2sp(px)

fun View.dimen(@DimenRes resource: Int) = context.dimen(resource)

/**
 * With no activity attached, the result is whatever orDefault yields for null.
 */
fun Fragment.dip(value: Int) = activity?.dip(value).orDefault()

fun Fragment.dip(value: Float) = activity?.dip(value).orDefault()

fun Fragment.sp(value: Int) = activity?.sp(value).orDefault()

fun Fragment.sp(value: Float) = activity?.sp(value).orDefault()

fun Fragment.px2dip(px: Int) = activity?.px2dip(px).orDefault()

fun Fragment.px2sp(px: Int) = activity?.px2sp(px).orDefault()

fun Fragment.dimen(@DimenRes resource: Int) = activity?.dimen(resource).orDefault()
