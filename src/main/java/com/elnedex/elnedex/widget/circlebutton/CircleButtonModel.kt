/*
 * Bundles what a circular button menu needs from one touch: the touch point and view, an IntArray
 * of button event codes, and optional picture or favorites data, each of which defaults to null.
 */
package com.elnedex.elnedex.widget.circlebutton

import android.view.View
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean

/**
 * Description: <CircleButtonModel> 圆周按钮模型
 */
data class CircleButtonModel(
    var touchX: Float,
    var touchY: Float,
    var touchView: View,
    var pictureModel: PictureModel? = null,// 图片模型
    var buttonEvents: IntArray,
    var favoritesModel: PictureFavoritesBean? = null // 收藏模型
) {
    /**
     * Picture data carried with the touch; blogId is the only nullable field here and, unlike the
     * others, cannot be reassigned.
     */
    data class PictureModel(
        var urlList: ArrayList<String>,
        var unionId: String,
        var platformId: Int,
        var position: Int,
        val blogId: String?
    )

    data class FavoritesModel(
        var urlList: ArrayList<String>,
        var unionId: String,
        var platformId: Int
    )
}
