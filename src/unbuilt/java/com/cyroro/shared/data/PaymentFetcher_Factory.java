/*
 * Dagger factory that creates PaymentFetcher objects from a UserRepository and an OkHttpClient.
 * create stores the two providers, and newInstance builds a fetcher from values the caller already
 * holds.
 */
package com.cyroro.shared.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PaymentFetcher_Factory implements Factory<PaymentFetcher> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public PaymentFetcher_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PaymentFetcher get() {
    // Each call reads both providers, user repository first, and always returns a new
    // PaymentFetcher; any sharing of the repository or client comes from the values those
    // providers hand back.
    return newInstance(userRepositoryProvider.get(), okHttpClientProvider.get());
  }

  public static PaymentFetcher_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new PaymentFetcher_Factory(userRepositoryProvider, okHttpClientProvider);
  }

  public static PaymentFetcher newInstance(UserRepository userRepository,
      OkHttpClient okHttpClient) {
    return new PaymentFetcher(userRepository, okHttpClient);
  }
}
