/*
 * A single-method callback that receives any Throwable.
 */
package unnamed;

/** Receives an error (DispatchTask kind 3). */
public interface ErrorSink {
    void report(Throwable error);
}
