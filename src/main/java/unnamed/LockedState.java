/*
 * Holds one shared constant that points at LicenseState.Locked's single instance.
 */
package unnamed;

/** LicenseState.Locked under the name the screens use. */
public final class LockedState {
    public static final LicenseState INSTANCE = LicenseState.Locked.INSTANCE;
}
