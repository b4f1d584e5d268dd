/*
 * Property delegate that lazily creates a Retrofit service for clz. It recreates the service when
 * ApiClient's base url no longer matches the url it was built with.
 */
package ucux.core.content.net.client

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ApiCreator< T>(val clz:Class< T>):ReadOnlyProperty<Any?,T>{

    private fun checkServiceValidation(){
        if(ApiClient.baseUrl != _url){
            _service = null
        }
    }
    @Volatile
    private var _service: T? = null
    private var _url: String? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        checkServiceValidation()
        if (_service == null) {
            // The lock is the class object, so all ApiCreator instances share one monitor. The
            // second null check stops racing callers from each creating a service.
            synchronized(ApiCreator::class.java) {
                if (_service == null) {
                    _url = ApiClient.baseUrl
                    _service = ApiClient.retrofit.create(clz)
                }
            }
        }
        return _service!!
    }

}
