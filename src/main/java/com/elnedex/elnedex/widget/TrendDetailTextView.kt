/*
 * Gives this text view a font loaded from the app's assets, cached once for the whole process and
 * shared by every instance.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TrendDetailTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {


    init {
        init(context)
    }

    //进行字体配置
    private fun init(context: Context) {
        this.typeface = NumberTypeFace.getTypeface(context)
    }

    //字体获取工具
    object NumberTypeFace {

        private var ttfTypeface: Typeface? = null

        @Synchronized
        fun getTypeface(context: Context): Typeface? {
            // A failed load leaves the cache null, so each later call tries the asset again and
            // returns null until one succeeds.
            if (ttfTypeface == null) {
                try {
                    ttfTypeface = Typeface
                        .createFromAsset(context.assets, "SourceHanSerifCN-SemiBold.otf")
                } catch (e: Exception) {
                }

            }

            return ttfTypeface
        }

        @Synchronized
        fun clearTypeface() {
            // The next getTypeface call reloads the font from assets.
            ttfTypeface = null
        }

    }


}
