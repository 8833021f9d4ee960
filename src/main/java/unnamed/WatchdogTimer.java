/*
 * Watches a player for staying in one stall state too long. Each checkPlayback call disarms the
 * watchdog when playback is not active. When the state changes, it re-arms and schedules message 4
 * ten minutes ahead. Once the same state has lasted ten minutes since arming, it reports a timeout
 * error.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

public final class WatchdogTimer {
    public final Object owner;
    public long lastTimeMs;
    public int lastState;
    public boolean armed;

    public WatchdogTimer(TrackSource player, long lastTimeMs, int lastState) {
        this.owner = player;
        this.lastTimeMs = lastTimeMs;
        this.lastState = lastState;
        // Starts armed only when the given source is an active TrackSourceImpl.
        this.armed = player instanceof TrackSourceImpl && ((TrackSourceImpl) player).active;
    }

    public final void checkPlayback() {
        PlayerParts parts = (PlayerParts) this.owner;
        MessageHandler handler = (MessageHandler) parts.handler;
        PlayerCore player = (PlayerCore) parts.player;
        int state = player.stallState();
        // Stall states 0 and 1, and paused, idle or ended playback, disarm the watchdog and cancel
        // its pending message.
        if (!player.isPlayWhenReady() || player.playbackState() == Player.STATE_IDLE || player.playbackState() == Player.STATE_ENDED || state == 0 || state == 1) {
            if (this.armed) {
                handler.remove(4);
            }
            this.armed = false;
            return;
        }
        ((SystemClockSource) parts.clock).getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A new stall state restarts the ten-minute window from now.
        if (!this.armed || this.lastState != state) {
            this.armed = true;
            this.lastTimeMs = elapsedRealtime;
            this.lastState = state;
            handler.remove(4);
            handler.handler.sendEmptyMessageDelayed(4, 600000L);
            return;
        }
        // report a timeout once the same state has lasted ten minutes
        if (elapsedRealtime - this.lastTimeMs >= 600000) {
            ListenerHub listeners = (ListenerHub) parts.listeners;
            TimeoutError timeout = new TimeoutError(4, 600000);
            listeners.target.reportError(new PlaybackError(2, timeout, PlaybackException.ERROR_CODE_TIMEOUT));
        }
    }

    /**
     * Leaves lastTimeMs, lastState and armed at their defaults, so the first active check arms the
     * watchdog.
     */
    public WatchdogTimer(PlayerParts player) {
        this.owner = player;
    }
}
