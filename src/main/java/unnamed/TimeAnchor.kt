package unnamed

/** A trusted-time anchor: time (ms) at elapsed (elapsedRealtime) on boot; anchored = taken from a server token. */
data class TimeAnchor(val time: Long, val elapsed: Long, val boot: Int, val anchored: Boolean)
