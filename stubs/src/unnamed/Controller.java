// Minimal type for the library copies VisibilityController and ReconnectTrigger (origin not identified): refresher redraws, handler takes message codes.
package unnamed;

public class Controller {
    public Object refresher;
    public Poster handler;

    public interface Poster {
        void post(int what);
    }
}
