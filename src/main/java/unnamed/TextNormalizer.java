/*
 * NFD splits accented letters into a base letter plus combining marks, and \p{M} removes the
 * marks, so "Café" becomes "cafe". Locale.ROOT keeps lower-casing the same in every locale.
 */
package unnamed;

import java.text.Normalizer;
import java.util.Locale;

/** Folds text for matching: lower case without accents. */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
