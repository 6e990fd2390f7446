package com.cyroro.foloStudy.di

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
class OkHttpModule {
  @Provides
  @Singleton
  fun provideOkHttpClient() : OkHttpClient{
    // callTimeout caps each whole call, including retries and redirects, at three seconds.
    return OkHttpClient.Builder()
      .callTimeout(3, TimeUnit.SECONDS)
      .build()
  }
}
