/*
 * Builds the network object graph behind ApiComponent. Each ApiModule provides method is wrapped
 * in a Dagger DoubleCheck provider, so each object is created at most once per component and then
 * reused. Retrofit.Builder and OkHttpClient feed Retrofit, Retrofit feeds ApiService, and
 * ApiService feeds the RetrofitHelper that getRetrofitHelper returns. The factories only store
 * their inputs, so nothing is built until the first getRetrofitHelper call.
 */
package com.elnedex.elnedex.di.component;

import com.elnedex.elnedex.di.module.ApiModule;
import com.elnedex.elnedex.di.module.ApiModule_ProvideApiServiceFactory;
import com.elnedex.elnedex.di.module.ApiModule_ProvideAppRetrofitFactory;
import com.elnedex.elnedex.di.module.ApiModule_ProvideOkHttpClientFactory;
import com.elnedex.elnedex.di.module.ApiModule_ProvideRetrofitBuilderFactory;
import com.elnedex.elnedex.di.module.ApiModule_ProvideRetrofitHelperFactory;
import com.elnedex.elnedex.network.api.ApiService;
import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApiComponent implements ApiComponent {
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideAppRetrofitProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<RetrofitHelper> provideRetrofitHelperProvider;

  private DaggerApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ApiComponent create() {
    return new Builder().build();
  }

  /**
   * The order of assignments matters: each provider must be set before it is passed to a later
   * factory, otherwise that factory would capture a null field.
   */
  private void initialize(final Builder builder) {

    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitBuilderFactory.create(builder.apiModule));

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            ApiModule_ProvideOkHttpClientFactory.create(builder.apiModule));

    this.provideAppRetrofitProvider =
        DoubleCheck.provider(
            ApiModule_ProvideAppRetrofitFactory.create(
                builder.apiModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

    this.provideApiServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideApiServiceFactory.create(
                builder.apiModule, provideAppRetrofitProvider));

    this.provideRetrofitHelperProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitHelperFactory.create(
                builder.apiModule, provideApiServiceProvider));
  }

  @Override
  public RetrofitHelper getRetrofitHelper() {
    // The first call builds the whole chain; later calls on the same component return the same
    // RetrofitHelper, while each component made by create() holds its own instances.
    return provideRetrofitHelperProvider.get();
  }

  public static final class Builder {
    private ApiModule apiModule;

    private Builder() {}

    /**
     * Setting apiModule is optional: with none given, a default ApiModule is created, so create()
     * and builder().build() produce the same graph.
     */
    public ApiComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerApiComponent(this);
    }

    public Builder apiModule(ApiModule apiModule) {
      // Passing null fails at once with a NullPointerException instead of falling back to the
      // default module.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
