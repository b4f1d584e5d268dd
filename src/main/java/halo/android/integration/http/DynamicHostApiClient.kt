/*
 * Extends ApiClient with setHost, which accepts a nullable host.
 */
package halo.android.integration.http

interface DynamicHostApiClient : ApiClient {

    fun setHost(host: String?)
}
