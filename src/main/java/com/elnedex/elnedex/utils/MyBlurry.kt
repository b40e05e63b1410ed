package com.elnedex.elnedex.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import jp.wasabeef.glide.transformations.internal.FastBlur

/**
 * Lays a blurred copy of a picture over a screen: `MyBlurry.with(context).radius(20).sampling(2)
 * .animate(300).onto(parent, bitmap)`. [Composer.blurredView] is the view that shows it, so the
 * caller can fade it later.
 */
object MyBlurry {

    fun with(context: Context): Composer = Composer(context)

    class Composer(context: Context) {
        /** The view that shows the blurred picture once [onto] has run. */
        val blurredView: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        private var radius = 25
        private var sampling = 1
        private var duration = 0L

        /** The blur radius, in pixels of the sampled picture. */
        fun radius(radius: Int) = apply { this.radius = radius }

        /** The picture is shrunk by this factor before it is blurred. */
        fun sampling(sampling: Int) = apply { this.sampling = sampling }

        /** The blur fades in over this many ms. */
        fun animate(duration: Int) = apply { this.duration = duration.toLong() }

        /** Blurs [bitmap] and shows it over the whole of [parent]; a null bitmap shows nothing. */
        fun onto(parent: ViewGroup, bitmap: Bitmap?) {
            if (bitmap == null) return
            val width = (bitmap.width / sampling).coerceAtLeast(1)
            val height = (bitmap.height / sampling).coerceAtLeast(1)
            val sampled = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true)
            blurredView.setImageBitmap(FastBlur.blur(sampled, radius, true))
            (blurredView.parent as? ViewGroup)?.removeView(blurredView)
            parent.addView(blurredView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (duration > 0) AnimationUtil.setAlphaShowAnimation(blurredView, duration, 0f)
        }
    }
}
