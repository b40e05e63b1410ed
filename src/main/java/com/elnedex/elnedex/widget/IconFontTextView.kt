/*
 * A TextView whose typeface is the font in the iconfont.ttf asset, shared by all instances through
 * a synchronized cache that loads the font on first use.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class IconFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {


    init {
        init(context)
    }

    private fun init(context: Context) {
        typeface = IconFontTypeFace.getTypeface(context)
    }

    object IconFontTypeFace {

        private var ttfTypeface: Typeface? = null

        @Synchronized
        fun getTypeface(context: Context): Typeface? {
            if (ttfTypeface == null) {
                // If loading fails, the exception is ignored and null is returned, so the view
                // gets a null typeface; the cache stays empty and the next call tries again.
                try {
                    ttfTypeface = Typeface.createFromAsset(
                        context.assets,
                        "iconfont.ttf"
                    )
                } catch (e: Exception) {

                }
            }
            return ttfTypeface
        }

        @Synchronized
        fun clearTypeface() {
            // The next getTypeface call reloads the font from assets; views that already received
            // the old typeface keep it.
            ttfTypeface = null
        }
    }

}
