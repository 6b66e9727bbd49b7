package cj.mobile.talnobex;

/** Reads values from JSON text through its lexer. */
public class JsonParser {
    public final QrState lexer;

    public JsonParser(String text) {
        lexer = new QrState(text);
        lexer.nextToken(0);
    }

    /** The value at the current token (null, a Boolean, a Number or a String); moves past it. */
    public Object parse() {
        Object value;
        switch (lexer.token()) {
            case QrState.TRUE: value = Boolean.TRUE; break;
            case QrState.FALSE: value = Boolean.FALSE; break;
            case QrState.LITERAL_INT: value = lexer.intValue(); break;
            case QrState.LITERAL_STRING: value = lexer.stringValue(); break;
            default: value = null;
        }
        lexer.nextToken(QrState.COMMA);
        return value;
    }
}
