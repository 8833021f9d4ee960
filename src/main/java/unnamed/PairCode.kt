package unnamed

/** A pairing code with its expiry and the server time it was given at (both s). */
class PairCode(val code: String, val expiresAt: Long, val serverTime: Long)
