/*
 * Declares an empty singleton object in the entrance package.
 */
package ucux.mdl.personal.ui.entrance

object EntranceSupport
