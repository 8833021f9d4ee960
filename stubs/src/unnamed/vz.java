// Stand-in name for kotlin.jvm.functions.Function2 (obfuscated): h = invoke; g51 hands invoke on to h.
package unnamed;

public interface vz {
    Object h(Object p1, Object p2);
}
