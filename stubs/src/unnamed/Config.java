// Minimal type for the library copy VisibilityController (origin not identified): whether the feature is enabled.
package unnamed;

public class Config {
    public boolean enabled;
}
