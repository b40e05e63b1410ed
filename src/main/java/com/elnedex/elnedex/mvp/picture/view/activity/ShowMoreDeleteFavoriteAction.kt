/*
 * Asks the presenter to remove one picture, by the dialog data's union id, from the activity's
 * current favorites folder.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

/**
 * 从收藏夹中删除单图
 *
 * showMoreDialog: 方法中
 *
 * 请勿单独使用
 */
internal class ShowMoreDeleteFavoriteAction(private val action: ShowMoreDialogAction) : () -> Unit {

    override fun invoke() {
        action.activity.mPresenter.deletePictureInFavorites(action.data.unionId
                ?: "", action.activity.mFolderId)
    }

}
