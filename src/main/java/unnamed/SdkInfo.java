/*
 * Reads the running app's package name and version from PackageManager into an immutable record.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The app build the hello call reports: package, version name and code (LicenseManager.accountInfo). */
public final class SdkInfo {
    public final String packageName;
    public final String versionName;
    public final long versionCode;

    public SdkInfo(String packageName, String versionName, long versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public static SdkInfo of(Context context) {
        try {
            // Flags 0 asks only for the basic PackageInfo, which is enough for the version fields.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode needs API 28 or later. It joins the major and minor version codes
            // into one long.
            return new SdkInfo(context.getPackageName(), info.versionName, info.getLongVersionCode());
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // On lookup failure the package name is kept, and the version becomes null and 0.
            // String.valueOf in SupportClickListener turns that null into the text "null".
            return new SdkInfo(context.getPackageName(), null, 0L);
        }
    }
}
