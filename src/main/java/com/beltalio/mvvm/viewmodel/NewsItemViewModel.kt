/*
 * Binds one News entry to a list item: the constructor copies its title, image and share URL into
 * observable fields for data binding, and a click opens that URL in WebViewActivity.
 */
package com.beltalio.mvvm.viewmodel

import android.databinding.ObservableField
import android.view.View

import com.beltalio.aop.net.NetWorkRequired
import com.beltalio.mvvm.model.entity.News
import com.beltalio.ui.WebViewActivity

class NewsItemViewModel(news: News){

    val title: ObservableField<String> = ObservableField()
    val image: ObservableField<String> = ObservableField()
    val url: ObservableField<String> = ObservableField()

    init {
        title.set(news.title)
        image.set(news.image)
        url.set(news.shareUrl)
    }

    /**
     * The !! below requires that news.shareUrl was non-null when init copied it.
     */
    @NetWorkRequired
    fun onItemClick(view: View) {
        WebViewActivity.load(view.context, url.get()!!)
    }

}
