/*
 * Dagger scope; bindings marked with it are single per component instance.
 */
package com.beltalio.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class ActivityScope
