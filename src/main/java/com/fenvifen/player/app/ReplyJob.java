/*
 * Starts ActionCoroutine in the application scope only when licensing is enforced and terms are
 * accepted; otherwise onStartJob returns false, reporting no work. Returning true from onStopJob
 * asks the scheduler to retry.
 */
package com.fenvifen.player.app;

import android.app.job.JobParameters;
import android.app.job.JobService;

import unnamed.ActionCoroutine;
import unnamed.ContextUtils;
import unnamed.AppContainer;

public final class ReplyJob extends JobService {
    @Override 
    public final boolean onStartJob(JobParameters jobParameters) {
        App application = AppContainer.app(this);
        if (!application.getDatabase().getEnforceLicense() || !application.hasAcceptedTerms()) {
            return false;
        }
        ContextUtils.launch(application.scope, null, new ActionCoroutine(application, this, jobParameters, null), 3);
        return true;
    }

    @Override 
    public final boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
