/*
 * Dagger factory that wraps a DataStore of Preferences in a PreferenceStorage. create stores the
 * DataStore provider; get reads it on each call and passes it to newInstance, which always
 * constructs a new PreferenceStorage, so two get calls give two wrapper objects.
 */
package com.cyroro.shared.data.prefs;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceStorage_Factory implements Factory<PreferenceStorage> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public PreferenceStorage_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PreferenceStorage get() {
    return newInstance(dataStoreProvider.get());
  }

  public static PreferenceStorage_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new PreferenceStorage_Factory(dataStoreProvider);
  }

  public static PreferenceStorage newInstance(DataStore<Preferences> dataStore) {
    return new PreferenceStorage(dataStore);
  }
}
