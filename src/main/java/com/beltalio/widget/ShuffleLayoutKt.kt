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
/**
 * Random spots drawn for an item before ShuffleLayout takes one that is too close.
 */
const val MAX_TRIES = 500
val removalTag = Any()
