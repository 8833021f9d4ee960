/*
 * Lazy initializer that picks its value by kind. Every kind other than 0 gives the app's package
 * name.
 */
package unnamed

/** LicenseManager's lazies that need no manager: 0 = the API client (signing with "hiq.sign"), 1 = the package a token must name. */
class StaticValueInit(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> PairApiClient(DispatchTask(1, KeySource.INSTANCE, KeySource::class.java, "sign", "sign([B)[B", 0, 0))
        else -> com.fenvifen.player.app.App::class.java.`package`!!.name
    }
}
