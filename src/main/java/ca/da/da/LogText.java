/*
 * Collects log text through chained append calls and hands it back with toString.
 */
package ca.da.da;

/**
 * Builds a log line piece by piece.
 */
public final class LogText {
    public static final class Builder {
        public final StringBuilder text = new StringBuilder();

        /**
         * Starts a new builder whose text is the given start value.
         */
        public static Builder of(String start) {
            return new Builder().append(start);
        }

        public Builder append(Object part) {
            // StringBuilder.append(Object) uses String.valueOf, so a null part adds the text
            // "null" and does not throw.
            text.append(part);
            return this;
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }
}
