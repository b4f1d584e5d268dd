/*
 * Timer contract: read elapsed time, or print it under a tag.
 */
package com.fenrovio.monitor

interface TimeMonitor {

    fun elapsedTime(): Long

    fun printElapsedTime(tag: String)
}
