/*
 * Declares one injection entry point that takes a MainActivity instance.
 */
package com.cyroro.foloStudy.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
