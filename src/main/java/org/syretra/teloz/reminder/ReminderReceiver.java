/*
 * Handles two broadcasts. After boot it re-schedules the read reminder. On the reminder action it
 * enqueues a one-time ReminderNotificationWorker through WorkManager and then schedules the next
 * reminder. Any other action is ignored. Dependency injection runs first, so the application must
 * implement ComponentProvider.
 */
package org.syretra.teloz.reminder;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityCompanion;
import unnamed.ComponentProvider;

public final class ReminderReceiver extends BroadcastReceiver {

    public static final ActivityCompanion scheduler;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String s;
        Application application = (Application) context.getApplicationContext();
        ComponentProvider componentProvider = application instanceof ComponentProvider ? (ComponentProvider) application :
                null;
        String applicationName;
        if (componentProvider != null) {
            // Injection happens before either branch runs, so injected members are ready for both.
            componentProvider.getComponent().inject(this);
            intent.getAction();
            if (Intrinsics.areEqual("android.intent.action.BOOT_COMPLETED", intent.getAction())) {
                // Device reboot clears scheduled alarms, so the reminder is registered again here.
                scheduler.rescheduleReadReminder(context);
            } else if (Intrinsics.areEqual(intent.getAction(), "org.syretra.app.ugb.ACTION_READ_REMINDER")) {
                OneTimeWorkRequest workRequest = OneTimeWorkRequest.from(ReminderNotificationWorker.class);
                WorkManager.getInstance(context).enqueue(workRequest);
                // Each delivered reminder schedules its successor after enqueuing the notification
                // work.
                scheduler.rescheduleReadReminder(context);
            }
        } else {
            // Fails loudly, naming both the application class and the missing interface, when the
            // application does not provide a component.
            applicationName = application.getClass().getCanonicalName();
            s = "%s does not implement %s";
            Object[] objArr = new Object[]{applicationName, ComponentProvider.class.getCanonicalName()};
            String s1 = String.format(s, objArr);
            throw new RuntimeException(s1);
        }
    }

    static {
        scheduler = new ActivityCompanion();
    }
}
