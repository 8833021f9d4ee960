package unnamed;

import java.util.List;

/** Licence summary (TaskDispatcher kind 7): plan title, expiry in ms (null = lifetime), holder, devices, seats. */
public final class LicenseInfo {
    public final String title;
    public final Number expiresAt;
    public final String holder;
    public final List<String> devices;
    public final int maxSeats;

    public LicenseInfo(String title, Number expiresAt, String holder, List<String> devices, int maxSeats) {
        this.title = title;
        this.expiresAt = expiresAt;
        this.holder = holder;
        this.devices = devices;
        this.maxSeats = maxSeats;
    }
}
