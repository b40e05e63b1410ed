/*
 * Supplies a RetrofitHelper by asking its ApiService provider for a service and passing that to
 * ApiModule.provideRetrofitHelper. get() and the static provideInstance take the same path, and
 * proxyProvideRetrofitHelper is the one place that calls the module and enforces a non-null
 * result.
 */
package com.elnedex.elnedex.di.module;

import com.elnedex.elnedex.network.api.ApiService;
import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final ApiModule module;

  private final Provider<ApiService> apiServiceProvider;

  public ApiModule_ProvideRetrofitHelperFactory(
      ApiModule module, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    // Each call asks the ApiService provider again and calls the module again; reuse only comes
    // from wrapping, as DaggerApiComponent does with DoubleCheck.
    return provideInstance(module, apiServiceProvider);
  }

  public static RetrofitHelper provideInstance(
      ApiModule module, Provider<ApiService> apiServiceProvider) {
    return proxyProvideRetrofitHelper(module, apiServiceProvider.get());
  }

  public static ApiModule_ProvideRetrofitHelperFactory create(
      ApiModule module, Provider<ApiService> apiServiceProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, apiServiceProvider);
  }

  public static RetrofitHelper proxyProvideRetrofitHelper(ApiModule instance, ApiService apiService) {
    // A null from provideRetrofitHelper throws NullPointerException with this message rather than
    // reaching callers.
    return Preconditions.checkNotNull(
        instance.provideRetrofitHelper(apiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
