/*
 * Registration contract between a back-press host and the observers it consults before its own
 * handling.
 */
package halo.android.pig.app

/**
 * 处理返回键并分发给[PigBackPressedObserver]的宿主（如activity）
 */
interface PigBackPressedHandler {

    fun addBackPressedObserver(observer: PigBackPressedObserver)

    fun removeBackPressedObserver(observer: PigBackPressedObserver)
}
