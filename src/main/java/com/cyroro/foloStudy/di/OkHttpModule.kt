/*
 * Gives Hilt one app-wide OkHttpClient, so every caller shares the same client and its
 * three-second limit.
 */
package com.cyroro.foloStudy.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
class OkHttpModule {
  @Provides
  @Singleton
  fun provideOkHttpClient() : OkHttpClient{
    // callTimeout limits the whole call, from connecting through reading the body, so a slow
    // backend fails instead of hanging.
    return OkHttpClient.Builder()
      .callTimeout(3, TimeUnit.SECONDS)
      .build()
  }
}
