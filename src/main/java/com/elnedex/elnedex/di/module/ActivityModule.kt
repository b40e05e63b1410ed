package com.elnedex.elnedex.di.module

import android.app.Activity

import dagger.Module

/**
 * The activity an ActivityComponent is built for.
 */
@Module
class ActivityModule(private val mActivity: Activity)
