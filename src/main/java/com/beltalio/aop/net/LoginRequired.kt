package com.beltalio.aop.net

/**
 * 需要登录才能执行的方法，由 LoginAspect 拦截
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class LoginRequired
