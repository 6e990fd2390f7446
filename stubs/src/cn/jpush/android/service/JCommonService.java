/*
 * Stand-in for the JPush client SDK (not served by any registry), used here under Robolectric.
 * The service an app subclasses so the push connection can run in its process; the stand-in
 * keeps no connection, so it does nothing and cannot be bound.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
