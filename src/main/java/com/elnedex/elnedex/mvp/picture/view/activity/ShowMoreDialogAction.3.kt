package com.elnedex.elnedex.mvp.picture.view.activity

import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog

/**
 * 更多操作：按页面类型弹出对应的删除弹窗
 */
class ShowMoreDialogAction(private val activity: PictureDetailActivity) : Function0<Unit> {
    override fun invoke() {
        // Type 1 offers delete-all, type 2 offers unfavourite or delete. Any other type does
        // nothing.
        when (activity.mType) {
            1 -> {
                // Stored on the activity so the callback below can dismiss it.
                activity.mDialogCommonThree = CommonBottomDialog(activity, R.layout.dialog_delete_picture, {
                    // A missing unionId is sent as "" rather than null.
                    activity.mPresenter.deleteAllPicture(activity.mData?.unionId ?: "")
                    activity.mDialogCommonThree?.dismiss()
                })
                activity.mDialogCommonThree?.show()
            }
            2 -> {
                activity.mDialogCommonTwo = BottomTwoTypeDialog(activity, R.layout.dialog_favorites_delete_picture, {
                    //移除收藏
                    activity.mPresenter.deletePictureInFavorites(activity.mData?.unionId ?: "", activity.mFolderId)
                }, {
                    //删除图片
                    activity.mPresenter.deletePicture(activity.mData?.unionId ?: "")
                })
                activity.mDialogCommonTwo?.show()
            }
            else -> {
            }
        }
    }
}
