/*
 * Registers TagSelectorViewModel in two Dagger multibindings under its fully qualified class name.
 * BindsModule adds it to a map of ViewModel keyed by that name, and KeyModule adds the same name
 * to a set of strings.
 */
package com.cyroro.foloStudy.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TagSelectorViewModel_HiltModules {
  private TagSelectorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey(
            "com.cyroro.foloStudy.ui.home.TagSelectorViewModel"
    )
    public abstract ViewModel binds(TagSelectorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey in BindsModule so the key set and the map agree.
      return "com.cyroro.foloStudy.ui.home.TagSelectorViewModel";
    }
  }
}
