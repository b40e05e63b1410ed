/*
 * Runs video downloads as an RxJava Function inside the presenter's Flowable map step.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import android.app.Activity

import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.utils.PhotoUtils

import io.reactivex.functions.Function

internal class VideoDownloadMapper(private val activity: Activity) : Function<ArrayList<String>, Any> {

    @Throws(Exception::class)
    override fun apply(urlList: ArrayList<String>): Any {
        for (url in urlList) {
            PhotoUtils.downLoadVideo(activity as BaseActivity, url)
        }
        // Returns Unit because RxJava 2 does not allow null emissions.
        return Unit
    }
}
