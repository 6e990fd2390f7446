/*
 * Dagger factory for TagFetcher, which takes a UserRepository and an OkHttpClient. create keeps
 * the two providers; get reads both each time it is called and passes them to newInstance, which
 * always constructs a new TagFetcher, so the fetcher itself is never reused, though the values it
 * receives may be.
 */
package com.cyroro.shared.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TagFetcher_Factory implements Factory<TagFetcher> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public TagFetcher_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public TagFetcher get() {
    return newInstance(userRepositoryProvider.get(), okHttpClientProvider.get());
  }

  public static TagFetcher_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new TagFetcher_Factory(userRepositoryProvider, okHttpClientProvider);
  }

  public static TagFetcher newInstance(UserRepository userRepository, OkHttpClient okHttpClient) {
    return new TagFetcher(userRepository, okHttpClient);
  }
}
