/*
 * Wraps each search-text CharSequence as a one-item Observable of its String value, for the search
 * box's switchMap.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment

import io.reactivex.Observable

object SearchTextMapper : io.reactivex.functions.Function<CharSequence,Observable<String>> {
    override fun apply(t: CharSequence): Observable<String> {
        return Observable.just(t.toString())
    }

}
