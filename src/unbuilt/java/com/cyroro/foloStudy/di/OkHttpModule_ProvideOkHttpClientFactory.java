/*
 * Exposes OkHttpModule.provideOkHttpClient as a Factory; get() forwards to the static
 * provideOkHttpClient, which callers can also use without a factory instance.
 */
package com.cyroro.foloStudy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final OkHttpModule module;

  public OkHttpModule_ProvideOkHttpClientFactory(OkHttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpModule_ProvideOkHttpClientFactory create(OkHttpModule module) {
    return new OkHttpModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpModule instance) {
    // Throws NullPointerException if the module method returns null, so a null client is never
    // handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient());
  }
}
