/*
 * Once Glide has the drawable, onResourceReady sets the view's matrix through fitImageMatrix and
 * hands the displayed size to the adapter's initTagViews with its mListItem, so the tags line up
 * with the picture as shown. Both callbacks return false, so Glide still delivers the image or the
 * failure to its target as usual.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** The first page's load listener: fits the image and lays the blogger tags out over it. */
internal class PublishBigPictureRequestListener(
    private val adapter: PublishBigPicturePagerAdapter,
    private val imageView: ImageView,
    private val item: View
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        if (resource != null) {
            val scale = fitImageMatrix(imageView, resource)
            // The tag area is the drawable's size times the fit scale. For example, a 1000×2000
            // image in a 500×800 view takes the portrait branch: scale 0.5, so the tags are laid
            // out over 500×1000.
            adapter.initTagViews(adapter.mListItem.insBlogToBloggerDTOList ?: arrayListOf(),
                    (resource.intrinsicWidth * scale).toInt(), (resource.intrinsicHeight * scale).toInt(),
                    item, adapter.mListItem)
        }
        return false
    }
}
