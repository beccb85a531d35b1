/*
 * Pairs a host name with an ActivityLifecycleEvent so lifecycle changes can be passed around as
 * values.
 */
package com.beltalio.util

class LifecycleEvent(var hostName: String, var lifecycle: ActivityLifecycleEvent) {

    /**
     * One factory per event, each fixing the enum constant so callers supply only the host name.
     * Every call builds a new instance, and both fields stay mutable afterwards.
     */
    companion object {
        fun start(hostName: String): LifecycleEvent {
            return LifecycleEvent(hostName, ActivityLifecycleEvent.START)
        }

        fun create(hostName: String): LifecycleEvent {
            return LifecycleEvent(hostName, ActivityLifecycleEvent.CREATE)
        }

        fun resume(hostName: String): LifecycleEvent {
            return LifecycleEvent(hostName, ActivityLifecycleEvent.RESUME)
        }

        fun pause(hostName: String): LifecycleEvent {
            return LifecycleEvent(hostName, ActivityLifecycleEvent.PAUSE)
        }

        fun stop(hostName: String): LifecycleEvent {
            return LifecycleEvent(hostName, ActivityLifecycleEvent.STOP)
        }

        fun destroy(hostName: String): LifecycleEvent {
            return LifecycleEvent(hostName, ActivityLifecycleEvent.DESTROY)
        }

        fun save(hostName: String): LifecycleEvent {
            return LifecycleEvent(hostName, ActivityLifecycleEvent.SAVE)
        }

    }

}
