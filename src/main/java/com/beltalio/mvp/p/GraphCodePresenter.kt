/*
 * Fetches a graphic code image for one of four flows, each named by a fixed type string sent along
 * with the seed. Each method decodes the response body stream into a Bitmap and hands it to
 * graphView.onGraphCodeLoad, sending errors to onError. graphView must be assigned before any
 * fetch. The four methods differ only in the type string, and the register variant also passes an
 * empty completion handler.
 */
package com.beltalio.mvp.p

import android.graphics.BitmapFactory

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.GraphView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.util.androidSchedule

import javax.inject.Inject

@ActivityScope
class GraphCodePresenter @Inject constructor(var restApi: RestApi) {

    lateinit var graphView: GraphView

    /**
     * random goes in the same argument position that the other methods fill with seed.
     */
    fun getRegisterGraphCode(random: String) {
        restApi.getGraphCode(random, "app_reg").androidSchedule()
                .subscribe({
                    // BitmapFactory.decodeStream returns null when the bytes cannot be decoded as
                    // an image, so onGraphCodeLoad can receive null.
                    body ->
                    val bitmap = BitmapFactory.decodeStream(body.byteStream())
                    graphView.onGraphCodeLoad(bitmap)
                }, {
                    graphView.onError(it)
                }, {

                })
    }

    fun getFindGraphCode(seed: String) {
        restApi.getGraphCode(seed, "app_findpwd").androidSchedule()
                .subscribe({
                    body ->
                    val bitmap = BitmapFactory.decodeStream(body.byteStream())
                    graphView.onGraphCodeLoad(bitmap)
                }, {
                    graphView.onError(it)
                })
    }

    fun getChangeGraphCode(seed: String) {
        restApi.getGraphCode(seed, "app_changepwd").androidSchedule()
                .subscribe({
                    body ->
                    val bitmap = BitmapFactory.decodeStream(body.byteStream())
                    graphView.onGraphCodeLoad(bitmap)
                }, {
                    graphView.onError(it)
                })
    }

    fun getBindGraphCode(seed: String) {
        restApi.getGraphCode(seed, "app_bind").androidSchedule()
                .subscribe({
                    body ->
                    val bitmap = BitmapFactory.decodeStream(body.byteStream())
                    graphView.onGraphCodeLoad(bitmap)
                }, {
                    graphView.onError(it)
                })
    }
}
