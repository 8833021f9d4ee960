/*
 * Masking with 0xff stops sign extension, so byte -1 prints "ff" rather than "ffffffff".
 */
package unnamed

/** Formats one byte of the device id as two lowercase hex digits (kind 5). */
class ValueFormatter(val kind: Int) : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = String.format("%02x", b.toInt() and 0xff)
}
