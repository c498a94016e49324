// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which needs Google Play services: what a scheduled job is.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
