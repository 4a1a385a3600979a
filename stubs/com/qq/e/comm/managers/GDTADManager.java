// Stand-in for the GDT ad SDK's manager (not available here): it records the start-up.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        Log.i("GDTADManager", "ads initialized with " + appId);
        return true;
    }
}
