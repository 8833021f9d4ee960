/*
 * Reacts to playback events for a PlayerActivity and keeps its recovery bookkeeping on the
 * activity itself: errorCount, lastRetryAt, wasReady and retryCount, plus the retryJob, recordJob
 * and switchJob handles. onPlayerError walks a fixed order of recoveries before it shows an error:
 * rewriting the stream address, reloading with an HLS MIME type, planned retries and live
 * restarts. onPlaybackStateChanged resets the counters those rules read. onTracksChanged stores
 * the subtitle choice in the app preferences, and matchRefreshRate switches the window to a
 * display mode suited to the video frame rate.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.fenvifen.player.app.App;
import com.fenvifen.player.app.PlayerActivity;
import com.fenvifen.player.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.Job;

public final class PlayerEventListener implements PlayerEventCallback {
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        error.getClass();
        int code = error.errorCode;
        PlayerEngine exoPlayerImpl = this.activity.player;
        // Without a player there is nothing to reload, so the error is ignored.
        if (exoPlayerImpl == null) {
            return;
        }
        // Pending retry and record jobs are cancelled before any recovery starts, so a stale one
        // cannot act on the new attempt.
        Job jobHandle = this.activity.retryJob;
        if (jobHandle != null) {
            jobHandle.cancel(null);
        }
        Job jobHandle2 = this.activity.recordJob;
        if (jobHandle2 != null) {
            jobHandle2.cancel(null);
        }
        // First recovery applies to a live stream already retried. An address ending in .m3u8 is
        // swapped for .ts (live/index.m3u8 becomes live/index.ts) and reloaded with no MIME type.
        // useHlsMime is cleared so the HLS fallback below can run again.
        if (this.activity.isLive() && this.activity.retriedStream && StringAffix.endsWith(this.activity.streamUrl, ".m3u8", false)) {
            PlayerActivity playerActivity = this.activity;
            String str = playerActivity.streamUrl;
            playerActivity.streamUrl = StringUtils.removeSuffix(str, ".m3u8").concat(".ts");
            this.activity.useHlsMime = false;
            ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
            new ProgressSource((byte) 18);
            List list = Collections.EMPTY_LIST;
            EntryList entries = EntryList.EMPTY;
            LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
            RequestInfo requestInfo = RequestInfo.EMPTY;
            Uri uri = Uri.parse(playerActivity.streamUrl);
            PlaybackSource source = uri != null ? new PlaybackSource(uri, null, null, list, entries, C.TIME_UNSET) : null;
            exoPlayerImpl.setMediaEntry(new MediaEntry("", new ClipSettings(clipBuilder), source, new LiveSettings(liveBuilder), MediaInfo.EMPTY, requestInfo));
            exoPlayerImpl.prepare();
            return;
        }
        // A behind-live-window error seeks within the current item with C.TIME_UNSET as the
        // position and prepares again, without counting a retry.
        if (code == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            exoPlayerImpl.seekTo(exoPlayerImpl.currentIndex(), C.TIME_UNSET, false);
            exoPlayerImpl.prepare();
            return;
        }
        // The HLS fallback runs once per useHlsMime cycle: it reloads the same address with the
        // HLS MIME type. A second unsupported-container error skips it until the flag is cleared.
        if (code == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED && !this.activity.useHlsMime) {
            this.activity.useHlsMime = true;
            String url = this.activity.streamUrl;
            ClipSettingsBuilder hlsClipBuilder = new ClipSettingsBuilder();
            new ProgressSource((byte) 18);
            List hlsList = Collections.EMPTY_LIST;
            EntryList hlsEntries = EntryList.EMPTY;
            LiveSettingsBuilder hlsLiveBuilder = new LiveSettingsBuilder();
            RequestInfo hlsRequestInfo = RequestInfo.EMPTY;
            Uri hlsUri = Uri.parse(url);
            PlaybackSource hlsSource = hlsUri != null ? new PlaybackSource(hlsUri, "application/x-mpegURL", null, hlsList, hlsEntries, C.TIME_UNSET) : null;
            exoPlayerImpl.setMediaEntry(new MediaEntry("", new ClipSettings(hlsClipBuilder), hlsSource, new LiveSettings(hlsLiveBuilder), MediaInfo.EMPTY, hlsRequestInfo));
            exoPlayerImpl.prepare();
            return;
        }
        // Planned retries need a current item; without one, control falls through to the error and
        // live-restart handling below.
        Episode episode = this.activity.currentItem;
        if (episode != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // More than 60 s since the last planned retry starts the count over, so scattered
            // errors each get the first plan again.
            if (elapsedRealtime - this.activity.lastRetryAt > 60000) {
                this.activity.errorCount = 0;
            }
            // count is the number of retries already made and picks the plan; nextCount is this
            // attempt's number, which the per-code limits use.
            int count = this.activity.errorCount;
            int nextCount = count + 1;
            boolean wasReady = this.activity.wasReady;
            boolean isLive = this.activity.isLive();
            RetryPlan plan = null;
            if (RetryableErrors.immediate.contains(code)) {
                // Each further failure in a row uses the next plan in the list.
                RetryPlan first = new RetryPlan(500L, 0L, 6);
                RetryPlan second = new RetryPlan(1000L, 0L, 4);
                RetryPlan third = new RetryPlan(1500L, isLive ? 0L : 5000L, 2);
                // A third failure in a row on a non-live stream (count 2) gets RetryPlan(1500,
                // 5000, 2). A count of 4 or more finds no entry among the four plans, so no plan
                // is made.
                plan = (RetryPlan) CollectionUtils.getOrNull(count, ArrayUtils.listOf(new RetryPlan[]{first, second, third, new RetryPlan(2000L, !isLive ? 20000L : 0L, 2)}));
            } else if (!isLive) {
                if (RetryableErrors.backoff.contains(code)) {
                    // Non-live backoff delays are 1.5, 3, 5 and 8 s; without wasReady only the
                    // first is used.
                    Long l = (Long) CollectionUtils.getOrNull(count, CollectionUtils.take(ArrayUtils.listOf(new Long[]{1500L, 3000L, 5000L, 8000L}), wasReady ? 4 : 1));
                    if (l != null) {
                        plan = new RetryPlan(l.longValue(), 0L, 6);
                    }
                } else {
                    // Out-of-range reads retry at most twice, and the second value is -30000, then
                    // -60000.
                    if (code == PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE && nextCount <= 2) {
                        plan = new RetryPlan(500L, nextCount * -30000L, 2);
                    } else if (code == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED && wasReady && nextCount <= 3) {
                        // At most three retries once it was ready; the second value is 10000, 20000,
                        // then 30000.
                        plan = new RetryPlan(500L, nextCount * 10000L, 2);
                    }
                }
            }
            // A plan counts as one retry and stamps the time for the 60 s window. It hides the
            // controller and shows the reopening banner, and the previous switchJob is cancelled
            // so only one ActionCoroutine drives the reload.
            if (plan != null) {
                this.activity.errorCount++;
                this.activity.lastRetryAt = elapsedRealtime;
                PlayerView playerView = this.activity.playerView;
                if (playerView == null) {
                    // playerView must be set before errors arrive; a null view is reported as
                    // uninitialized rather than skipped.
                    Checks.throwUninitialized("view");
                    throw null;
                }
                playerView.setUseController(false);
                this.activity.backCallback.setActive(this.activity.isOverlayVisible());
                String string = this.activity.getString(R.string.reopening);
                string.getClass();
                this.activity.showBanner(string);
                Job jobHandle3 = this.activity.switchJob;
                if (jobHandle3 != null) {
                    jobHandle3.cancel(null);
                }
                this.activity.switchJob = ContextUtils.launch(Concurrency.lifecycleScope(this.activity), null, new ActionCoroutine(plan, this.activity, episode, exoPlayerImpl, null, (byte) 3), 3);
                return;
            }
        }
        // Immediate codes with no plan left, or with no current item, fail at once instead of
        // using the live restart.
        if (RetryableErrors.immediate.contains(code)) {
            this.activity.showError(error.errorName());
            return;
        }
        // Live streams get up to three restarts through SuspendActivityAction, counted by
        // retryCount, which reaching READY sets back to 0. The fourth failure since then shows the
        // error.
        if (this.activity.isLive()) {
            int attempts = this.activity.retryCount;
            if (attempts < 3) {
                this.activity.retryCount = attempts + 1;
                Job jobHandle4 = this.activity.switchJob;
                if (jobHandle4 != null) {
                    jobHandle4.cancel(null);
                }
                this.activity.switchJob = ContextUtils.launch(Concurrency.lifecycleScope(this.activity), null, new SuspendActivityAction(this.activity, exoPlayerImpl, null, (byte) 10), 3);
                return;
            }
        }
        this.activity.showError(error.errorName());
    }

    @Override
    public final void onTracksChanged(TrackPreferences trackPreferences) {
        Object textOverride;
        trackPreferences.getClass();
        App app = AppContainer.app(this.activity);
        // Turning text off stores subtitles as 1 and leaves the saved language untouched.
        if (trackPreferences.disabledTypes.contains(C.TRACK_TYPE_TEXT)) {
            app.getPreferences().edit().putInt("subtitles", 1).apply();
            return;
        }
        // Finds the first override whose group is a text track; other overrides are ignored.
        Iterator it = trackPreferences.overrides.values().iterator();
        while (true) {
            if (!it.hasNext()) {
                textOverride = null;
                break;
            }
            textOverride = it.next();
            if (((TrackOverride) textOverride).group.type == C.TRACK_TYPE_TEXT) {
                break;
            }
        }
        TrackOverride override = (TrackOverride) textOverride;
        // With no text override nothing is written, so the earlier preference stays. Otherwise the
        // language of the first selected format is saved, using index 0 when no indices are
        // listed.
        if (override != null) {
            app.getPreferences().edit().putInt("subtitles", 2).apply();
            Integer first = (Integer) CollectionUtils.firstOrNull(override.indices);
            int index = first != null ? first.intValue() : 0;
            String str = override.group.formats[index].language;
            if (str != null) {
                String language = null;
                // "und" marks an undetermined language.
                if (!str.equals("und")) {
                    language = str;
                }
                if (language != null) {
                    app.getPreferences().edit().putString("subtitle_language", language).apply();
                }
            }
        }
    }

    @Override
    public final void matchRefreshRate() {
        App app = AppContainer.app(this.activity);
        if (app.isPlaybackAllowed()) {
            PlayerActivity playerActivity = this.activity;
            SharedPreferences preferences = app.getPreferences();
            // Runs only when playback is allowed and match_rate is on; the preference defaults to
            // false.
            if (preferences.getBoolean("match_rate", false)) {
                float f = 0.0f;
                PlayerEngine exoPlayerImpl = this.activity.player;
                if (exoPlayerImpl != null) {
                    exoPlayerImpl.verifyThread();
                    StreamFormat format = exoPlayerImpl.videoFormat;
                    if (format != null) {
                        f = format.frameRate;
                    }
                }
                // A missing player or format leaves the rate at 0, which this range check rejects,
                // along with any rate above 121.
                if (f < 10.0f || f > 121.0f) {
                    return;
                }
                Display defaultDisplay = playerActivity.getWindowManager().getDefaultDisplay();
                if (defaultDisplay == null) {
                    return;
                }
                Display.Mode mode = defaultDisplay.getMode();
                Display.Mode[] modes = defaultDisplay.getSupportedModes();
                modes.getClass();
                ArrayList arrayList = new ArrayList();
                for (Display.Mode candidate : modes) {
                    // Only modes with the current physical resolution qualify, and only at or
                    // above the frame rate, so the ratio is at least 1.
                    if (candidate.getPhysicalWidth() == mode.getPhysicalWidth() && candidate.getPhysicalHeight() == mode.getPhysicalHeight()) {
                        float ratio = candidate.getRefreshRate() / f;
                        if (!(ratio >= 1.0f)) {
                            continue;
                        } else {
                            if (Float.isNaN(ratio)) {
                                ErrorLog.error("Cannot round NaN value.");
                                return;
                            }
                            // The tolerance is 3% per multiple. At 23.976 fps, 120 Hz gives 5.005,
                            // which is 0.005 off 5 and under 0.15, so it is kept. 60 Hz gives
                            // 2.5025, which is 0.4975 off 3 and over 0.09, so it is dropped.
                            float abs = Math.abs(ratio - Math.round(ratio));
                            if (!Float.isNaN(ratio)) {
                                // Keep modes whose rate is close to a whole multiple of the frame rate.
                                if (abs < Math.max(Math.round(ratio), 1) * 0.03f) {
                                    arrayList.add(candidate);
                                }
                            } else {
                                ErrorLog.error("Cannot round NaN value.");
                                return;
                            }
                        }
                    }
                }
                // Picks the highest refresh rate among the kept modes; on a tie the earlier one
                // stays because the comparison is strict.
                Iterator it = arrayList.iterator();
                Display.Mode best = it.hasNext() ? (Display.Mode) it.next() : null;
                if (it.hasNext()) {
                    float bestRate = best.getRefreshRate();
                    do {
                        Display.Mode next = (Display.Mode) it.next();
                        float rate = next.getRefreshRate();
                        if (Float.compare(bestRate, rate) < 0) {
                            best = next;
                            bestRate = rate;
                        }
                    } while (it.hasNext());
                }
                Display.Mode chosen = best;
                // No match, or a match that is already the current mode, leaves the window as it
                // is.
                if (chosen == null || chosen.getModeId() == mode.getModeId()) {
                    return;
                }
                // The window attributes are read, changed and set back, because setAttributes is
                // what applies the new mode id.
                WindowManager.LayoutParams attributes = playerActivity.getWindow().getAttributes();
                attributes.preferredDisplayModeId = chosen.getModeId();
                playerActivity.getWindow().setAttributes(attributes);
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Any state change cancels the pending retryJob, so the job started on live buffering
        // lasts only until the next state change or error.
        Job jobHandle = this.activity.retryJob;
        if (jobHandle != null) {
            jobHandle.cancel(null);
        }
        // Every state but ENDED removes the next-episode card.
        if (state != Player.STATE_ENDED) {
            this.activity.clearNextCard();
        }
        if (state != Player.STATE_BUFFERING) {
            if (state != Player.STATE_READY) {
                // A finished live stream is restarted. A finished EPISODE item shows the
                // next-episode card with controller auto-show off, and anything else stops here.
                if (state == Player.STATE_ENDED) {
                    if (this.activity.isLive()) {
                        this.activity.retryStream();
                        return;
                    }
                    Episode episode = this.activity.currentItem;
                    if ((episode != null ? episode.type : null) == ItemType.EPISODE) {
                        PlayerView playerView = this.activity.playerView;
                        if (playerView == null) {
                            Checks.throwUninitialized("view");
                            throw null;
                        }
                        playerView.setControllerAutoShow(false);
                        this.activity.showNextEpisodeCard(true);
                        return;
                    }
                    return;
                }
                return;
            }
            // Reaching state 3 resets the live restart counter and sets wasReady, which the retry
            // rules in onPlayerError read.
            this.activity.retryCount = 0;
            this.activity.wasReady = true;
            PlayerView playerView2 = this.activity.playerView;
            if (playerView2 == null) {
                Checks.throwUninitialized("view");
                throw null;
            }
            // Controller auto-show is on for non-live playback only.
            playerView2.setControllerAutoShow(!this.activity.isLive());
            // A playStartTime of 0 means unset, so it records the first time playback became ready
            // and is not moved by later rebuffering.
            if (this.activity.playStartTime == 0) {
                this.activity.playStartTime = SystemClock.elapsedRealtime();
            }
            Episode episode2 = this.activity.currentItem;
            if (episode2 == null || this.activity.playedItemId == episode2.id) {
                return;
            }
            Job jobHandle2 = this.activity.recordJob;
            // The record job is started only when none is running and playedItemId differs
            // from the item id.
            if (jobHandle2 == null || !jobHandle2.isActive()) {
                this.activity.recordJob = ContextUtils.launch(Concurrency.lifecycleScope(this.activity), null, new PlayerNavCoroutine(this.activity, episode2, null, (byte) 0), 3);
                return;
            }
            return;
        }
        // Buffering on a live stream starts a BannerHideTask, kept in retryJob so that the next
        // state change or error cancels it.
        if (!this.activity.isLive()) {
            return;
        }
        this.activity.retryJob = ContextUtils.launch(Concurrency.lifecycleScope(this.activity), null, new BannerHideTask(this.activity, null, (byte) 3), 3);
    }
}
