/*
 * Saves and reads one long under vip_time in the private vip_global_config preferences file;
 * getVipTime returns 0 when nothing was saved.
 */
package com.zenvivel.paylibrary.vip;

import android.content.Context;
import android.content.SharedPreferences;

public class VipPreferences {
    public static void saveVipTime(Context context, long timestamp) {
        SharedPreferences.Editor editor = context.getSharedPreferences("vip_global_config", Context.MODE_PRIVATE).edit();
        editor.putLong("vip_time", timestamp);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static long getVipTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("vip_global_config", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("vip_time", 0);
    }
}
