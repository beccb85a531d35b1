package com.beltalio.event

/**
 * Carries one integer index, fixed when the instance is built.
 */
class IndexEvent(val index: Int)
