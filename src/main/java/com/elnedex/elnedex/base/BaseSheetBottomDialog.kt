package com.elnedex.elnedex.base

import android.content.Context

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet dialog that opens at peekHeight pixels.
 */
open class BaseSheetBottomDialog(context: Context, private val peekHeight: Int) : BottomSheetDialog(context) {

    override fun onStart() {
        super.onStart()
        behavior.peekHeight = peekHeight
    }
}
