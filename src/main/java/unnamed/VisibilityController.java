/*
 * Tracks visibility as the logical AND of an active flag and the config's enabled flag, and
 * refreshes the attached controller only when that result changes.
 */
package unnamed;

public final class VisibilityController {
    public final VisibilityOwner listener;
    public Controller controller;
    public final Config source;
    public boolean visible;
    public boolean active;

    public VisibilityController(Config config, VisibilityOwner listener) {
        this.visible = config.enabled;
        this.listener = listener;
        this.source = config;
        this.active = true;
    }

    public final void setActive(boolean isActive) {
        this.active = isActive;
        boolean active = this.active && this.source.enabled;
        if (this.visible != active) {
            this.visible = active;
            Controller controller = this.controller;
            // Without an attached controller, the new value is still stored but not pushed.
            if (controller != null) {
                ((Refresher) controller.refresher).refresh();
            }
        }
    }
}
