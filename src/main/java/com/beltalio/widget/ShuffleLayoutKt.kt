@file:JvmName("ShuffleLayoutKt")

package com.beltalio.widget

/**
 * Margin in pixels that items keep from the layout edges.
 */
var EDGE = 20
/**
 * Largest drift in pixels before an item turns back.
 */
val AMPLITUDE = 6
val removalTag = Any()
