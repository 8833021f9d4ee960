// Minimal type for the library copy VisibilityController (origin not identified): its listener.
package unnamed;

public interface VisibilityOwner {
}
