/*
 * A stateless singleton object, so every reference is one shared instance.
 */
package com.beltalio.event

object DestroyLoginActivity
