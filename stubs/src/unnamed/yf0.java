// Stand-in name for media3 VideoFrameReleaseControl.FrameTimingEvaluator (MediaCodecVideoRenderer) as the copy calls it: R0 = shouldIgnoreFrame without its elapsedRealtimeUs argument.
package unnamed;

public interface yf0 {
    boolean R0(long earlyUs, long positionUs, boolean isLastFrame, boolean treatDroppedBuffersAsSkipped);
}
