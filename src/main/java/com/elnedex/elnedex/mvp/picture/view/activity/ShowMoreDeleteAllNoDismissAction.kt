/*
 * Asks the presenter to delete all pictures for the dialog data's union id and leaves the dialog
 * open.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

/**
 * 同 ShowMoreDeleteAllAction，但是不dismiss对话框
 */
internal class ShowMoreDeleteAllNoDismissAction(private val action: ShowMoreDialogAction) : () -> Unit {

    override fun invoke() {
        action.activity.mPresenter.deleteAllPicture(action.data.unionId ?: "")
    }

}
