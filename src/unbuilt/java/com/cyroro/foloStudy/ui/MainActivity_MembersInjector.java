/*
 * Injects an InitUtil into a MainActivity's initUtil field. injectMembers asks the Provider for a
 * value on every call. The static injectInitUtil just assigns whatever value it is handed, so
 * callers that already hold an InitUtil can skip the Provider.
 */
package com.cyroro.foloStudy.ui;

import com.cyroro.foloStudy.utils.InitUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<InitUtil> initUtilProvider;

  public MainActivity_MembersInjector(Provider<InitUtil> initUtilProvider) {
    this.initUtilProvider = initUtilProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<InitUtil> initUtilProvider) {
    return new MainActivity_MembersInjector(initUtilProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectInitUtil(instance, initUtilProvider.get());
  }

  public static void injectInitUtil(MainActivity instance, InitUtil initUtil) {
    instance.initUtil = initUtil;
  }
}
