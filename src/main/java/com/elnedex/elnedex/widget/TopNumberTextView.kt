/*
 * A text view that, on construction, applies a typeface loaded from an asset font file. The
 * typeface is cached in a process-wide object, so the file is read once and every instance shares
 * it. Both access methods are synchronized.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class TopNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        init(context)
    }

    object NumberTypeFace {

        private var ttfTypeface: Typeface? = null

        @Synchronized
        fun getTypeface(context: Context): Typeface? {
            // The cache stays null after a failed load, so the next call tries the asset again.
            if (ttfTypeface == null) {
                try {
                    val assetManager = context.assets
                    ttfTypeface = Typeface.createFromAsset(assetManager, "Luminari.ttf")

                } catch (e: Exception) {
                    // On failure null is returned and passed on to setTypeface.
                    return null
                }

            }
            return ttfTypeface
        }

        @Synchronized
        fun clearTypeface() {
            // The next getTypeface call will load the file again; views that already have the
            // typeface keep it.
            ttfTypeface = null
        }

    }

    /**
     * 初始化
     *
     * @param context
     */
    private fun init(context: Context) {
        setTypeface(NumberTypeFace.getTypeface(context))
    }
}
