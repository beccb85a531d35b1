/*
 * Dagger qualifier for telling apart same-typed bindings at provider methods and parameters.
 */
package com.beltalio.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class Concurrent
