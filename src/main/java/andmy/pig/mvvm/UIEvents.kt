/*
 * Groups the channels through which a view model asks its view to finish, handle back presses,
 * start activities, show toasts or run Context code; each is built on first access.
 */
package andmy.pig.mvvm

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent

class UIEvents {

    val finishEvent: SingleEvent by lazy { SingleEvent() }
    val backPressedEvent: SingleEvent by lazy { SingleEvent() }
    val startActivityEvent: SingleLiveEvent<Intent> by lazy { SingleLiveEvent<Intent>() }
    val startActivityForResultEvent: SingleLiveEvent<Pair<Intent, Int>> by lazy { SingleLiveEvent<Pair<Intent, Int>>() }
    val toastEvent: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
    /**
     * Plain MutableLiveData keeps the last posted action and delivers it to observers that start
     * observing later.
     */
    val contextActionEvent: MutableLiveData<ContextEvent> by lazy { MutableLiveData<ContextEvent>() }

    /**
     * Touching every channel here instantiates any lazy channel not yet used.
     */
    fun removeObservers(owner: LifecycleOwner) {
        finishEvent.removeObservers(owner)
        backPressedEvent.removeObservers(owner)
        startActivityEvent.removeObservers(owner)
        startActivityForResultEvent.removeObservers(owner)
        toastEvent.removeObservers(owner)
        contextActionEvent.removeObservers(owner)
    }


    interface ContextEvent {
        fun onContextEvent(context: Context?)
    }


}
