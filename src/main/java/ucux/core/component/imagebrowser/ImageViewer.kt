/*
 * Builds ScanEntity objects from ImageContent and hands them to the app's funcDelegate.scanImage
 * to show an image viewer. The exec methods combine building and delegating in one call.
 */
package ucux.core.component.imagebrowser

import android.content.Context

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.entity.content.ImageContent

object ImageViewer {

    /**
     * Single-image form: firstPosition is fixed at 0 and items holds exactly one ScanItem.
     */
    @JvmOverloads
    @JvmStatic
    fun newViewerEntity(content: ImageContent, isCanDel: Boolean = false, actions: List<String> = listOf("保存图片到本地"), placeHolder: Int = R.drawable.ph_square_img): ScanEntity {
        return ScanEntity().apply {
            firstPosition = 0
            setCanDel(isCanDel)
            this.actions = actions
            this.items = listOf(ScanItem.newInstance(content, placeHolder))
        }
    }

    /**
     * Each ImageContent becomes one ScanItem, in the same order and with the same placeholder.
     * firstPosition is stored unchecked, so callers must keep it within the list.
     */
    @JvmOverloads
    @JvmStatic
    fun newViewerEntity(imageContents: List<ImageContent>,
                        firstPosition: Int = 0, isCanDel: Boolean = false, actions: List<String> = listOf("保存图片到本地"),
                        placeHolder: Int = R.drawable.ph_square_img): ScanEntity {
        return ScanEntity().apply {
            this.firstPosition = firstPosition
            this.setCanDel(isCanDel)
            this.actions = actions
            this.items = imageContents.map {
                ScanItem.newInstance(it, placeHolder)
            }
        }
    }

    @JvmStatic
    fun execImageViewer(ctx: Context, imageContent: ImageContent) {
        // Takes every default of the single-image builder, so deletion is off and the single
        // default save action is offered.
        CoreApp.instance().funcDelegate.scanImage(ctx, newViewerEntity(imageContent))
    }

    @JvmOverloads
    @JvmStatic
    fun execImageViewer(ctx: Context,
                        imageContents: List<ImageContent>,
                        firstPosition: Int = 0,
                        isCanDel: Boolean = false,
                        actions: List<String> = listOf("保存图片到本地"),
                        placeHolder: Int = R.drawable.ph_square_img) {
        CoreApp.instance().funcDelegate.scanImage(ctx, newViewerEntity(imageContents, firstPosition, isCanDel, actions, placeHolder))
    }
}
