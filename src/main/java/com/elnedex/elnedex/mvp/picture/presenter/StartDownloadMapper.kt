/*
 * Saves each URL in order through PhotoUtils.batchSave and returns Unit; one thrown exception
 * stops the remaining saves.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.utils.PhotoUtils

import io.reactivex.functions.Function

internal class StartDownloadMapper : Function<ArrayList<String>, Any> {
    override fun apply(t: ArrayList<String>): Any {
        t.forEach {
            PhotoUtils.batchSave(it)
        }
        return Unit
    }
}
