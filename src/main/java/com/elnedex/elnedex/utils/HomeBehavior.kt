package com.elnedex.elnedex.utils

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar behaviour that the collapsing headers build on (see FixAppBarLayoutBehavior).
 */
open class HomeBehavior : AppBarLayout.Behavior {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
