/*
 * Fills MainApplication's initUtil field: injectMembers takes an InitUtil from the provider and
 * passes it to the static injectInitUtil, which writes the field directly.
 */
package com.cyroro.foloStudy;

import com.cyroro.foloStudy.utils.InitUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  private final Provider<InitUtil> initUtilProvider;

  public MainApplication_MembersInjector(Provider<InitUtil> initUtilProvider) {
    this.initUtilProvider = initUtilProvider;
  }

  public static MembersInjector<MainApplication> create(Provider<InitUtil> initUtilProvider) {
    return new MainApplication_MembersInjector(initUtilProvider);
  }

  @Override
  public void injectMembers(MainApplication instance) {
    // The provider is read on every call, and the scope of InitUtil's binding decides whether
    // repeated calls get the same object.
    injectInitUtil(instance, initUtilProvider.get());
  }

  public static void injectInitUtil(MainApplication instance, InitUtil initUtil) {
    instance.initUtil = initUtil;
  }
}
