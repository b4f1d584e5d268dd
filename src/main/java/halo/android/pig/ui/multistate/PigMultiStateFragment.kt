/*
 * Fragment base that builds its view model in onCreate, makes it a lifecycle observer, and feeds
 * its PigMultiStateAction events to the view from getMultiStateView. The view model class comes
 * from the subclass's generic argument via reflection. Direct PigMultiState calls are forwarded to
 * the same view, and onDestroy detaches both observers before the parent's teardown.
 */
package halo.android.pig.ui.multistate

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View

import halo.android.pig.app.PigCacheableViewFragment
import halo.android.pig.mvvm.PigViewModel

import java.lang.reflect.ParameterizedType

/**
 * Abstract fragment of [PigMultiState].
 * Help user control multi state view easily in Fragment.
 */
abstract class PigMultiStateFragment<VM : PigMultiStateViewModel> : PigCacheableViewFragment(), PigMultiState {

    /**
     * Set in onCreate by initViewModel; reading it earlier throws because it is lateinit.
     */
    protected open lateinit var viewModel: VM

    protected open val multiStateActionObserver = object : Observer<PigMultiStateAction> {

        override fun onChanged(function: PigMultiStateAction?) {
            function?.invoke(getMultiStateView())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onDestroy() {
        try {
            // Casts assume the view model implements LifecycleObserver; a failing cast or an unset
            // viewModel is caught and logged, so super.onDestroy still runs.
            lifecycle.removeObserver(viewModel as LifecycleObserver)
            viewModel.multiStateActionEvent.removeObserver(multiStateActionObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    private fun initViewModel() {
        val clazz = getViewModelClass()
        viewModel = getFragmentViewModel(clazz)
        // Registration reads viewModel, so it must follow the assignment.
        this.registerViewModelEvent()
    }

    /**
     * Get generic view model [Class] template.
     */
    protected open fun getViewModelClass(): Class<VM> {
        // Reads VM from the first type argument of the nearest parameterized superclass; if none is
        // found it falls back to PigViewModel.
        var superClass = javaClass.genericSuperclass
        // Example: for class A : PigMultiStateFragment<MyVM>(), A's genericSuperclass is already a
        // ParameterizedType, so the loop stops at once and MyVM is returned.
        while (superClass is Class<*> && superClass != PigMultiStateFragment::class.java) {
            superClass = superClass.genericSuperclass
        }
        return (when (superClass) {
            is ParameterizedType -> superClass.actualTypeArguments.get(0)
            else -> PigViewModel::class.java
        }) as Class<VM>
    }

    /**
     * Register the listener of [PigViewModel].
     */
    protected open fun registerViewModelEvent() {
        // Remove-then-add keeps repeated calls from registering the view model twice.
        lifecycle.removeObserver(viewModel as LifecycleObserver)
        lifecycle.addObserver(viewModel as LifecycleObserver)
        viewModel.multiStateActionEvent.removeObserver(multiStateActionObserver)
        viewModel.multiStateActionEvent.observe(this, multiStateActionObserver)
    }


    override fun showMultiStateLoading() {
        getMultiStateView().showMultiStateLoading()
    }


    override fun hideMultiStateLoading() {
        getMultiStateView().hideMultiStateLoading()
    }

    override fun showMultiStateText(text: String) {
        getMultiStateView().showMultiStateText(text)
    }

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
        getMultiStateView().showMultiStateText(text, onClick)
    }

    override fun hideMultiState() {
        getMultiStateView().hideMultiState()
    }

    /**
     * Get the multi state view to call the method in [PigMultiState]
     */
    protected abstract fun getMultiStateView(): PigMultiState
}
