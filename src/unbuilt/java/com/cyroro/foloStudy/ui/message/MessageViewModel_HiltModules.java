/*
 * Registers MessageViewModel for Hilt's view-model lookup. KeyModule adds the class name to a set
 * of keys. BindsModule binds the view model into a ViewModel map under that same string. Both
 * modules carry the identical class-name string as the key.
 */
package com.cyroro.foloStudy.ui.message;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MessageViewModel_HiltModules {
  private MessageViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyroro.foloStudy.ui.message.MessageViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyroro.foloStudy.ui.message.MessageViewModel")
    public abstract ViewModel binds(MessageViewModel vm);
  }
}
