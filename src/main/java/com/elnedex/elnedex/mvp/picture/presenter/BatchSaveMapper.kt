/*
 * Passes every URL in a list, one after another, to PhotoUtils.batchSave as an RxJava map step.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.utils.PhotoUtils
import io.reactivex.functions.Function

internal object BatchSaveMapper : Function<ArrayList<String>, Unit> {
    override fun apply(t: ArrayList<String>) {
        t.forEach {
            PhotoUtils.batchSave(it)
        }
    }
}
