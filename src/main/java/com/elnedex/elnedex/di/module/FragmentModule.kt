package com.elnedex.elnedex.di.module

import androidx.fragment.app.Fragment

import dagger.Module

/**
 * The fragment a FragmentComponent is built for.
 */
@Module
class FragmentModule(private val mFragment: Fragment)
