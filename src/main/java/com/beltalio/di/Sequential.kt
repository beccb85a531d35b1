/*
 * Dagger qualifier; a second label, beside Concurrent, for same-typed bindings.
 */
package com.beltalio.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class Sequential
