/*
 * Tokenizes a JSON-like text one token per nextToken call, keeping the kind in token and its text
 * in value. pos is the shared cursor, so calls must run in order from the start.
 */
package cj.mobile.talnobex;

/** JSON lexer: the current token and its value. */
public class QrState {
    /**
     * Token kinds set by nextToken; commas and colons are skipped rather than reported.
     */
    public static final int ERROR = 1, LITERAL_INT = 2, LITERAL_STRING = 4, TRUE = 6, FALSE = 7, NULL = 8,
            COMMA = 16, EOF = 20;
    public final String text;
    public int pos;
    public int token;
    public String value;

    public QrState(String text) {
        this.text = text;
    }

    public int token() {
        return token;
    }

    public int intValue() {
        // Throws NumberFormatException when value is not a whole int, such as a lone '-' or a
        // number beyond int range.
        return Integer.parseInt(value);
    }

    public String stringValue() {
        return value;
    }

    /** Reads the next token; expect is the token the caller expects next (only a hint). */
    public void nextToken(int expect) {
        while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',' || text.charAt(pos) == ':')) pos++;
        // End of text gives EOF; value keeps whatever the last string or number set.
        if (pos >= text.length()) {
            token = EOF;
            return;
        }
        char c = text.charAt(pos);
        if (c == '"') {
            int end = text.indexOf('"', pos + 1);
            // No closing quote gives ERROR, and the cursor jumps to the end so the next call gives
            // EOF.
            if (end < 0) {
                token = ERROR;
                pos = text.length();
                return;
            }
            value = text.substring(pos + 1, end);
            pos = end + 1;
            token = LITERAL_STRING;
        } else if (c == '-' || Character.isDigit(c)) {
            // Only digits may follow the first character, so '-12.5' yields '-12' and the next
            // call reads '.' as ERROR.
            int start = pos++;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) pos++;
            value = text.substring(start, pos);
            token = LITERAL_INT;
        } else if (text.startsWith("true", pos)) {
            pos += 4;
            token = TRUE;
        } else if (text.startsWith("false", pos)) {
            pos += 5;
            token = FALSE;
        } else if (text.startsWith("null", pos)) {
            pos += 4;
            token = NULL;
        } else {
            pos++;
            token = ERROR;
        }
    }
}
