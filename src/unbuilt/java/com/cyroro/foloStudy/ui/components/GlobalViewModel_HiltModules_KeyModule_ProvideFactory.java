/*
 * Exposes KeyModule's GlobalViewModel key string as a Factory. Both get and provide return it only
 * after checkNotNullFromProvides rejects a null.
 */
package com.cyroro.foloStudy.ui.components;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GlobalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so the holder class lazily creates one shared instance that
    // every caller gets.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GlobalViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final GlobalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GlobalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
