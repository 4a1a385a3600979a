package ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad shown on a return from the background, from the app's settings ("ad_config"):
 * ad_type 1 is the splash screen, 2 the full-screen video; ad_interval is the least time in
 * the background, in seconds, that brings an ad (0 or less: never).
 */
public class AdConfig {
    /**
     * Created with the class, so every caller shares one settings object.
     */
    private static final AdConfig INSTANCE = new AdConfig();
    private final AdSettings settings = new AdSettings();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public AdSettings getAdSettings() {
        return settings;
    }

    public static class AdSettings {
        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        }

        /**
         * Without a stored value this returns 1, so the splash screen is the default.
         */
        public int getAdType(Context context) {
            return prefs(context).getInt("ad_type", 1);
        }

        public int getAdInterval(Context context) {
            // Without a stored value an ad follows 30 seconds in the background.
            return prefs(context).getInt("ad_interval", 30);
        }
    }
}
