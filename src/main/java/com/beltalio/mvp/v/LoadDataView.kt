/*
 * Two list callbacks; `in T` lets a LoadDataView<Any> accept narrower types.
 */
package com.beltalio.mvp.v

interface LoadDataView<in T>:AuthView{
    fun onLoadData(datas:List<T>)
    fun onLoadMore(datas:List<T>)
}
