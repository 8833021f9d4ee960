package unnamed

/** One poll of the pairing session: its state and the lists the phone sent meanwhile. */
class PairSnapshot(val state: PairState, val items: ArrayList<ListItem>)
