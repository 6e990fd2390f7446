/*
 * One injection hook for MainApplication; the root SingletonC component implements it.
 */
package com.cyroro.foloStudy;

public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
