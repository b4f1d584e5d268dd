/*
 * Builds the argument Bundles and launch Intents for the forum home and forum editor screens
 * hosted in FragmentContainerActivity. The args builders store the module and display flags under
 * the EXTRA_ keys, and the intent builders wrap those Bundles for ForumHomeFragment or
 * ForumEditFragment. The receiving fragments have to read back the same keys.
 */
package ucux.mdl.ygxy.forum

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.fenrovio.integration.converter.toJson

import halo.android.pig.app.FragmentContainerActivity

import kotlin.jvm.JvmStatic

import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.ui.edit.ForumEditFragment
import ucux.mdl.ygxy.forum.ui.home.ForumHomeFragment

object MdlForum {

    /**
     * These keys are shared between the Bundle builders below and the fragments that read them, so
     * renaming one breaks the handoff.
     */
    const val EXTRA_MODULE = "EXTRA_MODULE"
    const val EXTRA_SHOW_FAKE_STATUS_BAR = "EXTRA_SHOW_FAKE_STATUS_BAR"
    const val EXTRA_SHOW_TITLE_BAR = "EXTRA_SHOW_TITLE_BAR"

    /**
     * Module codes stored under EXTRA_MODULE.
     */
    const val MODULE_RECOMMEND = 0
    const val MODULE_INDUSTRY_REPORT = 1

    /**
     * With every default, this gives the recommend module with both the fake status bar and the
     * title bar shown.
     */
    @JvmStatic
    fun newForumHomeArgs(module:Int=MODULE_RECOMMEND
                         , showFakeStatusBar: Boolean=true
                         , showTitleBar: Boolean=true): Bundle{
        val args = Bundle()
        args.putInt(EXTRA_MODULE, module)
        args.putBoolean(EXTRA_SHOW_FAKE_STATUS_BAR, showFakeStatusBar)
        args.putBoolean(EXTRA_SHOW_TITLE_BAR, showTitleBar)
        return args
    }

    /**
     * Unlike newForumHomeArgs, module has no default here, so callers must choose a section.
     */
    @JvmStatic
    fun newForumHomeIntent(ctx: Context
                           , module: Int
                           , showFakeStatusBar: Boolean = true
                           , showTitleBar: Boolean = true): Intent {
        val args = newForumHomeArgs(module, showFakeStatusBar, showTitleBar)
        return FragmentContainerActivity.Builder(ctx, ForumHomeFragment::class.java)
                .setFragmentArgument(args)
                .build()
    }

    /**
     * A non-null parent is stored as a JSON string under the literal key extra_data, not an EXTRA_
     * constant. When parent is null the key is simply left out.
     */
    @JvmStatic
    fun newForumAddArgs(module : Int, parent: Forum?=null): Bundle{
        val args = Bundle()
        args.putInt(EXTRA_MODULE, module)
        if(parent!=null){
            args.putString("extra_data", parent.toJson())
        }
        return args
    }

    @JvmStatic
    fun newForumAddIntent(ctx: Context, module: Int, parent: Forum?=null): Intent {
        // Only the editor is launched with light mode and a white status bar; the home intent
        // keeps the builder defaults.
        return FragmentContainerActivity.Builder(ctx, ForumEditFragment::class.java)
                .setFragmentArgument(newForumAddArgs(module, parent))
                .setLightMode(true)
                .setStatusBarColor(Color.WHITE)
                .build()
    }
}
