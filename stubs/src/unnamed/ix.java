// Obfuscated name for okio.FileSystem, the base of the JvmFileSystem copy (which calls none of its members; use okio.FileSystem.SYSTEM).
package unnamed;

public abstract class ix {
}
