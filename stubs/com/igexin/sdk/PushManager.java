// Stand-in for the push SDK's manager (not available here): it records the start-up.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs here, unlike the push SDK, which starts its push service.
     */
    public void initialize(Context context) {
        Log.i("PushManager", "push initialized for " + context.getPackageName());
    }
}
