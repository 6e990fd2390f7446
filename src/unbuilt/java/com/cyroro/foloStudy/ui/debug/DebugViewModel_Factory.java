/*
 * Creates DebugViewModel instances: get resolves a UserRepository from the stored provider on
 * every call and passes it to newInstance, which calls the constructor. The static create method
 * wraps a provider in a new factory.
 */
package com.cyroro.foloStudy.ui.debug;

import com.cyroro.shared.data.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugViewModel_Factory implements Factory<DebugViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public DebugViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public DebugViewModel get() {
    // Nothing is cached, so every call yields a new view model.
    return newInstance(userRepositoryProvider.get());
  }

  public static DebugViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new DebugViewModel_Factory(userRepositoryProvider);
  }

  public static DebugViewModel newInstance(UserRepository userRepository) {
    return new DebugViewModel(userRepository);
  }
}
