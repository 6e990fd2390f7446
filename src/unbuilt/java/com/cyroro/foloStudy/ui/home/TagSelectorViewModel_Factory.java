/*
 * Creates TagSelectorViewModel instances from a TagFetcher provider and a TagRepository provider.
 * On each call, get resolves the fetcher first and then the repository, and passes both to
 * newInstance, which calls the constructor. The static create method wraps the providers in a new
 * factory.
 */
package com.cyroro.foloStudy.ui.home;

import com.cyroro.shared.data.TagFetcher;
import com.cyroro.shared.data.TagRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagSelectorViewModel_Factory implements Factory<TagSelectorViewModel> {
  private final Provider<TagFetcher> tagFetcherProvider;

  private final Provider<TagRepository> tagRepositoryProvider;

  public TagSelectorViewModel_Factory(Provider<TagFetcher> tagFetcherProvider,
                                      Provider<TagRepository> tagRepositoryProvider) {
    this.tagFetcherProvider = tagFetcherProvider;
    this.tagRepositoryProvider = tagRepositoryProvider;
  }

  @Override
  public TagSelectorViewModel get() {
    // The providers are consulted on every call, so each get returns a new view model built with
    // whatever the providers return at that moment.
    return newInstance(tagFetcherProvider.get(), tagRepositoryProvider.get());
  }

  public static TagSelectorViewModel_Factory create(Provider<TagFetcher> tagFetcherProvider,
                                                    Provider<TagRepository> tagRepositoryProvider) {
    return new TagSelectorViewModel_Factory(tagFetcherProvider, tagRepositoryProvider);
  }

  public static TagSelectorViewModel newInstance(TagFetcher tagFetcher,
                                                 TagRepository tagRepository) {
    return new TagSelectorViewModel(tagFetcher, tagRepository);
  }
}
