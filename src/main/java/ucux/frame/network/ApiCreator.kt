/*
 * Lazily builds one cls service through ApiClient on first read; clearApi drops it, so the next
 * read builds it again.
 */
package ucux.frame.network

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ApiCreator<T>(val cls: Class<T>) : ReadOnlyProperty<Any?, T>,
        ApiHolder {
    @Volatile
    private var _service: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (_service == null) {
            // The lock is the class object, which every ApiCreator instance shares.
            synchronized(ApiCreator::class.java) {
                if (_service == null)
                    _service = ApiClient.getInstance().createApiService(cls, this)
            }
        }
        return _service!!
    }

    override fun clearApi() {
        synchronized(ApiCreator::class.java) { _service = null }
    }
}
