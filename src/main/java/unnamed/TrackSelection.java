/*
 * The preference stores a choice by its position in ENTRIES, so reordering the constants changes
 * what saved values mean. Each height fits in a short, and AUTO's 0 means no cap.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Video quality choice ("quality" preference, index into ENTRIES): the highest video height allowed, 0 = no limit. */
public enum TrackSelection {
    AUTO(0), P2160(2160), P1080(1080), P720(720), P480(480);

    public static final EnumEntries<TrackSelection> ENTRIES = EnumEntriesKt.enumEntries(values());

    public final short maxHeight;

    TrackSelection(int maxHeight) {
        this.maxHeight = (short) maxHeight;
    }
}
