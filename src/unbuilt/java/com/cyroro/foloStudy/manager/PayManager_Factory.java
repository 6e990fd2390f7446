/*
 * Builds PayManager objects: get asks the stored provider for a PaymentFetcher on every call and
 * hands it to newInstance, which runs the constructor, so each get returns a new PayManager.
 */
package com.cyroro.foloStudy.manager;

import com.cyroro.shared.data.PaymentFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayManager_Factory implements Factory<PayManager> {
  private final Provider<PaymentFetcher> paymentFetcherProvider;

  public PayManager_Factory(Provider<PaymentFetcher> paymentFetcherProvider) {
    this.paymentFetcherProvider = paymentFetcherProvider;
  }

  @Override
  public PayManager get() {
    // The fetcher is resolved here at call time, not when the factory is built.
    return newInstance(paymentFetcherProvider.get());
  }

  public static PayManager_Factory create(Provider<PaymentFetcher> paymentFetcherProvider) {
    return new PayManager_Factory(paymentFetcherProvider);
  }

  public static PayManager newInstance(PaymentFetcher paymentFetcher) {
    return new PayManager(paymentFetcher);
  }
}
