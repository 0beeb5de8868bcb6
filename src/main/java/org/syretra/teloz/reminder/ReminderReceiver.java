package org.syretra.teloz.reminder;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ActivityCompanion;
import unnamed.ComponentProvider;
import unnamed.i71;
import unnamed.o90;
import unnamed.p60;
import unnamed.qb2;

public final class ReminderReceiver extends BroadcastReceiver {

    public static final ActivityCompanion scheduler;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String s;
        // The application must implement ComponentProvider; any other application class fails with
        // an exception naming both classes.
        Application application = (Application) context.getApplicationContext();
        ComponentProvider componentProvider = application instanceof ComponentProvider ? (ComponentProvider) application :
                null;
        String applicationName;
        if (componentProvider != null) {
            p60.N(this, componentProvider);
            intent.getAction();
            // After boot the reminder is scheduled again.
            if (o90.T("android.intent.action.BOOT_COMPLETED", intent.getAction())) {
                scheduler.scheduleReminder(context);
            } else if (o90.T(intent.getAction(), "org.syretra.app.ugb.ACTION_READ_REMINDER")) {
                i71 workRequest = i71.b(ReminderNotificationWorker.class);
                qb2.g0(context).r(workRequest);
                scheduler.scheduleReminder(context);
            }
        } else {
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
