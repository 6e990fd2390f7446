/*
 * Dagger factory that builds a BookFetcher from a UserRepository and an OkHttpClient. get asks
 * each stored provider for a value on every call and hands both to newInstance, which always
 * constructs a new BookFetcher; create only wraps the two providers, and newInstance can be used
 * directly when both values are already at hand.
 */
package com.cyroro.shared.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BookFetcher_Factory implements Factory<BookFetcher> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public BookFetcher_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public BookFetcher get() {
    return newInstance(userRepositoryProvider.get(), okHttpClientProvider.get());
  }

  public static BookFetcher_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new BookFetcher_Factory(userRepositoryProvider, okHttpClientProvider);
  }

  public static BookFetcher newInstance(UserRepository userRepository,
      OkHttpClient okHttpClient) {
    return new BookFetcher(userRepository, okHttpClient);
  }
}
