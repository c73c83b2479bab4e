/*
 * Stand-in for Google Play services' Task (stubs/), for the Firebase stand-ins: a task that is already
 * complete and delivers its completion on the main looper.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        // This runs even after the activity stops, while the real activity-scoped listener is
        // removed at onStop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
