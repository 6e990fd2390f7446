/*
 * Creates GlobalViewModel instances from two providers, one for CommonRepository and one for
 * InitUtil. On each call, get resolves both providers and passes the results to newInstance, which
 * calls the constructor directly. The static create method wraps the providers in a new factory.
 */
package com.cyroro.foloStudy.ui.components;

import com.cyroro.foloStudy.utils.InitUtil;
import com.cyroro.shared.data.CommonRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlobalViewModel_Factory implements Factory<GlobalViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<InitUtil> initUtilProvider;

  public GlobalViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider,
                                 Provider<InitUtil> initUtilProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.initUtilProvider = initUtilProvider;
  }

  @Override
  public GlobalViewModel get() {
    // The repository is fetched before InitUtil, which matches the constructor's parameter order;
    // swapping them would not compile.
    return newInstance(commonRepositoryProvider.get(), initUtilProvider.get());
  }

  public static GlobalViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<InitUtil> initUtilProvider) {
    return new GlobalViewModel_Factory(commonRepositoryProvider, initUtilProvider);
  }

  public static GlobalViewModel newInstance(CommonRepository commonRepository, InitUtil initUtil) {
    return new GlobalViewModel(commonRepository, initUtil);
  }
}
