/*
 * Exposes the Blocked singleton typed as LicenseState, for Java callers.
 */
package unnamed;

/** LicenseState.Blocked under the name the screens use. */
public final class BlockedState {
    public static final LicenseState INSTANCE = LicenseState.Blocked.INSTANCE;
}
