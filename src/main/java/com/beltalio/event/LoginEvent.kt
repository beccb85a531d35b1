package com.beltalio.event

/**
 * An empty class with no state; only its type tells instances apart.
 */
class LoginEvent
