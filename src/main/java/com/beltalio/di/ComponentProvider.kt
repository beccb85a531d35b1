/*
 * Exposes a built component; covariant T lets subtype providers fill supertype slots.
 */
package com.beltalio.di

interface ComponentProvider<out T> {
    val component: T
}
