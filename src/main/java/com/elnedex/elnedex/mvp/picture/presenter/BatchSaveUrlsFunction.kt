/*
 * Turns a list of image URLs into Unit by passing each one, in list order, to
 * PhotoUtils.batchSave, so it can serve as an RxJava map step.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.utils.PhotoUtils

import io.reactivex.functions.Function

object BatchSaveUrlsFunction : Function<ArrayList<String>, Unit> {
    override fun apply(urlList: ArrayList<String>) {
        for (url in urlList) {
            PhotoUtils.batchSave(url)
        }
    }
}
