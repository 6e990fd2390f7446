/*
 * Dagger factory that creates LessonFetcher objects from a UserRepository and an OkHttpClient.
 * create stores the two providers, and newInstance builds a fetcher directly from finished values.
 */
package com.cyroro.shared.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LessonFetcher_Factory implements Factory<LessonFetcher> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public LessonFetcher_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LessonFetcher get() {
    // Both providers are queried on every call, user repository first, and the result is always a
    // new LessonFetcher; whether the repository and client are shared depends on what the
    // providers return.
    return newInstance(userRepositoryProvider.get(), okHttpClientProvider.get());
  }

  public static LessonFetcher_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new LessonFetcher_Factory(userRepositoryProvider, okHttpClientProvider);
  }

  public static LessonFetcher newInstance(UserRepository userRepository,
      OkHttpClient okHttpClient) {
    return new LessonFetcher(userRepository, okHttpClient);
  }
}
