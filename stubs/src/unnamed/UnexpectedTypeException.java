// Stand-in name for kotlin.NoWhenBranchMatchedException: a `when` over an enum met an unknown value.
package unnamed;

public final class UnexpectedTypeException extends kotlin.NoWhenBranchMatchedException {
}
