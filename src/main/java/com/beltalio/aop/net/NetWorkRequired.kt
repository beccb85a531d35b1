/*
 * Marks functions whose execution NetWorkAspect guards behind a connectivity check.
 */
package com.beltalio.aop.net

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class NetWorkRequired
