/*
 * Pairs a backend-specific device object, held as Any, with a mutable display name.
 */
package ucux.mdl.media.post.screencast

data class ScreenCastServiceInfo(val data: Any, var name: String?)
