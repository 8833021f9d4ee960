package unnamed

/** Details of a movie or series from the provider (get_vod_info / get_series_info). */
class InfoResult(
    @JvmField val plot: String,
    @JvmField val genre: String,
    @JvmField val cast: String,
    @JvmField val year: String,
    @JvmField val rating: String,
    @JvmField val backdrop: String,
) {
    /** The item's own meta line followed by year, genre and rating, e.g. "Drama · 2019 · ★ 7.5". */
    fun formatMeta(meta: String): String =
        listOf(meta, year, genre, if (rating.isEmpty()) "" else "★ $rating").filter { it.isNotEmpty() }.joinToString(" · ")
}
