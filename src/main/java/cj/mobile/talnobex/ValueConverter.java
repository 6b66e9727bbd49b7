package cj.mobile.talnobex;

public final class ValueConverter {
    /** A parsed value as a Boolean: booleans as they are, numbers non-zero, text "true"/"1". */
    public static Boolean cast(Object value) {
        if (value == null) return null;
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        String s = value.toString().trim();
        if (s.isEmpty() || "null".equalsIgnoreCase(s)) return null;
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }
}
