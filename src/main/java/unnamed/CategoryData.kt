/*
 * Holds the live page's groups and derives, once at construction, the total count and the rail
 * entries. buildEntries splits each name once at the first "|" or ":". Groups whose prefix recurs
 * are nested under one GroupEntry, placed where the first of them appeared. All other groups stay
 * flat items in their original order.
 */
package unnamed

/**
 * The live page's categories: the groups, the favourites row (title, count, hidden) and the rail
 * entries. Groups named "Prefix | Name" or "Prefix: Name" that share a prefix with another group
 * form one collapsible GroupEntry; every other group is an ItemEntry.
 */
class CategoryData(
    @JvmField val groups: List<GroupSummary>,
    @JvmField val favoritesCount: Int,
    @JvmField val favoritesTitleRes: Int,
    @JvmField val favoritesHidden: Boolean,
) {
    @JvmField
    val totalCount: Int = groups.sumOf { it.count }

    @JvmField
    val entries: List<CategoryEntry> = buildEntries(groups)

    val favoriteCount: Int get() = favoritesCount

    companion object {
        /**
         * Spaces around the separator are trimmed. With limit 2, "A | B | C" gives prefix "A" and
         * child title "B | C".
         */
        private val SEPARATOR = Regex("\\s*[|:]\\s*")

        fun buildEntries(groups: List<GroupSummary>): List<CategoryEntry> {
            val prefixOf = groups.associateWith { g ->
                val parts = g.name.split(SEPARATOR, limit = 2)
                // Both sides must be non-empty, so "| News" and "Sports:" stay flat items under
                // their full names.
                if (parts.size == 2 && parts[0].isNotEmpty() && parts[1].isNotEmpty()) parts[0] else null
            }
            // Example: "UK | News", "UK | Sport" and "US | News" count UK = 2 and US = 1. Only UK
            // is shared, so "US | News" stays a flat item with its full name.
            val shared = prefixOf.values.filterNotNull().groupingBy { it }.eachCount().filterValues { it > 1 }.keys
            val result = ArrayList<CategoryEntry>()
            val groupEntries = HashMap<String, GroupEntry>()
            for (g in groups) {
                val prefix = prefixOf[g]
                if (prefix == null || prefix !in shared) {
                    result.add(ItemEntry(g.name, g))
                    continue
                }
                val child = ItemEntry(g.name.split(SEPARATOR, limit = 2)[1], g)
                val entry = groupEntries[prefix]
                if (entry == null) {
                    val created = GroupEntry(prefix, arrayListOf(child))
                    groupEntries[prefix] = created
                    result.add(created)
                } else {
                    (entry.items as ArrayList).add(child)
                }
            }
            return result
        }
    }
}

typealias LiveCatalog = CategoryData

sealed class CategoryEntry

class ItemEntry(@JvmField val title: String, @JvmField val summary: GroupSummary) : CategoryEntry()

class GroupEntry(@JvmField val name: String, @JvmField val items: List<ItemEntry>) : CategoryEntry()

/**
 * One rail row. Header rows carry their group's key; child rows of an open group are nested (mask
 * bit 16 clear) and drawn indented.
 */
class CategoryItem(
    @JvmField val title: String,
    @JvmField val count: Int,
    @JvmField val selection: Selection?,
    @JvmField val groupKey: String?,
    @JvmField val expanded: Boolean,
    @JvmField val locked: Boolean,
    mask: Int,
) {
    @JvmField
    val nested: Boolean = mask and 16 == 0
}
