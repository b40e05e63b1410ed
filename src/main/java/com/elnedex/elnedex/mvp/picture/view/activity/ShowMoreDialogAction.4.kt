package com.elnedex.elnedex.mvp.picture.view.activity

import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

internal class ShowMoreDialogAction(
    private val activity: PoVideoListActivity,
    private val data: BasePictureBean
) : () -> Unit {
    override fun invoke() {
        // mType values other than 1 and 2 show no dialog.
        when (activity.mType) {
            1 -> {
                // The dialog is stored on the activity so its own callback can dismiss it after
                // deleting.
                activity.mDialogCommonThree = CommonBottomDialog(activity, R.layout.dialog_delete_picture, {
                    //删除图片
                    activity.mPresenter.deleteAllPicture(data.unionId ?: "")
                    activity.mDialogCommonThree?.dismiss()
                })

                activity.mDialogCommonThree?.show()
            }
            2 -> {
                // The first callback removes the picture from the current folder only. The second
                // deletes it everywhere.
                activity.mDialogCommonTwo = BottomTwoTypeDialog(activity, R.layout.dialog_favorites_delete_picture, {
                    //删除图片
                    activity.mPresenter.deletePictureInFavorites(data.unionId ?: "", activity.mFolderId)

                }, {
                    //删除图片
                    activity.mPresenter.deleteAllPicture(data.unionId ?: "")
                })

                activity.mDialogCommonTwo?.show()
            }
        }
    }
}
