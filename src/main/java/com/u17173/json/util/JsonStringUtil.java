/*
 * Converts strings to and from the body of a JSON string literal, without surrounding quotes.
 * Escaping maps quote, backslash, slash and the named control characters to two-character escapes,
 * and other characters below 0x20 to u-escapes. Unescaping reverses every one of these forms, so
 * escaping and then unescaping returns the original text. Unknown escapes are left in place.
 */
package com.u17173.json.util;

public class JsonStringUtil {

    /**
     * 需要转义的字符有：" \ / \b \f \n \r \t
     */
    public static String escapeJsonString(String input) {
        // Input that StringUtil.isEmpty accepts is returned as the same reference, with no copy
        // made.
        if (StringUtil.isEmpty(input)) {
            return input;
        }

        StringBuilder builder = new StringBuilder();
        int index = 0;
        // Works one char at a time, so a surrogate pair passes through as its two halves
        // unchanged.
        while (index < input.length()) {
            char ch = input.charAt(index);
            switch (ch) {
                case '"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                // Escaping the slash is allowed by JSON although not required; e.g. a/b becomes
                // a\/b.
                case '/':
                    builder.append("\\/");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                default:
                    // Remaining control characters get a six-character u-escape with four
                    // lowercase hex digits; e.g. char 0x1f becomes the backslash, u and 001f. DEL
                    // (0x7f) and all non-ASCII characters are copied as they are.
                    if (ch < 0x20) {
                        builder.append(String.format("\\u%04x", (int) ch));
                    } else {
                        builder.append(ch);
                    }
            }
            index++;
        }
        return builder.toString();
    }

    /**
     * 需要反转义的有：\" \\ \/ \b \f \n \r \t 及 u 后接四位十六进制的转义，其他的转义序列原样保留
     */
    public static String unescapeJsonString(String input) {
        // Same early return as escapeJsonString, so empty input comes back untouched.
        if (StringUtil.isEmpty(input)) {
            return input;
        }

        StringBuilder builder = new StringBuilder();
        int index = 0;
        while (index < input.length()) {
            // index is advanced as each character is consumed, so after this line it points just
            // past ch.
            char ch = input.charAt(index++);
            // A backslash that ends the input has nothing to escape and is copied as a plain
            // character by the else branch.
            if (ch == '\\' && index < input.length()) {
                char ch2 = input.charAt(index++);
                switch (ch2) {
                    case '"':
                        builder.append('"');
                        break;
                    case '\\':
                        builder.append('\\');
                        break;
                    case '/':
                        builder.append('/');
                        break;
                    case 'b':
                        builder.append('\b');
                        break;
                    case 'f':
                        builder.append('\f');
                        break;
                    case 'n':
                        builder.append('\n');
                        break;
                    case 'r':
                        builder.append('\r');
                        break;
                    case 't':
                        builder.append('\t');
                        break;
                    case 'u':
                        // A u and four hex digits give that character. Anything else falls through
                        // and stays as is.
                        String hex = input.substring(index, Math.min(index + 4, input.length()));
                        // Math.min keeps the substring inside the input near its end. e.g. 0041
                        // gives A and skips four characters, and hex case is ignored. With only
                        // u41 left, the match fails, the backslash and u are emitted as they
                        // stand, and 41 is copied on later passes.
                        if (hex.matches("[0-9a-fA-F]{4}")) {
                            builder.append((char) Integer.parseInt(hex, 16));
                            index += 4;
                            break;
                        }
                    // An unknown escape such as backslash-x keeps both characters, and the text
                    // after it is handled on the next pass.
                    default:
                        builder.append(ch).append(ch2);
                }
            } else {
                builder.append(ch);
            }
        }
        return builder.toString();
    }
}
