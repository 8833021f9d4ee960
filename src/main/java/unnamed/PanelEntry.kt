package unnamed

/**
 * One group row of the player's panel: [count] items, the group's [label] (null for the history
 * and favourites rows), [favorite] for the favourite-channels row.
 */
class PanelEntry(@JvmField val count: Int, @JvmField val label: String?, @JvmField val favorite: Boolean)
