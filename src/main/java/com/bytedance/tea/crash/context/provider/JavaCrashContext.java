/*
 * Fills Java crash events: after the base class runs, this adds fixed app_count and magic_tag
 * entries and the common info from addCommonInfo. It then attaches a header with the app, device
 * and session ids, passes the event to the reporter and returns it.
 */
package com.bytedance.tea.crash.context.provider;

import android.content.Context;

import com.bytedance.tea.crash.CrashEventReporter;
import com.bytedance.tea.crash.CrashParams;
import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.e.CrashEvent;
import com.bytedance.tea.crash.e.EventHeader;

class JavaCrashContext extends BaseCrashContext {


    JavaCrashContext(Context context, CrashInfoCollector collector, BatteryMonitor batteryMonitor) {
        super(CrashType.JAVA, context, collector, batteryMonitor);
    }

    @Override
    public CrashEvent fillEvent(CrashEvent crashEvent) {

        CrashEvent event = super.fillEvent(crashEvent);

        event.put("app_count", 1);
        event.put("magic_tag", "ss_app_log");
        addCommonInfo(event);

        EventHeader header = EventHeader.create(context);
        header.setAppId(CrashParams.getAppParams().getAppId());
        header.setDeviceId(CrashParams.getDeviceParams().getDeviceId());
        header.setSessionId(getSessionId());
        event.setHeader(header);

        // Reporting happens here inside fillEvent, so each assemble call for JAVA reports the
        // event once.
        CrashEventReporter.report(event, header, crashType);
        return event;
    }

}
