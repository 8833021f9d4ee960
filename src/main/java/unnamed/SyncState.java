/*
 * Holds live-offset and playback-speed settings for a span from startPositionUs to endPositionUs,
 * and derives the offset currently aimed at. updateTargetOffset combines the requested, override
 * and bound offsets into currentOffsetUs. On a change, it restarts the pending-adjustment fields.
 */
package unnamed;

import androidx.media3.common.C;

/**
 * C.TIME_UNSET marks a time as unset throughout; speeds start at 1.0 within 0.97 to 1.03.
 */
public final class SyncState {
    public final long startPositionUs;
    public final long endPositionUs;
    public long targetLiveOffsetUs;
    public long liveOffsetUs;
    public long minOffsetUs;
    public long maxOffsetUs;
    public float minSpeed;
    public float maxSpeed;
    public float targetSpeed;
    public long lastAdjustUs;
    public long currentOffsetUs;
    public long pendingOffsetUs;
    public long pendingSinceUs;
    public long pendingUntilUs;

    public SyncState(long startPositionUs, long endPositionUs) {
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
        this.targetLiveOffsetUs = C.TIME_UNSET;
        this.liveOffsetUs = C.TIME_UNSET;
        this.minOffsetUs = C.TIME_UNSET;
        this.maxOffsetUs = C.TIME_UNSET;
        this.minSpeed = 0.97f;
        this.maxSpeed = 1.03f;
        this.targetSpeed = 1.0f;
        this.lastAdjustUs = C.TIME_UNSET;
        this.currentOffsetUs = C.TIME_UNSET;
        this.pendingOffsetUs = C.TIME_UNSET;
        this.pendingSinceUs = C.TIME_UNSET;
        this.pendingUntilUs = C.TIME_UNSET;
    }

    public final void updateTargetOffset() {
        long computedTarget;
        if (this.targetLiveOffsetUs != C.TIME_UNSET) {
            // liveOffsetUs overrides the target and is not clamped, but it is only used while
            // targetLiveOffsetUs is set.
            if (this.liveOffsetUs != C.TIME_UNSET) {
                computedTarget = this.liveOffsetUs;
            } else {
                computedTarget = this.targetLiveOffsetUs;
                if (this.minOffsetUs != C.TIME_UNSET) {
                    // Clamping applies the minimum first, then the maximum. A target of 5000000
                    // with bounds 3000000 and 4000000 gives 4000000, and if the minimum exceeds
                    // the maximum, the maximum wins.
                    computedTarget = Math.max(computedTarget, this.minOffsetUs);
                }
                computedTarget = this.maxOffsetUs == C.TIME_UNSET ? computedTarget : Math.min(computedTarget, this.maxOffsetUs);
            }
        } else {
            computedTarget = C.TIME_UNSET;
        }
        // An unchanged result returns early, so a pending adjustment already underway is kept.
        if (this.currentOffsetUs == computedTarget) {
            return;
        }
        this.currentOffsetUs = computedTarget;
        this.pendingOffsetUs = computedTarget;
        this.pendingSinceUs = C.TIME_UNSET;
        this.pendingUntilUs = C.TIME_UNSET;
        this.lastAdjustUs = C.TIME_UNSET;
    }
}
