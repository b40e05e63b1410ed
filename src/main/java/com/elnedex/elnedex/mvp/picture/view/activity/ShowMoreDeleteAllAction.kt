/*
 * Asks the presenter to delete all pictures for the dialog data's union id, then dismisses the
 * three-option dialog.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

/**
 * 删除图片并关闭对话框
 *
 * showMoreDialog: 方法中
 *
 * 请勿单独使用
 */
internal class ShowMoreDeleteAllAction(private val action: ShowMoreDialogAction) : () -> Unit {

    override fun invoke() {
        action.activity.mPresenter.deleteAllPicture(action.data.unionId ?: "")
        action.activity.mDialogCommonThree?.dismiss()
    }

}
