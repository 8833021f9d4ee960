// Stand-in name for kotlin.NoWhenBranchMatchedException: thrown by an exhaustive switch over a closed set.
package unnamed;

public final class NoWhenBranchException extends kotlin.NoWhenBranchMatchedException {
    public NoWhenBranchException() {
        super();
    }
}
