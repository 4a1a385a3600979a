// Stand-in for the maker's SDK start-up library (not available here): it records that the SDKs
// were started after consent.
package lib.sdk.startup;

import android.app.Application;
import android.util.Log;

public class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();
    private boolean initialized;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        initialized = true;
        Log.i("SdkInitializer", "SDKs started for " + application.getPackageName());
    }

    public boolean isInitialized() {
        return initialized;
    }
}
