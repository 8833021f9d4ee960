package unnamed;

/**
 * -9223372036854775807 marks a time as unset throughout; speeds start at 1.0 within 0.97 to 1.03.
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
        this.targetLiveOffsetUs = -9223372036854775807L;
        this.liveOffsetUs = -9223372036854775807L;
        this.minOffsetUs = -9223372036854775807L;
        this.maxOffsetUs = -9223372036854775807L;
        this.minSpeed = 0.97f;
        this.maxSpeed = 1.03f;
        this.targetSpeed = 1.0f;
        this.lastAdjustUs = -9223372036854775807L;
        this.currentOffsetUs = -9223372036854775807L;
        this.pendingOffsetUs = -9223372036854775807L;
        this.pendingSinceUs = -9223372036854775807L;
        this.pendingUntilUs = -9223372036854775807L;
    }

    /**
     * An explicit live offset wins; otherwise the target is clamped to whichever of min and max
     * are set.
     */
    public final void updateTargetOffset() {
        long computedTarget;
        if (this.targetLiveOffsetUs != -9223372036854775807L) {
            if (this.liveOffsetUs != -9223372036854775807L) {
                computedTarget = this.liveOffsetUs;
            } else {
                computedTarget = this.targetLiveOffsetUs;
                // Example: target 5,000,000 with min 6,000,000 and max unset gives 6,000,000.
                if (this.minOffsetUs != -9223372036854775807L) {
                    computedTarget = Math.max(computedTarget, this.minOffsetUs);
                }
                computedTarget = this.maxOffsetUs == -9223372036854775807L ? computedTarget : Math.min(computedTarget, this.maxOffsetUs);
            }
        } else {
            // No target means the result is unset, even when a live offset is set.
            computedTarget = -9223372036854775807L;
        }
        // Pending and adjustment times reset only when the result changes, so repeat calls keep
        // their progress.
        if (this.currentOffsetUs == computedTarget) {
            return;
        }
        this.currentOffsetUs = computedTarget;
        this.pendingOffsetUs = computedTarget;
        this.pendingSinceUs = -9223372036854775807L;
        this.pendingUntilUs = -9223372036854775807L;
        this.lastAdjustUs = -9223372036854775807L;
    }
}
