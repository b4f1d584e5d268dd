package halo.android.pig.app

/**
 * 返回键事件的旁观者（如fragment），可拦截宿主的返回键处理
 */
interface PigBackPressedObserver {

    /**
     * @return true 表示已处理，宿主不再继续处理返回键
     */
    fun onBackPressedIntercept(handler: PigBackPressedHandler): Boolean
}
