// Stand-in for media3 MediaCodecUtil.ScoreProvider (private) with getScore renamed score: ranks a decoder candidate.
package unnamed;

public interface Scorer {
    int score(Object candidate);
}
