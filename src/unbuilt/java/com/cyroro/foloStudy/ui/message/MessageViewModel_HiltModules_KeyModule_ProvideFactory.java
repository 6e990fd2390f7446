/*
 * Serves KeyModule's class-name string as a Dagger Factory. create always returns the one shared
 * instance in InstanceHolder, which the JVM builds lazily on first access. provide checks that the
 * module's result is non-null before returning it.
 */
package com.cyroro.foloStudy.ui.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MessageViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
