// Stand-in name for kotlinx.coroutines.CoroutineScope (obfuscated name).
package unnamed;

public interface ok extends kotlinx.coroutines.CoroutineScope {
}
