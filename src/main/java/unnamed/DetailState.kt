package unnamed

/** What the detail panel shows on its buttons; stale when the panel moved on to another item. */
class DetailState(val stale: Boolean, val item: Episode, val favorite: Boolean, val progress: Int)
