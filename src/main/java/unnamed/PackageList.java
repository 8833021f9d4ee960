/*
 * Holds the given list without copying it, so later changes to that list show here.
 */
package unnamed;

import java.util.List;

/** The package names the server's "packages" call returns. */
public final class PackageList {
    public final List<String> packages;

    public PackageList(List<String> packages) {
        this.packages = packages;
    }
}
