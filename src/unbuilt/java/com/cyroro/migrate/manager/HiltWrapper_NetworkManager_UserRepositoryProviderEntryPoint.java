/*
 * Empty interface that only extends NetworkManager.UserRepositoryProviderEntryPoint, adding no
 * methods.
 */
package com.cyroro.migrate.manager;

public interface HiltWrapper_NetworkManager_UserRepositoryProviderEntryPoint extends NetworkManager.UserRepositoryProviderEntryPoint {
}
