/*
 * Immutable holder for the hello call's device report. The constructor stores its four arguments
 * exactly as given and does no checks, so any value the caller passes is kept.
 */
package unnamed;

/** What the hello call says about the device: description, debuggable build, reasons, install time (s). */
public final class ClientInfo {
    public final String device;
    public final boolean debuggable;
    public final ReasonList reasons;
    public final long installed;

    public ClientInfo(String device, boolean debuggable, ReasonList reasons, long installed) {
        this.device = device;
        this.debuggable = debuggable;
        this.reasons = reasons;
        this.installed = installed;
    }
}
