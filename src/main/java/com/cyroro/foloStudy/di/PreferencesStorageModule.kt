/*
 * Gives the application-wide Hilt graph one Preferences DataStore, stored in the file
 * folo_preferences in the app's datastore directory. @Singleton makes every injection share that
 * one instance, which matters because DataStore expects a single active instance per file in a
 * process.
 */
package com.cyroro.foloStudy.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class PreferencesStorageModule {
  @Provides
  @Singleton
  fun providePreferencesDataStore(@ApplicationContext context: Context): DataStore<Preferences> {
    return PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("folo_preferences") }
  }
}
