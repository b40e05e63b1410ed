/*
 * Shows a bottom delete dialog for one picture, choosing its layout and actions by the activity's
 * mType. With mType 1, a single confirm calls deleteAllPicture. With mType 2, the user can remove
 * the picture from the current favorites folder or call deleteAllPicture. Any other mType shows
 * nothing.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

internal class MoreDialogCallback(private val activity: FavoritesPictureDetailListActivity, private val pictureData: BasePictureBean) : () -> Unit {
    override fun invoke() {
        when (activity.mType) {
            1 -> {
                activity.mDialogCommonThree = CommonBottomDialog(activity, R.layout.dialog_delete_picture, {
                    // A null unionId is sent to the presenter as an empty string rather than
                    // skipping the call.
                    activity.mPresenter.deleteAllPicture(pictureData.unionId ?: "")
                    // Only this branch dismisses its dialog inside the callback; the type-2
                    // actions do not call dismiss here.
                    activity.mDialogCommonThree?.dismiss()
                })
                activity.mDialogCommonThree?.show()
            }
            2 -> {
                activity.mDialogCommonTwo = BottomTwoTypeDialog(activity
                        , R.layout.dialog_favorites_delete_picture, {
                    // The first action removes the picture only from folder mFolderId, while the
                    // second calls deleteAllPicture.
                    activity.mPresenter.deletePictureInFavorites(pictureData.unionId
                            ?: "", activity.mFolderId)
                }, {
                    activity.mPresenter.deleteAllPicture(pictureData.unionId ?: "")
                })
                activity.mDialogCommonTwo?.show()
            }
        }
    }

}
