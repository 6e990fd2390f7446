/*
 * Dagger factory for TagRepository, built from one PreferenceStorage. create wraps the provider;
 * get reads it on every call and hands the value to newInstance, which always constructs a new
 * TagRepository, so repeated get calls never return the same object.
 */
package com.cyroro.shared.data;

import com.cyroro.shared.data.prefs.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagRepository_Factory implements Factory<TagRepository> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public TagRepository_Factory(Provider<PreferenceStorage> preferenceStorageProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public TagRepository get() {
    return newInstance(preferenceStorageProvider.get());
  }

  public static TagRepository_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new TagRepository_Factory(preferenceStorageProvider);
  }

  public static TagRepository newInstance(PreferenceStorage preferenceStorage) {
    return new TagRepository(preferenceStorage);
  }
}
