/*
 * Empty interface with no members, so any class may implement it.
 */
package ucux.impl.sws

interface PreparationPkgItem
