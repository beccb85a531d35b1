/*
 * Declares the news repository contract: fetch a news list before a date.
 */
package com.beltalio.repository

import com.beltalio.mvvm.model.entity.News

import io.reactivex.Observable

interface INewsRepository {

    fun fetchNewsBefore(date: String): Observable<List<News>>
}
