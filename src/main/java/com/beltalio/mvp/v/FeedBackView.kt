/*
 * No-argument callback for sent feedback, plus AuthView's expiry and error callbacks.
 */
package com.beltalio.mvp.v

/**
 * <p>反馈相关接口</p>
 * */
interface FeedBackView:AuthView{
    fun onFeedBackSend()
}
