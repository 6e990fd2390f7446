/*
 * Creates HomeViewModel instances from a UserRepository provider and a TagRepository provider. On
 * each call, get resolves both providers, user repository first, and passes them to newInstance,
 * which calls the constructor directly. The static create method wraps the two providers in a new
 * factory.
 */
package com.cyroro.foloStudy.ui.home;

import com.cyroro.shared.data.TagRepository;
import com.cyroro.shared.data.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TagRepository> tagRepositoryProvider;

  public HomeViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
                               Provider<TagRepository> tagRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.tagRepositoryProvider = tagRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Both repositories are looked up again on every call, so the factory itself keeps no
    // instances.
    return newInstance(userRepositoryProvider.get(), tagRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TagRepository> tagRepositoryProvider) {
    return new HomeViewModel_Factory(userRepositoryProvider, tagRepositoryProvider);
  }

  public static HomeViewModel newInstance(UserRepository userRepository,
                                          TagRepository tagRepository) {
    return new HomeViewModel(userRepository, tagRepository);
  }
}
