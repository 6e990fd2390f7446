/*
 * Subclasses the JPush common service without overriding anything, so it keeps all inherited
 * behavior.
 */
package com.cyroro.foloStudy.service

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService() {
}
