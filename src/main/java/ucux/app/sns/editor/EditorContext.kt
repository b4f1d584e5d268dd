/*
 * Gives editors a host through which to launch activities and reach fragment state.
 */
package ucux.app.sns.editor

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

interface EditorContext {
    val ctx: Context

    fun startActivityForResult(it: Intent?, requestCode: Int)

    /**
     * ImageEditor tries this first and falls back to fragmentActivityContext.
     */
    val fragmentContext: Fragment?

    val fragmentActivityContext: FragmentActivity?

    val editorFragmentManager: FragmentManager
}
