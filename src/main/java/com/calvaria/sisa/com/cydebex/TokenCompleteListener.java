/*
 * Receives the result of a messaging-token request for the intro activity: a success stores the
 * token in AppState.userId, and a failure schedules another request on the main thread after a
 * delay that grows with each try.
 */
package com.calvaria.sisa.com.cydebex;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calvaria.sisa.com.cydebex.util.AppState;

class TokenCompleteListener implements OnCompleteListener<String> {
    final activity_Intro activity;

    TokenCompleteListener(activity_Intro activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            // 실패 시 재시도 카운트를 증가
            if (activity.retryCount < activity.maxRetries) {
                activity.retryCount++;
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> activity.requestFcmToken(),
                        activity.retryCount * 1000
                );
            }
            return;
        }
        AppState.userId = task.getResult();
    }
}
