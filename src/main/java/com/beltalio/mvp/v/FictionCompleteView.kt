/*
 * Success callback carrying a String for a fiction time post, plus AuthView's callbacks.
 */
package com.beltalio.mvp.v

/**
 * @apiNote 小说完结投票接口
 */
interface FictionCompleteView : AuthView {
    fun onFictionTimePostSuccess(s: String)
}
