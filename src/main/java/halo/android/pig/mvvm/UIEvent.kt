/*
 * Groups the six event channels a PigViewModel uses to ask its view for UI work, each created
 * lazily on first access. Three are PigNotifyOnceEvent, two are NotifyOnceActionEvent, and
 * contextActionEvent is a plain MutableLiveData.
 */
package halo.android.pig.mvvm

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent

class UIEvent {

    /**
     * 通知关闭界面的事件
     */
    val finishEvent by lazy {
        NotifyOnceActionEvent()
    }

    /**
     * 通知用户点击返回的事件
     */
    val backPressedEvent by lazy {
        NotifyOnceActionEvent()
    }


    /**
     * 要求启动某个Activity实例的事件
     */
    val startActivityEvent by lazy {
        PigNotifyOnceEvent<Intent>()
    }

    /**
     * 要求启动某个Activity实例的事件
     */
    val startActivityForResultEvent by lazy {
        PigNotifyOnceEvent<Pair<Intent, Int>>()
    }


    /**
     * 通知显示一条Toast的事件
     */
    val toastEvent by lazy {
        PigNotifyOnceEvent<String>()
    }


    /**
     * 要求View-Layer执行某些操作的事件
     */
    val contextActionEvent by lazy {
        MutableLiveData<ContextEvent>()
    }

    /**
     * 移除所有的旁观者
     */
    fun removeObservers(owner: LifecycleOwner) {
        // Reading each property here creates any channel not yet used, so this call instantiates
        // all six.
        finishEvent.removeObservers(owner)
        backPressedEvent.removeObservers(owner)
        startActivityEvent.removeObservers(owner)
        startActivityForResultEvent.removeObservers(owner)
        toastEvent.removeObservers(owner)
        contextActionEvent.removeObservers(owner)
    }

    /**
     * 全局的事件接口
     */
    interface ContextEvent {
        /**
         * The context may be null, so implementations must handle that case.
         */
        fun onContextEvent(context: Context?)

    }

}
