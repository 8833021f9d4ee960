/*
 * Use it with use {} so close deletes each file in turn. hash returns the same string as digest.
 */
package unnamed

import java.io.Closeable
import java.io.File

/** Downloaded source files of a playlist and their digest; close() deletes the files. */
class DigestedFiles(@JvmField val digest: String, @JvmField val files: List<File>) : Closeable {
    val hash: String get() = digest

    override fun close() {
        for (file in files) file.delete()
    }
}
