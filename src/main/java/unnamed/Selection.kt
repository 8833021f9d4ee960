/*
 * Sealed set of category picks: two singletons and a named group. The aliases give the same types
 * the other names used around the app.
 */
package unnamed

/**
 * A category pick of the live page and the card pages: all channels, the favourites, or one group by
 * name. Group is the name DispatchTask casts the picked value to.
 */
abstract class Group

sealed class Selection : Group()

object NoSelection : Selection()

object FavoritesSelection : Selection()

/**
 * FilterValue is a data class, so two picks with the same group name are equal and hash alike. The
 * two singletons compare by identity.
 */
data class FilterValue(@JvmField val name: String) : Selection() {
    /**
     * id is the name itself, not a separate key.
     */
    val id: String get() = name
}

/**
 * The aliases create no new types. AllChannelsChoice and AllGroups are the same object.
 */
typealias CategoryChoice = Selection
typealias AllChannelsChoice = NoSelection
typealias AllGroups = NoSelection
typealias FavoritesChoice = FavoritesSelection
typealias GroupChoice = FilterValue
typealias GroupRef = FilterValue
