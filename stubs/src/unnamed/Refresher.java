// Minimal type for the library copy VisibilityController (origin not identified): redraws on a visibility change.
package unnamed;

public interface Refresher {
    void refresh();
}
