package com.elnedex.elnedex.mvp.picture.view.activity

import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

/**
 * showMoreDialog() 中按页面类型弹出删除对话框
 */
internal class ShowMoreDialogAction(val activity: BrandBigDetailListActivity, val data: BasePictureBean) : () -> Unit {

    override fun invoke() {
        // Type 1 offers a single delete, and type 2 offers removal from the folder or full
        // deletion. Any other mType shows nothing.
        when (activity.mType) {
            1 -> {
                // Stored on the activity so that ShowMoreDeleteAllAction can dismiss it.
                activity.mDialogCommonThree = CommonBottomDialog(activity,
                        R.layout.dialog_delete_picture,
                        ShowMoreDeleteAllAction(this))
                activity.mDialogCommonThree?.show()
            }
            2 -> {
                activity.mDialogCommonTwo = BottomTwoTypeDialog(activity,
                        R.layout.dialog_favorites_delete_picture,
                        ShowMoreDeleteFavoriteAction(this),
                        ShowMoreDeleteAllNoDismissAction(this))
                activity.mDialogCommonTwo?.show()
            }
        }
    }

}
