/*
 * Inflates the select row layout. With a parent, layout params are resolved against it without
 * attaching. Otherwise the view is given match-parent width and wrap-content height so it is not
 * left without params.
 */
@file:JvmName("MetaSelectVHKt")

package ucux.mdl.belmerex.ui.share.meta.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ucux.mdl.belmerex.R

fun Context.createMetaSelectView(parent: ViewGroup?): View =
        if (parent != null) {
            (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.sws_item_meta_select, parent, false)
        } else {
            (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.sws_item_meta_select, null).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
        }
