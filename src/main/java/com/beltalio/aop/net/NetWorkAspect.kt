/*
 * Around advice for NetWorkRequired methods: the body runs only while NetWorkViewModel.connected
 * reads true; otherwise a network-error toast is shown and the call is dropped without running.
 */
package com.beltalio.aop.net

import com.beltalio.R
import com.beltalio.mvvm.viewmodel.NetWorkViewModel
import com.beltalio.util.Toasty
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect

@Aspect
class NetWorkAspect {

    private val TAG = "NetWorkAspectEx"

    @Around("execution(@com.beltalio.aop.net.NetWorkRequired  * *(..))")
    @Throws(Throwable::class)
    fun networkRequired(proceedingJoinPoint: ProceedingJoinPoint) {

        if (NetWorkViewModel.connected.get()) {
            proceedingJoinPoint.proceed()
        } else {
            Toasty.message(R.string.network_error_serious_hint)
        }
    }
}
