/*
 * Coordinates refresh work: it owns a SettingsStore, posts refresh tasks to a handler on the
 * supplied looper, and posts a timeout task to the main looper. Changing the enabled flag after
 * start queues a refresh. A refresh that is non-silent or skips the guide URL also arms a
 * one-second TimeoutRunnable sharing a completion flag with the refresh task.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RefreshController2 {
    public final SettingsStore settings;
    public final HandlerExecutor mainExecutor;
    public final HandlerExecutor uiExecutor;

    public boolean enabled;
    /**
     * Set elsewhere; until it is true, setEnabled only records the flag.
     */
    public boolean started;
    
    
    public RefreshController2(Context context, Looper looper) {
        // Uses the application context, so the store does not keep the passed context alive.
        settings = new SettingsStore(context.getApplicationContext());
        mainExecutor = new HandlerExecutor(new Handler(looper));
        uiExecutor = new HandlerExecutor(new Handler(Looper.getMainLooper()));
    }

    public void setEnabled(boolean enabled) {
        // Repeating the current value does nothing, so no extra refresh is queued.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (!started) return;

        scheduleRefresh(true, enabled);
    }

    public void scheduleRefresh(boolean silent, boolean applyGuideUrl) {
        HandlerExecutor executor = mainExecutor;

        // Only a silent refresh that applies the guide URL skips the timeout and posts an
        // EnableRunnable instead.
        if (!silent || !applyGuideUrl) {
            AtomicBoolean completed = new AtomicBoolean(Boolean.TRUE);

            // Delayed watchdog on the main looper, sharing the completion flag with the refresh task.
            TimeoutRunnable watchdog = new TimeoutRunnable(this, completed, (byte) 25);
            uiExecutor.handler.postDelayed(watchdog, 1000L);
            executor.post(new RefreshRunnable(this, completed, silent, applyGuideUrl));
            return;
        }

        executor.post(new EnableRunnable(this, silent, applyGuideUrl));
    }
}
