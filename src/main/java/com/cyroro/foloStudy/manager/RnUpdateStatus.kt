/*
 * Statuses passed to updateRnIfNeeded's callback; UPDATING may precede SUCCESS or FAILED.
 */
package com.cyroro.foloStudy.manager

/**
 * RN资源更新的状态
 */
enum class RnUpdateStatus {
    UPDATING,
    SUCCESS,
    FAILED,
    NO_UPDATE
}
