/*
 * Implemented by ApiCreator, where clearApi discards the cached service.
 */
package ucux.frame.network

interface ApiHolder {
    fun clearApi()
}
