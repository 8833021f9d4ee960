/*
 * Wraps a LinkedHashMap whose use depends on the version byte. The HeaderValues constructor copies
 * each header name with its value list and sets version 3. The byte constructor starts empty, with
 * an access-ordered map for version 2. The map can hold SegmentIndex values keyed by their first
 * time, which merge joins in map order, and header lists written by setCacheControl. toString
 * prints a name, hash and key summary only for version 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class HeaderCache {
    public final byte version;
    public final LinkedHashMap entries;

    public HeaderCache(HeaderValues rsp) {
        this.version = 3;
        LinkedHashMap copy = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) rsp.map.entrySet()) {
            copy.put(entry.getKey(), CollectionUtils.toMutableList((Collection) entry.getValue()));
        }
        this.entries = copy;
    }

    public final void putIfAbsent(SegmentIndex rsp) {
        // An index with no times is ignored. For a given first time, the first index stored is
        // kept and later ones are dropped.
        if (rsp.times.length > 0) {
            if (this.entries.containsKey(rsp.times[0])) {
                return;
            }

            this.entries.put(rsp.times[0], rsp);
        }
    }

    public final SegmentIndex merge() {
        ArrayList sizes = new ArrayList();
        ArrayList offsets = new ArrayList();
        ArrayList durations = new ArrayList();
        ArrayList times = new ArrayList();
        // The map is walked in iteration order, so merged arrays follow insertion order, or access
        // order for version 2.
        for (SegmentIndex index : (Collection<SegmentIndex>) this.entries.values()) {
            sizes.add(index.sizes);
            offsets.add(index.offsets);
            durations.add(index.durations);
            times.add(index.times);
        }

        int[][] sizeArrays = (int[][]) sizes.toArray(new int[sizes.size()][]);
        long total = 0;
        for (int[] array : sizeArrays) {
            total += (long) array.length;
        }

        // The total is summed as a long so that exceeding int range fails checkArgument instead of
        // making a wrong-size array. Size arrays of length 3 and 4 give a 7-element result.
        int count = (int) total;
        Assertions.checkArgument(total == count, "the total number of elements (%s) in the arrays must fit in an int", total);
        int[] mergedSizes = new int[count];
        int position = 0;
        for (int[] array : sizeArrays) {
            System.arraycopy(array, 0, mergedSizes, position, array.length);
            position += array.length;
        }

        return new SegmentIndex(mergedSizes, ContextUtils.concat((long[][]) offsets.toArray(new long[offsets.size()][])), ContextUtils.concat((long[][]) durations.toArray(new long[durations.size()][])), ContextUtils.concat((long[][]) times.toArray(new long[times.size()][])));
    }

    public final void setCacheControl(String value) {
        // Stored under the lower-case key "cache-control", replacing earlier values with a
        // one-element list. Locale.ROOT keeps the lower-casing the same on every device locale.
        String key = "Cache-Control".toLowerCase(Locale.ROOT);
        ArrayList values = new ArrayList(new ArrayCollection(new String[]{value}, true));
        this.entries.put(key, values);
    }

    @Override
    public final String toString() {
        switch (this.version) {
            case 0: {
                String name = Reflection.classOf(HeaderCache.class).getSimpleName();
                // A fixed label is used when the simple name is null. The hash code is printed in
                // base 16.
                String label = name == null ? "ViewModelStore" : name;
                int hashCode = this.hashCode();
                ContextUtils.checkRadix(16);
                String hex = Integer.toString(hashCode, 16);
                Set keys = CollectionUtils.toSet(this.entries.keySet());
                StringBuilder builder = new StringBuilder(label);
                builder.append("@");
                builder.append(hex);
                builder.append("(keys=");
                builder.append(keys);
                builder.append(")");
                return builder.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    public HeaderCache(byte version) {
        this.version = version;
        switch (version) {
            case 1:
                this.entries = new LinkedHashMap();
                return;
            case 2:
                // access-ordered map
                this.entries = new LinkedHashMap(0, 0.75F, true);
                return;
            default:
                this.entries = new LinkedHashMap();
                return;
        }
    }
}
