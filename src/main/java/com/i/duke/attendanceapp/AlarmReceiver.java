package com.i.duke.attendanceapp;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.PrefsManger;

/**
 * Fired by the 30-minute alarm (action android.intent.action.MAIN) that Login_Page.Startschedule
 * sets and HomePageFragment.isInTimeInterval1 re-arms. It records the run in PrefsManger, which
 * the re-arm check reads, schedules MyJobService to post (or, offline, store) the location, and
 * starts the two started services, MyService (posts the stored LATITUDE/LONGITUDE) and WebService.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final int LOCATION_JOB_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        new PrefsManger(context).setlastLogDateandTime(CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss"));

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A job needs at least one constraint; a zero deadline runs it as soon as possible.
        JobInfo jobInfo = new JobInfo.Builder(LOCATION_JOB_ID, new ComponentName(context, MyJobService.class))
                .setOverrideDeadline(0)
                .build();
        jobScheduler.schedule(jobInfo);
        Log.d("tag", "Alarm: location job scheduled");
        context.startService(new Intent(context, MyService.class));
        context.startService(new Intent(context, WebService.class));
    }
}
