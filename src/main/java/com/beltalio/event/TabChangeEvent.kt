package com.beltalio.event

/**
 * Carries one integer tab index, fixed when the instance is built.
 */
class TabChangeEvent(val tabIndex: Int)
