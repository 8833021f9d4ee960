package unnamed

class ChannelLoadTask(
    private val context: s50,
    private val repository: ws0,
    private val filter: i01,
    private val request: s8,
    private val callback: g50?
) {
    suspend fun run(): Any? {
        // Only whether a callback exists is passed on, not the callback itself.
        return at0(
            context,
            repository.d.a,
            0,
            context,
            filter,
            request,
            callback != null
        ).b()
    }
}
