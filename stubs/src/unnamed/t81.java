// Stand-in name for kotlin.Unit (obfuscated): a = Unit.INSTANCE.
package unnamed;

public final class t81 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
