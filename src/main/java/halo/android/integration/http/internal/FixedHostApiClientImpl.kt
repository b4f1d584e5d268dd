/*
 * Returns the constructor's call adapter factory and runs init in the constructor, so overridden
 * hooks run before subclass fields are set.
 */
package halo.android.integration.http.internal

import retrofit2.CallAdapter

open class FixedHostApiClientImpl : ApiClientInternal {

    private val callAdapter: CallAdapter.Factory

    constructor(baseUrl: String, callAdapter: CallAdapter.Factory) : super(baseUrl) {
        this.callAdapter = callAdapter
        init()
    }

    override fun createCallAdapterFactory(): CallAdapter.Factory {
        return callAdapter
    }
}
