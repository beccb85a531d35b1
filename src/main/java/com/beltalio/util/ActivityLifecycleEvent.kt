/*
 * Seven constants naming activity lifecycle stages; ordinals follow this listing.
 */
package com.beltalio.util

enum class ActivityLifecycleEvent {
    START, CREATE, RESUME, PAUSE, STOP,
    DESTROY, SAVE
}
