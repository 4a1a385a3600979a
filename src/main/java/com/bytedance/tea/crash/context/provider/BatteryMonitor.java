/*
 * Tracks the battery charge as a whole percentage by registering a receiver for battery-change
 * broadcasts when constructed. getBatteryLevel returns the last value seen, or 0 before any
 * broadcast arrives or when registration failed.
 */
package com.bytedance.tea.crash.context.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class BatteryMonitor {

    private int batteryLevel;

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // The level is a percent of scale, truncated to an int: level 45 with scale 100
                // gives 45, and level 3 with scale 4 gives 75.
                batteryLevel = (int) (level * 100.0F / scale);
            }
        }
    }

    BatteryMonitor(Context context) {
        // Registration errors are swallowed so construction never throws; the level then stays at
        // 0.
        try {
            registerReceiver(context);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    private void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        BatteryReceiver receiver = new BatteryReceiver();
        context.registerReceiver(receiver, intentFilter);
    }


    public int getBatteryLevel() {
        return batteryLevel;
    }
}
