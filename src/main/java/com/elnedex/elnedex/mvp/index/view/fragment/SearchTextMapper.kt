/*
 * Turns each search CharSequence into a one-item Observable of its String, for the fragment's
 * switchMap.
 */
package com.elnedex.elnedex.mvp.index.view.fragment

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object SearchTextMapper:Function<CharSequence, ObservableSource<String>> {
    override fun apply(t: CharSequence): ObservableSource<String> {
        return Observable.just(t.toString())
    }

}
