/*
 * Fills custom Java crash events: after the base class fills the event, this attaches a header
 * with the app id, device id and session id, then returns the event.
 */
package com.bytedance.tea.crash.context.provider;

import android.content.Context;

import com.bytedance.tea.crash.CrashParams;
import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.e.CrashEvent;
import com.bytedance.tea.crash.e.EventHeader;

@Deprecated
class CustomJavaCrashContext extends BaseCrashContext {

    CustomJavaCrashContext(Context context, CrashInfoCollector collector, BatteryMonitor batteryMonitor) {
        super(CrashType.CUSTOM_JAVA, context, collector, batteryMonitor);
    }

    @Override
    public CrashEvent fillEvent(CrashEvent crashEvent) {

        CrashEvent event = super.fillEvent(crashEvent);

        EventHeader header = EventHeader.create(context);
        header.setAppId(CrashParams.getAppParams().getAppId());
        header.setDeviceId(CrashParams.getDeviceParams().getDeviceId());
        header.setSessionId(getSessionId());
        // Unlike the JAVA and ANR contexts, this adds no body fields and does not pass the event
        // to the reporter.
        event.setHeader(header);

        return event;
    }

}
