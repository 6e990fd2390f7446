/*
 * Dagger factory for CommonRepository, which needs a single PreferenceStorage. create wraps the
 * provider, and get reads it on each call and passes the value to newInstance, which always
 * constructs a new CommonRepository, so two get calls return two distinct repositories.
 */
package com.cyroro.shared.data;

import com.cyroro.shared.data.prefs.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonRepository_Factory implements Factory<CommonRepository> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public CommonRepository_Factory(Provider<PreferenceStorage> preferenceStorageProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public CommonRepository get() {
    return newInstance(preferenceStorageProvider.get());
  }

  public static CommonRepository_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new CommonRepository_Factory(preferenceStorageProvider);
  }

  public static CommonRepository newInstance(PreferenceStorage preferenceStorage) {
    return new CommonRepository(preferenceStorage);
  }
}
