package com.beltalio.event

/**
 * A stateless class; the tests post an instance on the default EventBus.
 */
class LogoutEvent
