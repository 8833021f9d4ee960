package unnamed

import kotlinx.coroutines.channels.Channel

/** The pairing screen's wake-up channel (Channel<Unit>): the renew button sends, the pairing loop waits in receive(). */
class ItemLoader(capacity: Int) : Channel<Unit> by Channel(capacity)
