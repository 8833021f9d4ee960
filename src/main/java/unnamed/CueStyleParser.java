/*
 * Splits style text held in a Tokenizer's byte buffer into tokens, advancing the shared Tokenizer
 * position as it goes. nextToken first calls skipIgnorable and then readTokenString, both working
 * in place on that position. The static patterns match a `[voice="..."]` selector and a size made
 * of a number with a px, em or % unit.
 */
package unnamed;

import java.util.regex.Pattern;

public final class CueStyleParser {

    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern SIZE_PATTERN =
            Pattern.compile(
                    "^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    public final Tokenizer input = new Tokenizer();
    public final StringBuilder buffer = new StringBuilder();

    /**
     * Returns null once only ignorable input is left. Otherwise it returns a run of name
     * characters, or, when the next byte cannot start one, that single byte as a one-character
     * string such as "{" or ":".
     */
    public static String nextToken(Tokenizer input, StringBuilder buffer) {
        skipIgnorable(input);
        if (input.bytesLeft() == 0) return null;
        String token = readTokenString(input, buffer);
        if (!token.isEmpty()) return token;
        return String.valueOf((char) input.readByte());
    }

    // Skips whitespace and /* ... */ comments; an unterminated comment runs to the limit.
    public static void skipIgnorable(Tokenizer input) {
        boolean copied = true;
        // The loop goes on only while the last pass consumed something, so it stops at the first
        // byte that is neither whitespace nor the start of a comment.
        while (input.bytesLeft() > 0 && copied) {
            copied = false;
            int cursor = input.position;
            int limit = input.limit;
            byte[] data = input.data;
            char c = (char) data[cursor];
            if (c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ') {
                input.skip(1);
                copied = true;
                continue;
            }
            if (cursor + 2 <= limit) {
                if (data[cursor] == '/' && (char) data[cursor + 1] == '*') {
                    int cursor2 = cursor + 2;
                    while (cursor2 + 1 < limit) {
                        if ((char) data[cursor2] == '*'
                                && (char) data[cursor2 + 1] == '/') {
                            cursor2 += 2;
                            limit = cursor2;
                            break;
                        }
                        cursor2++;
                    }
                    input.skip(limit - input.position);
                    copied = true;
                }
            }
        }
    }

    /**
     * Reads ASCII letters, digits, '#', '-', '.' and '_' and stops at the first other byte.
     * Because bytes are cast to char, non-ASCII bytes end the token. The returned string is empty
     * when the first byte is not a name character, and the buffer is cleared on each call.
     */
    public static String readTokenString(Tokenizer input, StringBuilder buffer) {
        buffer.setLength(0);
        int cursor = input.position;
        int limit = input.limit;
        boolean end = false;
        while (cursor < limit && !end) {
            char c = (char) input.data[cursor];
            if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')) {
                if ((c < '0' || c > '9') && c != '#' && c != '-' && c != '.' && c != '_') {
                    end = true;
                } else {
                    cursor++;
                    buffer.append(c);
                }
            } else {
                cursor++;
                buffer.append(c);
            }
        }
        input.skip(cursor - input.position);
        return buffer.toString();
    }
}
