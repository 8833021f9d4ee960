// Stand-in name for zxing qrcode.decoder.Version (final): a = getVersionForNumber; holds zxing's.
package unnamed;

import com.google.zxing.qrcode.decoder.Version;

public final class x91 {
    public final Version version;

    private x91(Version version) {
        this.version = version;
    }

    public static x91 a(int versionNumber) {
        return new x91(Version.getVersionForNumber(versionNumber));
    }
}
