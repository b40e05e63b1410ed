/*
 * Declares a single no-argument onRefresh callback for implementers to refresh on request.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

interface OnFollowFragmentRefresh {
    fun onRefresh()
}
