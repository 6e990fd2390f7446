/*
 * Declares the hook through which a Hilt component injects a MessageActivity.
 */
package com.cyroro.foloStudy.ui.message;

public interface MessageActivity_GeneratedInjector {
  void injectMessageActivity(MessageActivity messageActivity);
}
