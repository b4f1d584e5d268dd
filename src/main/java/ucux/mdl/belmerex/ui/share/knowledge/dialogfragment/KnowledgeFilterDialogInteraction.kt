/*
 * Lets a host give the knowledge filter dialog request-state display, selection callbacks, a
 * fragment manager, a context and the empty-selection rule.
 */
package ucux.mdl.belmerex.ui.share.knowledge.dialogfragment

import android.content.Context
import android.support.v4.app.FragmentManager

import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.ui.share.knowledge.tagshow.OnKnowledgeSelectedListener

interface KnowledgeFilterDialogInteraction : BaseView,OnKnowledgeSelectedListener {

    fun getFragmentManager_2():FragmentManager

    fun getCtx():Context

    fun isKnowledgeSelectCanEmpty():Boolean

}
