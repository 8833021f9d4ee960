/*
 * Packs the offset, source, parent, type and hidden flag into one request and submits it with an
 * offset-carrying callback.
 */
package unnamed

private suspend fun MediaSourceHolder.loadPage(
    callback: ListLoadReceiver,
    source: PageSource,
    offset: Int,
    parent: Episode,
    type: String,
    includeHidden: Boolean,
) {
    val query = ListLoadRequest(offset, source, parent, callback, type, includeHidden)
    submit(PageLoadOptions(7), query, PageLoadCallback(0, offset, callback))
}
