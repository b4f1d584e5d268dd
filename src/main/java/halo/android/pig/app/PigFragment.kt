/*
 * Base fragment that keeps at most one PigViewModel bound to its lifecycle and turns that view
 * model's UI events into fragment actions. While attached, it registers itself as a back-press
 * observer with a host context that implements PigBackPressedHandler, and it unregisters in
 * onDetach. bindFragmentViewModel clears any earlier binding, makes the new view model a lifecycle
 * observer and subscribes to its event streams. Activity results are then forwarded to it until
 * onDestroy clears the binding. The getExtra helpers read typed arguments with fallbacks.
 */
package halo.android.pig.app

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.widget.Toast

import halo.android.pig.mvvm.NotifyOnceActionEvent
import halo.android.pig.mvvm.PigViewModel
import halo.android.pig.mvvm.UIEvent
import halo.common.util.orDefault

abstract class PigFragment: Fragment(), PigBackPressedObserver {

    /**
     * Scoped to the host activity, so fragments of one activity share the instance; without an
     * activity a new, unretained instance is made by reflection, which needs a public no-arg
     * constructor.
     */
    fun <T: ViewModel> getActivityViewModel(clz: Class<T>): T {
        return activity?.let {
            ViewModelProviders.of(it)[clz]
        } ?: clz.newInstance()
    }

    fun<T: ViewModel> getFragmentViewModel(clz: Class<T>): T {
        return ViewModelProviders.of(this)[clz]
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        (context as? PigBackPressedHandler)?.addBackPressedObserver(this)
    }

    /**
     * A failed removal is printed and swallowed so that super.onDetach still runs.
     */
    override fun onDetach() {
        try {
            (context as? PigBackPressedHandler)?.removeBackPressedObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDetach()
    }

    /**
     * Returns false by default; subclasses override it to intercept back presses.
     */
    override fun onBackPressedIntercept(handler: PigBackPressedHandler): Boolean {
        return false
    }

    /**
     * Set by bindFragmentViewModel and null before binding and after clearing; it is the target of
     * forwarded activity results.
     */
    private var mBindFragmentViewModel: PigViewModel? = null

    /**
     * Removes the view model as a lifecycle observer and calls its removeObservers with this
     * fragment, so a rebind does not leave the old event subscriptions active beside the new ones.
     */
    protected open fun clearPreviousViewModelBind() {
        mBindFragmentViewModel?.let {
            lifecycle.removeObserver(it)
            it.removeObservers(this)
        }
        mBindFragmentViewModel = null
    }

    /**
     * Clearing first keeps a single bound view model; ViewModelProviders returns the same instance
     * for repeated calls with one class, so rebinding it re-subscribes rather than duplicating.
     */
    protected open fun<T: PigViewModel> bindFragmentViewModel(vmClass: Class<T>): T {
        clearPreviousViewModelBind()
        val vm = getFragmentViewModel(vmClass)
        mBindFragmentViewModel = vm
        lifecycle.addObserver(vm)
        registerViewModelUIEvent(vm)
        return vm
    }

    /**
     * Start events carrying null are skipped, a toast is dropped when no activity is attached and
     * shows an empty text for null, and requireContext throws if a context action arrives while
     * detached.
     */
    protected open fun registerViewModelUIEvent(viewModel: PigViewModel) {
        NotifyOnceActionEvent.observe(viewModel.uiEvent.finishEvent, this, Observer {
            activity?.finish()
        })
        NotifyOnceActionEvent.observe(viewModel.uiEvent.backPressedEvent, this, Observer {
            activity?.onBackPressed()
        })
        viewModel.uiEvent.startActivityEvent.observe(this, Observer {
            it ?: return@Observer
            startActivity(it)
        })
        viewModel.uiEvent.startActivityForResultEvent.observe(this, Observer {
            it ?: return@Observer
            startActivityForResult(it.first, it.second)
        })
        viewModel.uiEvent.toastEvent.observe(this, Observer {
            Toast.makeText(activity ?: return@Observer, it.orEmpty(), Toast.LENGTH_SHORT).show()
        })
        viewModel.uiEvent.contextActionEvent.observe(this, Observer { contextEvent ->
            contextEvent?.onContextEvent(requireContext())
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so the bound view model sees every result delivered to this
        // fragment.
        mBindFragmentViewModel?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Exceptions from unbinding are printed so destruction still completes.
        try {
            clearPreviousViewModelBind()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun getExtraInt(key: String, defValue: Int = 0): Int {
        // With no arguments set, the safe call yields null, and that null goes to orDefault
        // together with defValue.
        return (arguments?.getInt(key, defValue)).orDefault(defValue)
    }

    protected fun getExtraString(key: String, defValue: String? = null): String? {
        // getString already returns defValue for a missing or null entry; the elvis covers a
        // missing arguments bundle.
        return (arguments?.getString(key, defValue)) ?: defValue
    }

    protected fun getExtraBoolean(key: String, defValue: Boolean = false): Boolean {
        return (arguments?.getBoolean(key, defValue)).orDefault(defValue)
    }


}
