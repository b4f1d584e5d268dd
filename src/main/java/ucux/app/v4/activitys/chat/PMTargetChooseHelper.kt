/*
 * Opens the screen for picking a chat target, either to start a chat or to forward content. The
 * two calls without a request code check the flag and may open the recent-session list instead.
 * The request-code versions always open the contact chooser and return to the calling activity's
 * onActivityResult. Every contact-chooser path builds its ContactScene in one of two private
 * factories.
 */
package ucux.app.v4.activitys.chat

import android.app.Activity
import android.content.Context

import com.fenrovio.integration.converter.toJson

import ucux.app.entity.ContactScene
import ucux.app.entity.ContactSceneActionType
import ucux.app.entity.ContactSceneDataType
import ucux.app.utils.PBIntentUtl
import ucux.entity.content.BaseContent
import ucux.mdl.common.CommonSupport

/**
 * Chooses who to chat with or forward to: the recent sessions first when the flavour prefers
 * them (isRecentPMListPriority), else the contact chooser (SelectContactActivity).
 */
object PMTargetChooseHelper {

    /**
     * Read on every call, so it always follows the current flag.
     */
    @JvmStatic
    fun isRecentPMPriority(): Boolean = CommonSupport.biz.isRecentPMListPriority

    /**
     * 发起聊天
     */
    @JvmStatic
    fun startRaiseChat(ctx: Context) {
        if (isRecentPMPriority()) {
            ctx.startActivity(MyPMSessionListActivity.newIntentForChat(ctx))
        } else {
            PBIntentUtl.runSelectContact(ctx, createRaiseChatScene())
        }
    }

    /**
     * 转发到聊天
     */
    @JvmStatic
    fun startForwardToChat(ctx: Context, content: BaseContent) {
        if (isRecentPMPriority()) {
            ctx.startActivity(MyPMSessionListActivity.newIntentForShare(ctx, content))
        } else {
            PBIntentUtl.runSelectContact(ctx, createForwardScene(content))
        }
    }

    @JvmStatic
    fun startContactChooseForRaiseChatIntent(activity: Activity, requestCode: Int) {
        // Always goes to the contact chooser, whatever isRecentPMPriority says.
        PBIntentUtl.runSelectContact(activity, createRaiseChatScene(), requestCode)
    }

    @JvmStatic
    fun startContactChooseForForwardChatIntent(activity: Activity, content: BaseContent?, requestCode: Int) {
        PBIntentUtl.runSelectContact(activity, createForwardScene(content), requestCode)
    }

    /**
     * One contact opens the chat, several create a group session.
     */
    private fun createRaiseChatScene(): ContactScene = ContactScene().apply {
        sceneType = ContactSceneDataType.PMGroup
        actionType = ContactSceneActionType.RaiseChat
        // Several contacts may be picked, which the scene comment above relies on for group
        // sessions.
        isMultiSelection = true
        isClearSelected = true
        isCloneSelected = false
    }

    /**
     * The content goes as JSON in the scene's extra object.
     */
    private fun createForwardScene(content: BaseContent?): ContactScene = ContactScene().apply {
        sceneType = ContactSceneDataType.PMGroup
        actionType = ContactSceneActionType.ForwordToPM
        // Only one target can be picked, unlike when starting a chat.
        isMultiSelection = false
        isClearSelected = true
        isCloneSelected = false
        extraObject = content.toJson()
    }
}
