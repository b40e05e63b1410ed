/*
 * Turns ApiModule.provideApiService into a Provider. get goes through provideInstance, which pulls
 * a Retrofit from its provider and hands it to the module through proxyProvideApiService.
 */
package com.elnedex.elnedex.di.module;

import com.elnedex.elnedex.network.api.ApiService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds no cached value. Each get() calls the module again, and sharing comes only from the
 * DoubleCheck wrapper added by the component.
 */
public final class ApiModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final ApiModule module;

  /**
   * Asked once for each get(). Whether that yields a shared Retrofit depends on the provider
   * passed in.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static ApiService provideInstance(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return proxyProvideApiService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideApiServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideApiServiceFactory(module, retrofitProvider);
  }

  public static ApiService proxyProvideApiService(ApiModule instance, Retrofit retrofit) {
    // A null from the module becomes a NullPointerException with this message, rather than a null
    // ApiService.
    return Preconditions.checkNotNull(
        instance.provideApiService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
