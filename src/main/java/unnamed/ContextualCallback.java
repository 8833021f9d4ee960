/*
 * Holds two untyped values and implements five one-method interfaces. Each method casts first and
 * second to the types it needs. They forward load data to a player or source listener, score a
 * codec, report a state event, or store a result in a controller. Passing values of any other type
 * gives a ClassCastException.
 */
package unnamed;

import android.content.Context;

public final class ContextualCallback implements Callback, Event, Scorer, Task, HeaderSource {
    public final Object first;
    public final Object second;

    public ContextualCallback(Object first, Object second) {
        super();
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(Object listener) {
        ((PlayerListener) listener).onLoadData(((EventContext) this.first), ((LoadData) this.second));
    }

    @Override
    public final void accept(Object listener) {
        ((SourceListener) listener).onLoadData(((SourceTarget) this.first).index, ((SourceTarget) this.first).periodId, ((LoadData) this.second));
    }

    @Override
    public final int score(Object candidate) {
        // Scores 1 when the codec's MIME type equals the format's sample MIME type or its
        // alternate type, and the codec both supports the format and is compatible with it. Any
        // other case scores 0.
        Context context = ((Context) this.first);
        TrackFormat format = ((TrackFormat) this.second);
        if(((CodecInfo) candidate).mimeType.equals(format.sampleMimeType) || (((CodecInfo) candidate).mimeType.equals(CodecSelector.alternateMimeType(format)))) {
            return ((CodecInfo) candidate).isSupported(context, format, false) && ((CodecInfo) candidate).isCompatible(format) ? 1 : 0;
        }

        return 0;
    }

    @Override
    public final void onEvent(Object listener, EventFlags flags) {
        ((PlayerListener) listener).onStateEvent(((PlayerState) this.second), new EventRecord(flags, ((EventSource) this.first).id));
    }

    @Override
    public final void run() {
        ((PlaybackController) this.first).pending.set(((PlaybackController) this.first).createResult(((EventRecord) this.second), ((PlaybackController) this.first).state, 0));
    }
}
