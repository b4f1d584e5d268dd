/*
 * Untyped SingleLiveEvent, fired with call() for events carrying no data.
 */
package andmy.pig.mvvm

class SingleEvent : SingleLiveEvent<Any?>()
