/*
 * Implements the news repository contract. Each fetchNewsBefore call returns a cold Observable
 * built with Observable.create, whose subscribe block is empty.
 */
package com.beltalio.repository

import com.beltalio.mvvm.model.entity.News

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class NewsRepository : INewsRepository {
    override fun fetchNewsBefore(date: String): Observable<List<News>> {
        return Observable.create(ObservableOnSubscribe<List<News>> { _ ->
        })
    }
}
