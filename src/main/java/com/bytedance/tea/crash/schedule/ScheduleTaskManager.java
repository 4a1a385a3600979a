/*
 * Holds a list of scheduled tasks and runs each one when execute is called. create fills the list
 * with a single PeriodicTask on the given handler.
 */
package com.bytedance.tea.crash.schedule;

import android.content.Context;
import android.os.Handler;

import com.bytedance.tea.crash.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleTaskManager {

    private List<ScheduledTask> tasks;

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    private ScheduleTaskManager(Handler handler, Context context) {
        tasks = new ArrayList<>(3);
        PeriodicTask periodicTask = new PeriodicTask(handler, 0, 15000);
        tasks.add(periodicTask);
    }

    public void execute() {
        Logger.info("[ScheduleTaskManager] execute, task size=" + tasks.size());
        // Each task runs in its own try block, so a task that throws does not stop the ones after
        // it.
        for (ScheduledTask task : tasks) {
            try {
                task.run();
            } catch (Throwable e) {
            }
        }
    }


}
