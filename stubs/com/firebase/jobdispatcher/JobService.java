// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which needs Google Play services: a service that runs scheduled jobs (nothing schedules them here).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so nothing can bind; the library's JobService returns its own binder.
        return null;
    }
}
