package com.beltalio.event

/**
 * An empty class with no fields; an instance carries only its type.
 */
class RefreshEnergyEvent
