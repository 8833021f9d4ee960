package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stored as item.kind (the ordinal): the SQL relies on LIVE=0, MOVIE=1, SERIES=2, EPISODE=3. */
public enum ItemType {
    LIVE, MOVIE, SERIES, EPISODE;

    public static final List<ItemType> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));
    public static final List<ItemType> byOrdinal = ENTRIES;
}
