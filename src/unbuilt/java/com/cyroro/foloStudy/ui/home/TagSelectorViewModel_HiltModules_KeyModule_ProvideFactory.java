/*
 * Exposes KeyModule's TagSelectorViewModel key string as a Factory. Both get and provide return it
 * only after checkNotNullFromProvides rejects a null.
 */
package com.cyroro.foloStudy.ui.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TagSelectorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TagSelectorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so the holder class lazily creates one shared instance that
    // every caller gets.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TagSelectorViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TagSelectorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TagSelectorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
