/*
 * Adds context to crash events for the whole process. init builds the single instance, which
 * shares one collector and one battery monitor. assemble looks up the context for a crash type,
 * creating it on first use, and lets it fill the event. init must run before getInstance, which
 * otherwise throws.
 */
package com.bytedance.tea.crash.context.provider;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.e.CrashEvent;

import java.util.HashMap;
import java.util.Map;

public class CrashContextAssembly {

    /**
     * Keeps the context passed to init for the life of the process; volatile so a thread that
     * reads instance sees a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CrashContextAssembly instance;

    private Context appContext;
    private CrashInfoCollector collector;
    private BatteryMonitor batteryMonitor;
    /**
     * Holds one context per crash type, filled lazily by createContext; the JAVA, ANR and
     * CUSTOM_JAVA contexts all share the same collector and battery monitor.
     */
    private Map<CrashType, BaseCrashContext> crashContexts = new HashMap<>();

    private CrashContextAssembly(@NonNull Context context) {
        appContext = context;
        collector = new CrashInfoCollector(appContext);
        batteryMonitor = new BatteryMonitor(appContext);
    }

    public static CrashContextAssembly getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("CrashContextAssembly not init");
        }
        return instance;
    }

    public static void init(Context context) {
        // Only the first call builds the instance; later calls keep the earlier context and ignore
        // the new one.
        if (instance == null) {
            instance = new CrashContextAssembly(context);
        }
    }

    @Nullable
    private BaseCrashContext createContext(CrashType crashType) {

        BaseCrashContext crashContext = crashContexts.get(crashType);
        if (crashContext != null) {
            return crashContext;
        }

        switch (crashType) {
            case JAVA:
                crashContext = new JavaCrashContext(appContext, collector, batteryMonitor);
                break;
            case ANR:
                crashContext = new AnrCrashContext(appContext, collector, batteryMonitor);
                break;
            case CUSTOM_JAVA:
                crashContext = new CustomJavaCrashContext(appContext, collector, batteryMonitor);
                break;
            // Any other crash type gets no context, so null is returned and nothing is cached;
            // assemble then returns the event unchanged.
            default:
                break;
        }

        if (crashContext != null) {
            crashContexts.put(crashType, crashContext);
        }
        return crashContext;
    }


    public CrashEvent assemble(CrashType crashType, CrashEvent event) {
        if (crashType == null) {
            return event;
        }
        BaseCrashContext contexts = createContext(crashType);
        if (contexts != null) {
            return contexts.fillEvent(event);
        }
        return event;
    }
}
