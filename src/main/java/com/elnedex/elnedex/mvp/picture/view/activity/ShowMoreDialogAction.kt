/*
 * Opens the delete dialog that matches the activity's mType, stores it in that dialog's activity
 * field and shows it; other mType values do nothing.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

/** 按 mType 弹出对应的删除图片对话框 */
internal class ShowMoreDialogAction(
    val activity: BloggerBigDetailListActivity,
    val data: BasePictureBean
) : () -> Unit {

    /**
     * Every dialog action is built with this instance, so it can reach both activity and data.
     */
    override fun invoke() {
        when (activity.mType) {
            1 -> {
                activity.mDialogCommonThree = CommonBottomDialog(activity, R.layout.dialog_delete_picture,
                        ShowMoreDeleteAllAction(this))
                activity.mDialogCommonThree?.show()
            }
            // Type 2 offers two actions in one dialog, which is kept in a field separate from the
            // type 1 dialog.
            2 -> {
                activity.mDialogCommonTwo = BottomTwoTypeDialog(activity, R.layout.dialog_favorites_delete_picture,
                        ShowMoreDeleteFavoriteAction(this),
                        ShowMoreDeleteAllNoDismissAction(this))
                activity.mDialogCommonTwo?.show()
            }
        }
    }
}
