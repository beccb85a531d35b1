/*
 * Unwraps a ResponseWrapper in the shape flatMap expects: status 0 emits data once and completes,
 * the auth-expired code fails with ExpiredException, and any other status fails with a Throwable
 * carrying errMsg; success requires non-null data, since it is read with !!.
 */
package com.beltalio.mvvm.model

import com.beltalio.exception.ExpiredException

import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Function

/**
 * Description:预处理http请求结果
 */
class ResponseFunc<T : Any> : Function<ResponseWrapper<T?>, ObservableSource<T>> {
    override fun apply(t: ResponseWrapper<T?>): ObservableSource<T> {
        return ObservableSource {
            it.onSubscribe(Disposables.empty())
            if (t.isOk()) {
                it.onNext(t.data!!)
                it.onComplete()
            } else if (t.isAuthExpired()) {
                it.onError(ExpiredException(t.errMsg))
            } else {
                it.onError(Throwable(t.errMsg))
            }
        }
    }
}
