// Stand-in for media3 StuckPlayerDetector's owner as the copy reads it: handler (MessageHandler), player (PlayerCore), clock (SystemClockSource), listeners (ListenerHub).
package unnamed;

public class PlayerParts implements TrackSource {
    public Object handler;
    public Object player;
    public Object clock;
    public Object listeners;
}
