/*
 * Base activity for the MVVM layer. On creation it gets the view model whose class is the first
 * type argument of the direct superclass. It then observes the model's lifecycle and carries out
 * the UI events it emits: finish, back, start activity, toast and context actions. Activity
 * results are forwarded to the model, and back presses go first to registered observers.
 */
package halo.android.pig.app

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import halo.android.pig.mvvm.NotifyOnceActionEvent
import halo.android.pig.mvvm.PigViewModel

import java.lang.reflect.ParameterizedType

/**
 * MVVM的Activity基类：创建时按泛型参数获取[viewModel]，让它感知生命周期并响应它发出的界面事件；
 * 返回键先分发给已注册的[PigBackPressedObserver]（如[PigFragment]）。
 */
abstract class PigActivity<VM : PigViewModel> : AppCompatActivity(), PigBackPressedHandler {

    protected open lateinit var viewModel: VM

    private val mBackPressedObservers = ArrayList<PigBackPressedObserver>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        // ViewModelProviders keeps the instance across configuration changes, so a recreated
        // activity gets the same view model.
        viewModel = ViewModelProviders.of(this)[getViewModelClass()]
        registerViewModelEvent()
    }

    /**
     * Get generic view model [Class] template.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun getViewModelClass(): Class<VM> {
        // 取直接父类的第一个泛型参数；子类自身不带泛型时退回PigViewModel
        val superClass = javaClass.genericSuperclass
        // Example: for A : PigActivity<LoginVM>() this gives LoginVM. A generic subclass that
        // passes a type variable through fails the cast with ClassCastException, so such a class
        // has to override this method.
        return (when (superClass) {
            is ParameterizedType -> superClass.actualTypeArguments[0]
            else -> PigViewModel::class.java
        }) as Class<VM>
    }

    /**
     * Register the listener of [PigViewModel].
     */
    protected open fun registerViewModelEvent() {
        // Removed first, so a repeated call leaves a single registration.
        lifecycle.removeObserver(viewModel)
        lifecycle.addObserver(viewModel)
        val uiEvent = viewModel.uiEvent
        NotifyOnceActionEvent.observe(uiEvent.finishEvent, this, Observer {
            finish()
        })
        NotifyOnceActionEvent.observe(uiEvent.backPressedEvent, this, Observer {
            onBackPressed()
        })
        uiEvent.startActivityEvent.observe(this, Observer {
            // Null values are skipped, so an empty event starts nothing.
            it ?: return@Observer
            startActivity(it)
        })
        uiEvent.startActivityForResultEvent.observe(this, Observer {
            it ?: return@Observer
            startActivityForResult(it.first, it.second)
        })
        uiEvent.toastEvent.observe(this, Observer {
            // A null message shows an empty toast instead of being skipped.
            Toast.makeText(this, it.orEmpty(), Toast.LENGTH_SHORT).show()
        })
        uiEvent.contextActionEvent.observe(this, Observer { contextEvent ->
            contextEvent?.onContextEvent(this)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super, so fragments see the result before the view model does.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun addBackPressedObserver(observer: PigBackPressedObserver) {
        if (!mBackPressedObservers.contains(observer)) mBackPressedObservers.add(observer)
    }

    override fun removeBackPressedObserver(observer: PigBackPressedObserver) {
        mBackPressedObservers.remove(observer)
    }

    override fun onBackPressed() {
        // 后注册的先处理
        for (observer in mBackPressedObservers.reversed()) {
            // The first observer that returns true stops the loop, and the activity does not go
            // back.
            if (observer.onBackPressedIntercept(this)) return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Caught so destruction goes on, for example when viewModel was never initialised because
        // onCreate failed early.
        try {
            lifecycle.removeObserver(viewModel)
            viewModel.removeObservers(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
