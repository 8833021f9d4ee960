/*
 * A map with a size cap, for caching.
 */
package unnamed

/** An access-ordered LinkedHashMap that drops its eldest entry beyond maxSize entries. */
class LruMap<K, V>(initialCapacity: Int, loadFactor: Float, accessOrder: Boolean, val maxSize: Int) :
    LinkedHashMap<K, V>(initialCapacity, loadFactor, accessOrder) {
    /**
     * Checked after each insertion. With maxSize 2, a third put evicts the eldest entry, which is
     * the least recently used one when accessOrder is true.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
}
