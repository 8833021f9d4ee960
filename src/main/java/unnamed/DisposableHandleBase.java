/*
 * Abstract base that adds nothing to Disposable, so subclasses supply all of its methods.
 */
package unnamed;

public abstract class DisposableHandleBase implements Disposable {
}
