/*
 * Bottom sheet dialog that passes the activity and peek height to its base class and keeps the
 * activity in mActivity; onCreate adds nothing to the base.
 */
package com.elnedex.elnedex.mvp.photo.view.dialog

import android.app.Activity
import android.os.Bundle
import com.elnedex.elnedex.base.BaseSheetBottomDialog

class SearchPictureBottomDialog(activity: Activity, peekHeight: Int) : BaseSheetBottomDialog(activity, peekHeight) {

    var mActivity = activity


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }
}
