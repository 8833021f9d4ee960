package unnamed

/** LicenseManager.pendingList while acknowledged ids are being sent (enqueue). */
object SubmitInProgress
