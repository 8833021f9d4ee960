/*
 * Holds one public flag that marks a failed write.
 */
package unnamed;

/** A store that remembers a write error (TaskDispatcher kind 2 sets it). */
public class ErrorAwareStore {
    public boolean hadIoError;
}
