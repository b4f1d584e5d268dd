/*
 * Short alias for the common-library AppManager, distinct from the same-named interface.
 */
package halo.android.frame.support

typealias AM = halo.common.android.content.AppManager
