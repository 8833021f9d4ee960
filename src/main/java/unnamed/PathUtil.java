package unnamed;

import java.util.ArrayList;

/**
 * Byte-level path helpers that accept both '/' and '\' as separators.
 */
public abstract class PathUtil {
    public static final ByteSeq SLASH;
    public static final ByteSeq BACKSLASH;
    public static final ByteSeq SLASH_CHARS;
    public static final ByteSeq DOT;
    public static final ByteSeq DOT_DOT;

    static {
        ByteSeq empty = ByteSeq.EMPTY;
        SLASH = KeyProvider.utf8("/");
        BACKSLASH = KeyProvider.utf8("\\");
        SLASH_CHARS = KeyProvider.utf8("/\\");
        DOT = KeyProvider.utf8(".");
        DOT_DOT = KeyProvider.utf8("..");
    }

    /**
     * An absolute or volume-lettered child is returned unchanged. Otherwise the join uses the
     * base's separator, else the child's, else the platform one; "a/b" + "c" gives "a/b/c".
     */
    public static final PathName resolve(PathName base, PathName child, boolean collapseDots) {
        child.getClass();
        if (rootLength(child) != -1 || child.volumeLetter() != null) {
            return child;
        }
        ByteSeq separator = findSeparator(base);
        if (separator == null && (separator = findSeparator(child)) == null) {
            separator = separatorOf(PathName.SEPARATOR);
        }
        ByteQueue buffer = new ByteQueue();
        ByteSeq baseBytes = base.bytes;
        buffer.write(baseBytes);
        // No separator is written after an empty base, so "" + "c" gives "c", not "/c".
        if (buffer.size > 0) {
            buffer.write(separator);
        }
        buffer.write(child.bytes);
        return normalize(buffer, collapseDots);
    }

    public static final ByteSeq findSeparator(PathName path) {
        ByteSeq bytes = path.bytes;
        ByteSeq slash = SLASH;
        if (ByteSeq.find(bytes, slash) != -1) {
            return slash;
        }
        ByteSeq sameBytes = path.bytes;
        ByteSeq backslash = BACKSLASH;
        if (ByteSeq.find(sameBytes, backslash) != -1) {
            return backslash;
        }
        return null;
    }

    /**
     * Length of the root prefix, or -1 for a relative path. "/x" gives 1, "C:\x" gives 3, a single
     * leading '\' gives 1, and "\\server\share" gives 8, the index of the backslash after the
     * server.
     */
    public static final int rootLength(PathName path) {
        ByteSeq bytes = path.bytes;
        if (bytes.size() == 0) {
            return -1;
        }
        if (bytes.byteAt(0) == 47) {
            return 1;
        }
        if (bytes.byteAt(0) != 92) {
            if (bytes.size() <= 2 || bytes.byteAt(1) != 58 || bytes.byteAt(2) != 92) {
                return -1;
            }
            char letter = (char) bytes.byteAt(0);
            // '{' and '[' follow 'z' and 'Z', so only ASCII letters pass as drive letters.
            if (('a' > letter || letter >= '{') && ('A' > letter || letter >= '[')) {
                return -1;
            }
            return 3;
        }
        if (bytes.size() <= 2 || bytes.byteAt(1) != 92) {
            return 1;
        }
        ByteSeq backslash = BACKSLASH;
        backslash.getClass();
        byte[] data = backslash.data;
        int index = bytes.indexOf(data, 2);
        if (index != -1) {
            return index;
        }
        return bytes.size();
    }

