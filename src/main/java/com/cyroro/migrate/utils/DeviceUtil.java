/*
 * Tests whether the manufacturer reported by DeviceUtils is exactly "TTLX", with case counted.
 */
package com.cyroro.migrate.utils;

import com.blankj.utilcode.util.DeviceUtils;

public class DeviceUtil {
    public static boolean isTTLXMonitor() {
        // 设备 Manufacturer
        String DeviceManufacturerTTLX = "TTLX";
        return DeviceUtils.getManufacturer().equals(DeviceManufacturerTTLX);
    }
}
