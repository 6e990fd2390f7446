/*
 * Dagger factory for UserRepository, built from one PreferenceStorage. create wraps the provider;
 * get reads it on every call and passes the value to newInstance, which always constructs a new
 * UserRepository, so each get yields a separate repository object.
 */
package com.cyroro.shared.data;

import com.cyroro.shared.data.prefs.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public UserRepository_Factory(Provider<PreferenceStorage> preferenceStorageProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public UserRepository get() {
    return newInstance(preferenceStorageProvider.get());
  }

  public static UserRepository_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new UserRepository_Factory(preferenceStorageProvider);
  }

  public static UserRepository newInstance(PreferenceStorage preferenceStorage) {
    return new UserRepository(preferenceStorage);
  }
}
