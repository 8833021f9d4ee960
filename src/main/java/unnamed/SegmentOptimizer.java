/*
 * Finds the lowest-cost split of the input string into QR segments by dynamic programming over
 * positions. A table indexed by position, character-set encoder and one of four mode slots holds
 * the edge with the lowest f reaching each state. addEdges proposes byte, kanji, alphanumeric and
 * numeric edges from each position, and addEdge keeps the cheaper edge per slot. encode then takes
 * the cheapest edge on the final row and wraps it in a wo0. The int constructor instead stores an
 * a71 array.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

public final class SegmentOptimizer {

    /**
     * Holds the String from the first constructor or an a71 array from the second; addEdges and
     * encode cast it to String.
     */
    public final Serializable input;

    public boolean reuseSegments;

    public Object encoderSet;

    public int substitutionCost;

    public SegmentOptimizer(String input, Charset charset, boolean reuseSegments, int substitutionCost) {
        this.input = input;
        this.reuseSegments = reuseSegments;
        this.encoderSet = new dt(input, charset);
        this.substitutionCost = substitutionCost;
    }

    // One slot per mode; the cheaper edge is kept.
    public static void addEdge(fi0[][][] edges, int position, fi0 edge) {
        fi0[] slots = edges[position + edge.d][edge.c];
        fi0 existing;
        int i = 0;
        // Maps zxing Mode ordinals to slots: NUMERIC to 2, ALPHANUMERIC to 1, BYTE to 3 and KANJI
        // to 0; any other mode goes to wm.l and nothing is stored.
        switch ((edge.a).ordinal()) {
            case 1:
                i = 2;
                break;
            case 2:
                i = 1;
                break;
            case 4:
                i = 3;
                break;
            case 6:
                break;
            default:
                wm.l(edge.a, "Illegal mode ");
                return;
        }
        // On a tie the existing edge stays, since only a strictly smaller f replaces it.
        if ((existing = slots[i]) == null || existing.f > edge.f) {
            slots[i] = edge;
        }
    }

    /**
     * NUMERIC accepts '0' to '9' (48 to 57), ALPHANUMERIC accepts chars below '`' whose rt.a entry
     * is not -1, BYTE accepts any char, and KANJI defers to rt.b; other modes give false.
     */
    public static boolean canEncode(Mode mode, char aChar) {
        boolean encodable;
        int maxDigit;
        switch (mode.ordinal()) {

            case 2: {
                int[] iArr = rt.a;
                if ((aChar < '`' ? iArr[aChar] : -1) != -1) {
                    encodable = true;
                    break;
                }
                encodable = false;
                break;
            }

            case 1:
                maxDigit = 57;

                if (48 <= aChar && aChar <= maxDigit) {
                    encodable = true;
                    break;
                }

                encodable = false;
                break;

            case 4:
                encodable = true;
                break;

            case 6:
                String text = String.valueOf(aChar);

                encodable = rt.b(text);
                break;
            default:
                encodable = false;
                break;
        }
        return encodable;
    }

    /**
     * A hx.p(size) result of 0 gives version 9, 1 gives 26, and any other value gives 40.
     */
    public static Version versionForSize(int size) {
        Version version;
        switch (hx.p(size)) {

            case 1:
                return Version.getVersionForNumber(26);
            case 0:
                version = Version.getVersionForNumber(9);
                break;

            default:
                version = Version.getVersionForNumber(40);
        }
        return version;
    }

    /**
     * Adds each edge that can start at position after previous: one byte edge per fitting encoder,
     * a kanji edge, an alphanumeric edge of one or two chars and a numeric edge of up to three,
     * each placed by addEdge.
     */
    public final void addEdges(Version x, fi0[][][] t, int position, fi0 previous) {
        String text = (String) this.input;
        dt encoders = (dt) this.encoderSet;

        Mode b = Mode.BYTE;
        CharsetEncoder[] array = encoders.a;
        int end = array.length;
        int first = encoders.b;

        // a preferred encoder that fits is tried alone
        if (first >= 0) {
            char mchar = text.charAt(position);
            String value = String.valueOf(mchar);

            // With preferred index 2 fitting, the loop runs only i = 2; if it does not fit, every
            // encoder from 0 is tried.
            if (array[first].canEncode(value)) {
                end = first + 1;
            } else {
                first = 0;
            }
        } else {
            first = 0;
        }

        for (int i = first; i < end; ++i) {
            char mchar = text.charAt(position);
            String value = String.valueOf(mchar);

            if (array[i].canEncode(value)) {
                addEdge(t, position, new fi0(this, b, position, i, 1, previous, x));
            }
        }

        if (canEncode(Mode.KANJI, text.charAt(position))) {
            addEdge(t, position, new fi0(this, Mode.KANJI, position, 0, 1, previous, x));
        }

        int length = text.length();

        Mode alphanumeric = Mode.ALPHANUMERIC;

        if (canEncode(alphanumeric, text.charAt(position))) {
            // The count is 2 only when a next char exists and also passes, so the last char of the
            // string always gives 1.
            int count = position + 1 < length && canEncode(alphanumeric, text.charAt(position + 1)) ? 2 : 1;

            addEdge(t, position, new fi0(this, alphanumeric, position, 0, count, previous, x));
        }

        Mode numeric = Mode.NUMERIC;

        if (canEncode(numeric, text.charAt(position))) {
            int count;
            // Counts up to three consecutive digits: from position 0, "123" gives 3 and "12a"
            // gives 2.
            if (position + 1 < length && canEncode(numeric, text.charAt(position + 1))) {
                if (position + 2 < length && canEncode(numeric, text.charAt(position + 2))) {
                    count = 3;
                } else {
                    count = 2;
                }
            } else {
                count = 1;
            }

            addEdge(t, position, new fi0(this, numeric, position, 0, count, previous, x));
        }
    }

    public final wo0 encode(Version x) throws d8 {
        String input = (String) this.input;
        int length = input.length();

        CharsetEncoder[] array = ((dt) this.encoderSet).a;

        // Has length + 1 rows so that edges ending exactly at the end of the string have a row;
        // each row has one cell per encoder, and each cell has four mode slots.
        fi0[][][] t = (fi0[][][]) Array.newInstance(fi0.class, length + 1, array.length, 4);

        // Seeds from position 0 with no predecessor; an empty input throws
        // StringIndexOutOfBoundsException here from charAt(0).
        this.addEdges(x, t, 0, null);

        // Rows are expanded in increasing order; the final row (i == length) is only read
        // afterwards, never expanded.
        for (int i = 1; i <= length; ++i) {
            for (int encoderIndex = 0; encoderIndex < array.length; ++encoderIndex) {

                for (int slot = 0; slot < 4; ++slot) {
                    fi0 edge = t[i][encoderIndex][slot];
                    if (edge != null && i < length) {
                        this.addEdges(x, t, i, edge);
                    }
                }
            }
        }

        // Scans every final-row slot for the smallest f; on a tie the first in scan order wins,
        // and any edge beats the Integer.MAX_VALUE start.
        fi0 best = null;
        int bestSize = Integer.MAX_VALUE;
        int bestEncoder = -1;
        int bestSlot = -1;

        for (int encoderIndex = 0; encoderIndex < array.length; ++encoderIndex) {

            for (int slot = 0; slot < 4; ++slot) {
                fi0 edge = t[length][encoderIndex][slot];
                if (edge != null && edge.f < bestSize) {
                    best = edge;
                    bestSize = edge.f;
                    bestEncoder = encoderIndex;
                    bestSlot = slot;
                }
            }
        }

        if (best == null) {
            throw new d8("Internal error: failed to encode \"" + input + '\"');
        } else {
            return new wo0(this, x, t[length][bestEncoder][bestSlot]);
        }
    }

    /**
     * Stores an a71 array of the given size as input and leaves encoderSet null.
     */
    public SegmentOptimizer(int size) {
        input = new a71[size];
        reuseSegments = false;
    }
}
