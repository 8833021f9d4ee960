package unnamed

/** Outcome of the last pushed list, for the pairing screen and the lists report: status is saved, failed, deleted or missing. */
class PairRecord(@JvmField val status: String, @JvmField val label: String, @JvmField val message: String)
