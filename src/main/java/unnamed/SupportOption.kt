package unnamed

/** The answer to the thread's check question, sent with a support message. */
class SupportOption(val key: String)
