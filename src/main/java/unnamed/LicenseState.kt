package unnamed

/** The licence as LicenseManager.getLicenseState() reads it from the stored token. */
sealed class LicenseState {
    object None : LicenseState()
    object Life : LicenseState()
    object Expired : LicenseState()
    object Blocked : LicenseState()
    object Locked : LicenseState()

    /** expiry in ms. */
    data class Year(val expiry: Long) : LicenseState()

    /** expiry in ms. */
    data class Trial(val expiry: Long) : LicenseState()
}
