/*
 * Carries a single non-null url that cannot be reassigned.
 */
package com.beltalio.event

class AvatarEvent(val url: String)
