// Stand-in name for media3 video.VideoFrameReleaseControl.FrameReleaseInfo (a = earlyUs, b = releaseTimeNs).
package unnamed;

public final class db {
    public long a = -9223372036854775807L;
    public long b = -9223372036854775807L;
}
