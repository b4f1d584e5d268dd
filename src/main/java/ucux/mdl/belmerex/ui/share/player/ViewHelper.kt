/*
 * Extension functions that resize a View, which may be null, by rewriting its layout params:
 * either to the full display size or to a given width with the height taken from an aspect ratio.
 * Each one does nothing on a null receiver. When the view has no params yet, each starts from a
 * new ViewGroup.LayoutParams, then assigns the params back so the change takes effect.
 * toRadioFullScreen tests the display's own proportions to pick a ratio, then hands off to the 4:3
 * or 16:9 helper.
 */
package ucux.mdl.belmerex.ui.share.player

import android.view.View
import android.view.ViewGroup
import halo.common.util.orDefault

internal fun View?.toFullScreen(){
    if (this != null) {
        val layoutParams= (this.layoutParams?:ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        layoutParams.width=this.resources.displayMetrics.widthPixels
        layoutParams.height=this.resources.displayMetrics.heightPixels
        this.layoutParams=layoutParams
    }
}

/**
 * Height is width scaled by radioH/radioW, with the fraction dropped by toInt; for example, width
 * 1080 with 16 and 9 gives 607.5, which becomes 607.
 */
internal fun View?.toWidthRadio(width: Int,radioW:Float,radioH:Float){
    if (this != null) {
        val layoutParams= (this.layoutParams?:ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT))
        layoutParams.width=width
        layoutParams.height=(width/radioW*radioH).toInt()
        this.layoutParams=layoutParams
    }
}

internal fun View?.toRadioFullScreen(width:Int=this?.resources?.displayMetrics?.widthPixels.orDefault()){
    if (this != null) {
        val widthPixels=this.resources.displayMetrics.widthPixels
        val heightPixels=this.resources.displayMetrics.heightPixels
        // 4:3 screens (either orientation) get a 4:3 view, everything else 16:9
        if (widthPixels*4==heightPixels*3||widthPixels*3==heightPixels*4){
            this.to4_3FullWidth(width)
        }else{
            this.to16_9FullWidth(width)
        }
    }
}


internal fun View?.to16_9FullWidth(width: Int){
    if (this != null) {
        val layoutparams=(this.layoutParams?:ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        layoutparams.width=width
        // For example, width 1080 gives 1080/16*9 = 607.5, which becomes 607.
        layoutparams.height=(width.toDouble()/16*9).toInt()
        this.layoutParams=layoutparams
    }
}
internal fun View?.to4_3FullWidth(width: Int){
    if (this != null) {
        val layoutparams=(this.layoutParams?:ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        layoutparams.width=width
        layoutparams.height=(width.toDouble()/4*3).toInt()
        this.layoutParams=layoutparams
    }
}
