/*
 * For each call, getReleaseAction returns an integer action code and fills a db with how early the
 * frame is in microseconds (a) and, when one is computed, a release time in System.nanoTime
 * nanoseconds (b). It combines the playback position, elapsed realtime and playback speed with the
 * state that enable, setMode, setOutputSurface, setPlaybackSpeed and armJoiningDeadline leave
 * behind. The ma1 helper carries the previous call's position and times across calls, so release
 * times are smoothed against them and then snapped to vsync samples from a Choreographer-based
 * source that enable sets up. shouldWaitForJoining reads the deadline that armJoiningDeadline
 * arms.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;

public final class FrameReleaseTimer {

    /**
     * A value of zero or less makes armJoiningDeadline leave the deadline unset.
     */
    public final long joiningTimeoutMs;

    public final yf0 callback;

    public final ma1 releaseHelper;

    /**
     * Selects the forceRelease rule in getReleaseAction, with cases 0 to 3; any other value
     * reaches the default branch and returns 0. setMode swaps 0 and 1, while setMode(2) and
     * setOutputSurface can only lower it.
     */
    public int frameRateMode;

    /**
     * Divides the position difference in getReleaseAction, and is also copied into the helper's h,
     * which divides the helper's time deltas.
     */
    public float playbackSpeed;

    /**
     * Elapsed-realtime milliseconds until which shouldWaitForJoining returns true; while it is set
     * and joining is false, getReleaseAction skips the frameRateMode rules.
     */
    public long joiningDeadlineMs;

    /**
     * Holds microseconds, because enable converts with Util.msToUs; mode 3 subtracts it from the
     * current elapsed time in microseconds.
     */
    public long startTimeMs;

    /**
     * Captured from joiningStartTimeUs on the first getReleaseAction call made while started; a
     * later frame carrying that same value returns 5 on the non-forced path.
     */
    public long firstReleaseTime;

    public i51 clock;

    /**
     * Stored by armJoiningDeadline; when true, an armed deadline no longer bypasses the
     * frameRateMode rules.
     */
    public boolean joining;

    /**
     * Set by enable; it gates the elapsed-time correction of earlyUs, the capture of
     * firstReleaseTime and the computed release path.
     */
    public boolean started;

    /**
     * True when setOutputSurface last received a non-null surface; without one, getReleaseAction
     * never reaches the release-time computation.
     */
    public boolean surfaceRequested;
    /**
     * Set when getReleaseAction returns 5 for lack of a surface and cleared by setOutputSurface;
     * while it is set and there is no surface, shouldWaitForJoining answers true once started.
     */
    public boolean lastFrameDropped;

    public FrameReleaseTimer(Context context, yf0 callback, long joiningTimeoutMs) {
        this.callback = callback;
        this.joiningTimeoutMs = joiningTimeoutMs;
        this.releaseHelper = new ma1(context);
        this.frameRateMode = 0;
        // C.TIME_UNSET marks an unset time in every field and output of this class.
        this.firstReleaseTime = C.TIME_UNSET;
        this.joiningDeadlineMs = C.TIME_UNSET;
        this.playbackSpeed = 1f;
        this.clock = i51.a;
    }

    /**
     * Codes returned here: 3 or 4 from the early checks, 0 when forceRelease holds, 5 when nothing
     * applies, 2 or 3 when more than 30 ms late, and 1 when at most 50 ms early.
     */
    public final int getReleaseAction(long positionUs, long joiningStartTimeUs, long positionHintUs, long bufferedDurationUs, boolean notRenderedFirstFrame,
            boolean lastSample, long nextBufferTimeHintUs, long unadjustedReleaseTimeNs, db outTimeRange) {
        // Both outputs start unset, so b stays TIME_UNSET on every return that comes before the
        // vsync step.
        outTimeRange.a = C.TIME_UNSET;
        outTimeRange.b = C.TIME_UNSET;

        if (this.started && this.firstReleaseTime == C.TIME_UNSET) {
            this.firstReleaseTime = joiningStartTimeUs;
        }

        // Scales the position difference to wall time: at speed 2, a position 40000 us ahead gives
        // an earlyUs of 20000.
        double delegate = (double) (positionUs - joiningStartTimeUs);
        long earlyUs = (long) (delegate / ((double) this.playbackSpeed));

        if (this.started) {
            this.clock.getClass();
            // While started, the wall time that has passed since positionHintUs (same
            // elapsed-realtime base) is subtracted; with earlyUs at 20000 and 5000 us passed,
            // 15000 remains.
            earlyUs -= Util.msToUs(SystemClock.elapsedRealtime()) - positionHintUs;
        }

        db range = outTimeRange;
        range.a = earlyUs;

        // Before the first frame is rendered, any non-final frame gets 3 without further checks.
        if (notRenderedFirstFrame && !lastSample) {
            return 3;
        }
        // Without a surface the result is 4 if R0 accepts with its last argument true, 3 while
        // started and less than 30 ms early, and otherwise 5 with lastFrameDropped set.
        if (!surfaceRequested) {
            if (this.callback.R0(range.a, joiningStartTimeUs, lastSample, true)) {
                return 4;
            }
            if (this.started && range.a < 30000L) {
                return 3;
            }

            this.lastFrameDropped = true;

            return 5;
        }

        long adjustmentNs = 0;

        boolean forceRelease;

        // A deadline that was armed while joining was false forces nothing here and skips the mode
        // rules.
        if (this.joiningDeadlineMs != C.TIME_UNSET && !this.joining) {
            forceRelease = false;
        } else {


            // Mode 0 forces a release only once started, mode 1 always, and mode 2 when
            // joiningStartTimeUs is at least bufferedDurationUs.
            switch (this.frameRateMode) {
                case 0: {
                    if (!this.started) {
                        forceRelease = false;
                    } else {
                        forceRelease = true;
                    }

                    break;
                }
                case 1: {

                    forceRelease = true;

                    break;
                }

                case 2: {
                    if (joiningStartTimeUs < bufferedDurationUs) {
                        forceRelease = false;
                    } else {
                        forceRelease = true;
                    }

                    break;
                }

                // Mode 3 forces a release only while started, for a frame other than the first,
                // more than 30 ms late, and more than 100000 us after enable.
                case 3: {
                    this.clock.getClass();
                    long sinceStartUs = Util.msToUs(SystemClock.elapsedRealtime()) - this.startTimeMs;

                    forceRelease = false;

                    if (!this.started) {
                    } else if (this.firstReleaseTime != C.TIME_UNSET && this.firstReleaseTime != joiningStartTimeUs && range.a < -30000L && sinceStartUs > 100000L) {
                        forceRelease = true;
                    }

                    break;
                }

                default: {
                    eb0.n();
                    return 0;
                }
            }
        }

        // On the non-forced path, 5 is returned before enable or for the first frame; any other
        // frame gets a computed release time.
        if (!forceRelease) {
            if (!this.started || joiningStartTimeUs == this.firstReleaseTime) {
                return 5;
            }

            this.clock.getClass();
            long nanoTime = System.nanoTime();
            // Wall-clock target in nanoseconds: a frame 15000 us early at nanoTime N gives N +
            // 15000000.
            long releaseTimeNs = (range.a * 1000) + nanoTime;
            ma1 helper = this.releaseHelper;

            long lastPositionUs = helper.n;

            // When the position has moved since the last call, that call's values l, m, n and k
            // become the anchor fields o, p, q and j used below.
            if (positionUs != lastPositionUs) {
                helper.o = helper.l;
                helper.p = helper.m;
                helper.q = lastPositionUs;
                helper.j = helper.k;
            }

            long anchorTimeNs = helper.o;

            // With o at -1 the smoothing is skipped and the raw time goes on to the vsync step.
            if (anchorTimeNs != -1L) {
                long delta;
                long scale;

                // The expected time is the anchor release time p plus the elapsed span divided by
                // speed: the span is either the unadjusted release time since o multiplied by
                // nextBufferTimeHintUs, or the position change since q times 1000. A 33000 us step
                // at speed 1 lands 33000000 ns after p.
                if (nextBufferTimeHintUs != C.TIME_UNSET) {
                    scale = nextBufferTimeHintUs;
                    delta = (unadjustedReleaseTimeNs - anchorTimeNs) * scale;
                    float speed = helper.h;
                    adjustmentNs = (long) ((float) delta / speed);
                } else {
                    scale = 1000;
                    delta = positionUs;
                    delta = (delta - helper.q) * scale;
                    float speed = helper.h;
                    adjustmentNs = (long) ((float) delta / speed);
                }

                long expectedNs = (helper.p + adjustmentNs);

                long driftNs = Math.abs(releaseTimeNs - expectedNs);

                // too far from the expected time: start over
                if (driftNs > 20000000L) {
                    helper.b();
                } else {
                    // Within 20000000 ns, the expected time replaces the computed one.
                    releaseTimeNs = expectedNs;
                }
            }

            // This call's inputs and result are stored; they become the anchor on the next call
            // with a different position.
            helper.l = unadjustedReleaseTimeNs;
            helper.m = releaseTimeNs;
            helper.n = positionUs;

            ja1 vsync = helper.c;

            // snap the release time to a vsync, a little ahead of it
            if (vsync != null) {
                long vsyncSampleNs = vsync.c;
                long vsyncPeriodNs = helper.c.d;

                if (vsyncSampleNs != C.TIME_UNSET && vsyncPeriodNs != C.TIME_UNSET) {
                    // Rounds down to the vsync grid: with sample 0, period 16000000 and release
                    // 40000000, snappedNs is 32000000, so earlier is 32000000 and later is
                    // 48000000.
                    long snappedNs = ((releaseTimeNs - vsyncSampleNs) / vsyncPeriodNs) * vsyncPeriodNs + vsyncSampleNs;

                    long earlierNs;
                    long laterNs;

                    if (releaseTimeNs <= snappedNs) {
                        earlierNs = snappedNs - vsyncPeriodNs;
                        laterNs = snappedNs;
                    } else {
                        earlierNs = snappedNs;
                        laterNs = vsyncPeriodNs + snappedNs;
                    }

                    long toLaterNs = (laterNs - releaseTimeNs);

                    long toEarlierNs = (releaseTimeNs - earlierNs);

                    // The gap between the two distances decides the bias. Under a quarter period
                    // it is the stored j, or a quarter period toward the nearer vsync when j is 0.
                    // Under half a period there is no bias, and otherwise j is used. The choice is
                    // kept in k for the next call.
                    long gapNs = Math.abs(toLaterNs - toEarlierNs);

                    long offsetNs;

                    if (gapNs < vsyncPeriodNs / 2) {
                        if (gapNs < vsyncPeriodNs / 4) {
                            if (helper.j != 0L) {
                                offsetNs = helper.j;
                            } else if (toLaterNs < toEarlierNs) {
                                offsetNs = -(vsyncPeriodNs / 4);
                            } else {
                                offsetNs = vsyncPeriodNs / 4;
                            }

                            helper.k = offsetNs;
                        } else {
                            offsetNs = 0L;
                            helper.k = offsetNs;
                        }
                    } else {
                        offsetNs = helper.j;

                        helper.k = offsetNs;
                    }

                    // The later vsync wins only when it is still closer after the bias; in the
                    // example, 8000000 plus 4000000 is not below 8000000, so 32000000 stays.
                    if (toLaterNs + offsetNs < toEarlierNs) {
                        earlierNs = laterNs;
                    }

                    // The release lands 80% of a period before the chosen vsync: 32000000 -
                    // 12800000 = 19200000.
                    long vsyncOffsetNs = (vsyncPeriodNs * 80 / 100);

                    releaseTimeNs = earlierNs - vsyncOffsetNs;
                }
            }

            range.b = releaseTimeNs;

            // earlyUs is recomputed from the snapped time, so the checks below see the adjusted
            // value.
            long adjustedEarlyUs = (releaseTimeNs - nanoTime) / 1000L;

            range.a = adjustedEarlyUs;
            boolean joiningPending = false;

            if (this.joiningDeadlineMs != C.TIME_UNSET && !this.joining) {
                joiningPending = true;
            }

            // Returns 4 if R0 accepts. A frame more than 30 ms late that is not the last gets 3
            // while a deadline is pending and 2 otherwise. A frame no more than 50 ms early gets
            // 1, and anything else gets 5.
            if (this.callback.R0(adjustedEarlyUs, joiningStartTimeUs, lastSample, joiningPending)) {
                return 4;
            } else if (range.a < -30000L && !lastSample) {
                return joiningPending ? 3 : 2;
            } else {
                long currentEarlyUs = range.a;

                long maxEarlyUs = 50000L;
                if (currentEarlyUs <= maxEarlyUs) {
                    return 1;
                }
            }

            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Returns true while started when in mode 3, or after a drop for lack of a surface that is
     * still missing, and clears the deadline in that case. Otherwise it returns true only until
     * the deadline passes, and clears the deadline once it has passed.
     */
    public final boolean shouldWaitForJoining(boolean started) {

        if (started && (this.frameRateMode == 3 || (this.lastFrameDropped && !this.surfaceRequested))) {
            this.joiningDeadlineMs = C.TIME_UNSET;
            return true;
        }

        if (this.joiningDeadlineMs == C.TIME_UNSET) {
            return false;
        } else {
            this.clock.getClass();

            long elapsed = SystemClock.elapsedRealtime();

            if (elapsed < this.joiningDeadlineMs) {
                return true;
            } else {
                this.joiningDeadlineMs = C.TIME_UNSET;
                return false;
            }
        }
    }

    /**
     * The deadline is elapsed realtime plus joiningTimeoutMs: a timeout of 1000 at time 5000 gives
     * 6000. A non-positive timeout leaves the deadline unset.
     */
    public final void armJoiningDeadline(boolean canceled) {
        this.joining = canceled;

        long now = this.joiningTimeoutMs;
        long deadline = C.TIME_UNSET;

        if (now > 0L) {
            this.clock.getClass();

            long elapsed = SystemClock.elapsedRealtime();

            long timeout = this.joiningTimeoutMs;
            deadline = elapsed + timeout;
        }

        this.joiningDeadlineMs = deadline;
    }

    /**
     * Records the start time and resets the helper. While helper.b is false, it builds a vsync
     * source from Choreographer and DisplayManager (la1 on API 33 and up, ka1 below); a
     * RuntimeException there only logs and leaves the source null, and helper.b is then set so the
     * setup is not repeated.
     */
    public final void enable() {
        this.started = true;

        this.clock.getClass();
        long t = SystemClock.elapsedRealtime();

        this.startTimeMs = Util.msToUs(t);

        ma1 helper = this.releaseHelper;
        helper.d = true;
        helper.b();

        ja1 vsyncSourceHelper = null;
        if (!helper.b) {
            DisplayManager mgr = (DisplayManager) helper.a.getSystemService("display");
            if (mgr != null) {

                try {
                    Choreographer choreographer = Choreographer.getInstance();

                    if (Build.VERSION.SDK_INT >= 33) {
                        vsyncSourceHelper = new la1(choreographer, mgr);
                    } else {
                        vsyncSourceHelper = new ka1(choreographer, mgr);
                    }
                } catch (RuntimeException e) {
                    Log.w("VideoFrameReleaseHelper", "Vsync sampling disabled due to platform error", e);
                }
            }

            helper.c = vsyncSourceHelper;
            helper.b = true;
        }

        ja1 vsyncHelper = helper.c;
        if (vsyncHelper != null) {
            // The source is started on every enable, whether it was just created or kept from
            // before.
            vsyncHelper.a();
        }

        helper.c(false);
    }

    /**
     * Maps 0 to mode 1 and 1 to mode 0, and 2 lowers the mode to at most 2; the helper is then
     * reset, except for other values, which go to eb0.n() and return before the reset.
     */
    public final void setMode(int mode) {
        switch (mode) {
            case 0: {
                this.frameRateMode = 1;
                break;
            }
            case 1: {
                this.frameRateMode = 0;
                break;
            }
            case 2: {
                this.frameRateMode = Math.min(this.frameRateMode, 2);
                break;
            }
            default: {
                eb0.n();
                return;
            }
        }

        this.releaseHelper.b();
    }

    /**
     * A changed surface calls helper.a() before it is stored and helper.c(true) after; the mode is
     * then lowered to at most 1 in every case.
     */
    public final void setOutputSurface(Surface outputSurface) {
        this.surfaceRequested = outputSurface != null;
        this.lastFrameDropped = false;
        ma1 helper = this.releaseHelper;
        if (helper.e != outputSurface) {
            helper.a();
            helper.e = outputSurface;
            helper.c(true);
        }
        this.frameRateMode = Math.min(this.frameRateMode, 1);
    }

    /**
     * Speeds must be positive; an unchanged speed returns before the helper is touched.
     */
    public final void setPlaybackSpeed(float speed) {
        Assertions.checkArgument(speed > 0.0f);
        if (speed == this.playbackSpeed) {
            return;
        }

        playbackSpeed = speed;

        ma1 rHelper = this.releaseHelper;
        rHelper.h = speed;
        rHelper.c(false);
    }
}
