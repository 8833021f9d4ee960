/*
 * Abstract subclass of nm that declares no members of its own.
 */
package unnamed;

public abstract class AbstractFrameSource extends nm {
}
