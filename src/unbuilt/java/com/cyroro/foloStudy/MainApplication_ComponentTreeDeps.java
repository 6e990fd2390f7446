/*
 * Empty final class that declares no fields, methods or nested types.
 */
package com.cyroro.foloStudy;

public final class MainApplication_ComponentTreeDeps {
}
