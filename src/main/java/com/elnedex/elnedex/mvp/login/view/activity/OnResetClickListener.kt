/*
 * Declares a single-callback interface for reset clicks.
 */
package com.elnedex.elnedex.mvp.login.view.activity

interface OnResetClickListener {
    fun onReset()
}
