/*
 * Joins refresh and load-more views under one element type.
 */
package ucux.app.dns.base

interface RefreshLoadView<T> :RefreshView<T>, LoadView<T> {

}
