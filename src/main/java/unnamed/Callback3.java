package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Callbacks by kind. 1 (seen, writer, counter): writes an imported row once (same kind, group and
 * address only once), with the series row of an M3U episode made first; counts written rows.
 * 3 (loader, url, series): downloads get_series_info into the temp file, stores the series' episodes
 * and returns its details (the "info" object, read like get_vod_info).
 */
public final class Callback3 implements Handler2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    public Callback3(Object first, Object second, Object third, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object handle(Object value) {
        if (kind == 3) {
            PlaylistLoader loader = (PlaylistLoader) first;
            File file = (File) value;
            try {
                loader.download((String) second, file);
                List<Episode> episodes = (List<Episode>) PlaylistLoader.readFile(file, new TaskDispatcher(third, (byte) 8));
                loader.database.replaceSeriesEpisodes((Item) third, episodes);
                return PlaylistLoader.readFile(file, new VodInfoHandler.XtreamVodInfo());
            } catch (IOException | CodedException e) {
                throw sneakyThrow(e);
            }
        }
        HashMap<String, Long> seen = (HashMap<String, Long>) first;
        EpisodeWriter writer = (EpisodeWriter) second;
        Counter written = (Counter) third;
        Episode episode = (Episode) value;
        long parentId = 0L;
        if (episode.kind == ItemType.EPISODE && episode.seriesName.length() > 0) {
            String seriesKey = "s\u0001" + episode.group + "\u0001" + episode.seriesName;
            Long series = seen.get(seriesKey);
            if (series == null) {
                series = writer.write(new Episode(ItemType.SERIES, episode.seriesName, "", episode.group, episode.logo,
                        "", 0, 0, Episode.M3U_SERIES + episode.group + "\u0001" + episode.seriesName, "", "",
                        episode.added, 0), 0L);
                seen.put(seriesKey, series);
                written.count++;
            }
            parentId = series;
        }
        String key = episode.kind.ordinal() + "\u0001" + episode.group + "\u0001" + episode.url;
        if (episode.url.length() > 0 && seen.containsKey(key)) return kotlin.Unit.INSTANCE;
        seen.put(key, writer.write(episode, parentId));
        written.count++;
        return kotlin.Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
