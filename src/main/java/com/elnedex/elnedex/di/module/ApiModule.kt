/*
 * Builds the network stack in steps: each provider's result feeds the next, from the builder and
 * the client to Retrofit, then ApiService, then RetrofitHelper.
 */
package com.elnedex.elnedex.di.module

import com.elnedex.elnedex.network.api.ApiService
import com.elnedex.elnedex.network.api.HttpUrl
import com.elnedex.elnedex.network.helper.OkHttpHelper
import com.elnedex.elnedex.network.helper.RetrofitHelper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络请求注入: Retrofit on HttpUrl.baseUrl with OkHttpHelper's client, the ApiService and the
 * RetrofitHelper built on it.
 */
@Module
class ApiModule {

    @Singleton
    @Provides
    fun provideRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient = OkHttpHelper.okHttpClient

    @Singleton
    @Provides
    fun provideAppRetrofit(builder: Retrofit.Builder, client: OkHttpClient): Retrofit =
        builder.baseUrl(HttpUrl.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * Retrofit creates the service from the annotations on the ApiService interface.
     */
    @Singleton
    @Provides
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    @Singleton
    @Provides
    fun provideRetrofitHelper(apiService: ApiService): RetrofitHelper = RetrofitHelper(apiService)
}
