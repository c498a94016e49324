/*
 * Scheduled-job service for the Firebase JobDispatcher that only writes a debug log line.
 * Returning false from onStartJob tells the dispatcher the work is already done. Returning false
 * from onStopJob means the job is not rescheduled.
 */
package com.ng.mangazone.common.service;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
