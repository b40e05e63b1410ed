package com.elnedex.elnedex.mvp.picture.view.adapter

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Fits the first page's image into its view and lays the blogger tags out over the displayed
 * image size.
 */
internal class ImageLoadListener(
    private val adapter: FavoritesPicturePagerAdapter,
    private val img: ImageView,
    private val itemView: View
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        if (resource != null) {
            val scale = fitImageMatrix(img, resource)
            adapter.initTagViews(adapter.mListItem.insBlogToBloggerDTOList ?: arrayListOf(),
                    (resource.intrinsicWidth * scale).toInt(), (resource.intrinsicHeight * scale).toInt(),
                    itemView, adapter.mListItem)
        }
        return false
    }
}

/**
 * Sets the image matrix by hand: an image smaller than the view both ways is centred unscaled, a
 * portrait or square one is fitted to the view's width, a landscape one to its height. Returns
 * the scale.
 */
internal fun fitImageMatrix(iv: ImageView, resource: Drawable): Float {
    val vw = iv.width.toFloat()
    val vh = iv.height.toFloat()
    val iw = resource.intrinsicWidth.toFloat()
    val ih = resource.intrinsicHeight.toFloat()
    val scale: Float
    val dx: Float
    val dy: Float
    if (iw < vw && ih < vh) {
        scale = 1.0f
        dx = (vw - iw) * 0.5f + 0.5f
        dy = (vh - ih) * 0.5f + 0.5f
    } else if (iw <= ih) {
        scale = vw / iw
        dx = 0.5f
        dy = 0.5f
    } else {
        scale = vh / ih
        dx = 0.5f
        dy = 0.5f
    }
    val matrix = Matrix()
    matrix.setScale(scale, scale)
    matrix.postTranslate(dx, dy)
    iv.imageMatrix = matrix
    return scale
}
