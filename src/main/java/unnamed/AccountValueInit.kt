/*
 * Supplies the first values of LicenseManager's lazy properties by kind. The boot count comes from
 * the global settings with -1 when it is absent, and any kind other than 0 and 1 returns SdkInfo
 * for the app.
 */
package unnamed

import android.provider.Settings
import java.security.PublicKey

/** LicenseManager's lazies: 0 = the token keys, 1 = the boot count, 2 = the build facts the hello call sends. */
class AccountValueInit(val manager: LicenseManager, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // The maker's token keys (by key id) are not part of this code, so no token verifies.
        0 -> emptyMap<String, PublicKey>()
        1 -> Settings.Global.getInt(manager.app.contentResolver, Settings.Global.BOOT_COUNT, -1)
        else -> SdkInfo.of(manager.app)
    }
}
