// Minimal type for the library copy TargetRunnable (origin not identified): the work it runs.
package unnamed;

public interface PendingWork {
    void execute();
}
