// Stand-in for media3 AnalyticsListener with onDownstreamFormatChanged/onEvents renamed onLoadData/onStateEvent.
package unnamed;

public interface PlayerListener {
    void onLoadData(EventContext eventTime, LoadData data);

    void onStateEvent(PlayerState player, EventRecord events);
}
