/*
 * Singleton root graph built from ApiModule; getRetrofitHelper exposes RetrofitHelper to the
 * components that depend on it.
 */
package com.elnedex.elnedex.di.component

import com.elnedex.elnedex.di.module.ApiModule
import com.elnedex.elnedex.network.helper.RetrofitHelper

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ApiModule::class])
interface ApiComponent {
    fun getRetrofitHelper(): RetrofitHelper
}
