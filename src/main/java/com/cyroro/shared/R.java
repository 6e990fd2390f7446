package com.cyroro.shared;

public final class R {
  private R() {
  }
}
