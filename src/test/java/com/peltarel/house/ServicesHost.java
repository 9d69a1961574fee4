package com.peltarel.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part that Android's system does and Robolectric doesn't: one instance of each service
 * the app starts (created first, so the services can bind each other), its start commands, its
 * binder handed to whoever binds it, and the app's scheduled jobs run when they are due.
 * StandInsRule.idleUntil calls pump() as it idles the main looper.
 */
public final class ServicesHost {
    private static Application app;
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static final Map<JobInfo, Long> JOBS_SEEN = new HashMap<>();

    /** Creates the service (as a bind with BIND_AUTO_CREATE would) unless it runs already. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> cls) {
        Application now = RuntimeEnvironment.getApplication();
        if (now != app) {
            app = now;
            SERVICES.clear();
            JOBS_SEEN.clear();
            // A bind finds only a running service (Robolectric would hand the others a null binder).
            ComponentName none = new ComponentName(app, "none");
            shadowOf(app).setComponentNameAndServiceForBindService(none, null);
            shadowOf(app).declareComponentUnbindable(none);
        }
        ServiceController<? extends Service> c = SERVICES.get(cls.getName());
        if (c == null) {
            c = Robolectric.buildService(cls).create();
            SERVICES.put(cls.getName(), c);
            Intent bind = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, cls), c.get().onBind(bind));
        }
        return (T) c.get();
    }

    /** Runs the services started since the last call, then the jobs that are due. */
    public static void pump() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(application).getNextStartedService()) != null; ) {
            started.add(i);
            service(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class));
        }
        for (Intent i : started) {
            SERVICES.get(i.getComponent().getClassName()).withIntent(i).startCommand(0, 1);
        }
        JobScheduler scheduler = (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        long now = SystemClock.uptimeMillis();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            Long seen = JOBS_SEEN.get(job);
            if (seen == null) {
                JOBS_SEEN.put(job, now);
            } else if (now - seen >= job.getMinLatencyMillis()) {
                scheduler.cancel(job.getId());
                JobService service = service(Class.forName(job.getService().getClassName()).asSubclass(JobService.class));
                service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), new Bundle(),
                        null, 0, false, false, false, null, null, null));
            }
        }
    }
}
