/*
 * Builds MessageViewModel instances on demand. Each get call pulls a MessageFetcher from the
 * Provider and passes it to newInstance, so every call yields a new view model. create wraps a
 * Provider in a factory, while newInstance builds directly from a fetcher already in hand.
 */
package com.cyroro.foloStudy.ui.message;

import com.cyroro.shared.data.MessageFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  private final Provider<MessageFetcher> messageFetcherProvider;

  public MessageViewModel_Factory(Provider<MessageFetcher> messageFetcherProvider) {
    this.messageFetcherProvider = messageFetcherProvider;
  }

  @Override
  public MessageViewModel get() {
    return newInstance(messageFetcherProvider.get());
  }

  public static MessageViewModel_Factory create(Provider<MessageFetcher> messageFetcherProvider) {
    return new MessageViewModel_Factory(messageFetcherProvider);
  }

  public static MessageViewModel newInstance(MessageFetcher messageFetcher) {
    return new MessageViewModel(messageFetcher);
  }
}
