/*
 * Fills ANR crash events: the base class fills the event first, then this adds a header built from
 * the app id, device id and session id, adds the process name, and hands the event to the
 * reporter. The same event is then returned to CrashContextAssembly.assemble.
 */
package com.bytedance.tea.crash.context.provider;

import android.content.Context;

import com.bytedance.tea.crash.CrashEventReporter;
import com.bytedance.tea.crash.CrashParams;
import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.ProcessNameProvider;
import com.bytedance.tea.crash.e.CrashEvent;
import com.bytedance.tea.crash.e.EventHeader;

class AnrCrashContext extends BaseCrashContext {


    AnrCrashContext(Context context, CrashInfoCollector collector, BatteryMonitor batteryMonitor) {
        super(CrashType.ANR, context, collector, batteryMonitor);
    }

    @Override
    public CrashEvent fillEvent(CrashEvent crashEvent) {

        CrashEvent event = super.fillEvent(crashEvent);

        EventHeader header = EventHeader.create(context);
        header.setAppId(CrashParams.getAppParams().getAppId());
        header.setDeviceId(CrashParams.getDeviceParams().getDeviceId());
        header.setSessionId(getSessionId());
        event.setHeader(header);

        // The process name goes into the event body, kept separate from the header fields.
        event.put("process_name", ProcessNameProvider.getProcessName(context));
        // Reporting happens inside fillEvent, so each assemble call for ANR reports the event
        // once.
        CrashEventReporter.report(event, header, crashType);
        return event;
    }

}
