/*
 * A single-method callback that receives one completion value of any type.
 */
package unnamed;

/** Receives a completion value (TaskDispatcher kind 6). */
public interface CompletionTarget {
    void complete(Object value);
}
