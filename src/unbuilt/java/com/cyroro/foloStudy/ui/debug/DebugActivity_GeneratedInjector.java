/*
 * Declares one injection entry point that takes a DebugActivity instance.
 */
package com.cyroro.foloStudy.ui.debug;

public interface DebugActivity_GeneratedInjector {
  void injectDebugActivity(DebugActivity debugActivity);
}
