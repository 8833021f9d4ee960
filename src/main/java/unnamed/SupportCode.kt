package unnamed

/** A code for the phone support page: the code shown, the token in the QR, its expiry and the server time (s). */
class SupportCode(val code: String, val token: String, val expiresAt: Long, val serverTime: Long)