    /**
     * Consumes source. Counts leading separators, keeps the root, drops empty and "." segments and
     * resolves "..".
     */
    public static final PathName normalize(ByteQueue source, boolean collapseDots) {
        ByteQueue out = new ByteQueue();
        ByteSeq separator = null;
        int leadingSlashes = 0;
        while (true) {
            if (!source.startsWith(SLASH) && !source.startsWith(BACKSLASH)) {
                // two leading backslashes mark a UNC path
                boolean uncPath = false;
                // The first leading separator fixes the separator for the whole output.
                if (leadingSlashes >= 2 && Checks.areEqual(separator, BACKSLASH)) {
                    uncPath = true;
                }
                ByteSeq anySlash = SLASH_CHARS;
                if (uncPath) {
                    separator.getClass();
                    out.write(separator);
                    out.write(separator);
                } else if (leadingSlashes > 0) {
                    separator.getClass();
                    out.write(separator);
                } else {
                    long index = source.indexOfAny(anySlash);
                    if (separator == null) {
                        // Without a leading separator, the first slash found in the source picks
                        // the separator, else the platform default does.
                        separator = index == -1 ? separatorOf(PathName.SEPARATOR) : toSeparator(source.byteAt(index));
                    }
                    if (Checks.areEqual(separator, BACKSLASH)) {
                        // A drive prefix is moved to the output: three bytes for "C:\", two for
                        // "C:". This makes the path count as rooted.
                        if (source.size >= 2 && source.byteAt(1L) == 58) {
                            char letter = (char) source.byteAt(0L);
                            if (('a' <= letter && letter < '{') || ('A' <= letter && letter < '[')) {
                                if (index == 2) {
                                    out.writeFrom(source, 3L);
                                } else {
                                    out.writeFrom(source, 2L);
                                }
                            }
                        }
                    }
                }
                // Anything already written, whether separators or a drive, means ".." may not
                // climb above the root.
                boolean rooted = out.size > 0;
                ArrayList segments = new ArrayList();
                while (true) {
                    if (!source.exhausted()) {
                        long end = source.indexOfAny(anySlash);
                        ByteSeq segment;
                        if (end == -1) {
                            segment = source.readBytes(source.size);
                        } else {
                            segment = source.readBytes(end);
                            source.readByte();
                        }
                        ByteSeq dotDot = DOT_DOT;
                        if (!Checks.areEqual(segment, dotDot)) {
                            ByteSeq dot = DOT;
                            if (!Checks.areEqual(segment, dot) && !Checks.areEqual(segment, ByteSeq.EMPTY)) {
                                segments.add(segment);
                            }
                        } else if (!rooted || !segments.isEmpty()) {
                            // ".." is kept when collapseDots is off, or when a relative path has
                            // nothing to cancel. "../a/.." gives ".." and "a/b/.." gives "a".
                            if (!collapseDots || (!rooted && (segments.isEmpty() || Checks.areEqual(CollectionUtils.last(segments), dotDot)))) {
                                segments.add(segment);
                            } else if (!uncPath || segments.size() != 1) {
                                JsonSerializerKt.removeLast(segments);
                            }
                        }
                    } else {
                        break;
                    }
                }
                int size = segments.size();
                for (int i = 0; i < size; i++) {
                    if (i > 0) {
                        out.write(separator);
                    }
                    out.write((ByteSeq) segments.get(i));
                }
                // An empty result becomes ".", e.g. "a/.." gives ".".
                if (out.size == 0) {
                    out.write(DOT);
                }
                return new PathName(out.readBytes(out.size));
            }
            byte first = source.readByte();
            if (separator == null) {
                separator = toSeparator(first);
            }
            leadingSlashes++;
        }
    }

    public static final ByteSeq toSeparator(byte b) {
        if (b == 47) {
            return SLASH;
        }
        if (b == 92) {
            return BACKSLASH;
        }
        Failures.fail(JsonTokens.join(b, "not a directory separator: "));
        return null;
    }

    public static final ByteSeq separatorOf(String str) {
        if (Checks.areEqual(str, "/")) {
            return SLASH;
        }
        if (Checks.areEqual(str, "\\")) {
            return BACKSLASH;
        }
        Failures.failWith(str, "not a directory separator: ");
        return null;
    }
}
