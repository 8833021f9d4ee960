/*
 * Maps the server's session state text to an enum.
 */
package unnamed

/** A pairing session as the server reports it: none yet, a phone connected, connected but silent, or closed by the phone. */
enum class PairState {
    NONE, CONNECTED, SILENT, CLOSED;

    companion object {
        /**
         * Case is ignored, and unknown text or null becomes NONE, so "connected" gives CONNECTED.
         */
        fun of(name: String?): PairState = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: NONE
    }
}
