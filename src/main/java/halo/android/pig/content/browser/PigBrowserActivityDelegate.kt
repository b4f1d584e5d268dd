/*
 * Declares an empty class with no members or behaviour.
 */
package halo.android.pig.content.browser

class PigBrowserActivityDelegate
