/*
 * Outcome of a parse: a result or a BaseException; success means only that error is null, so a
 * successful result can still be null.
 */
package cj.mobile.ad;

public class ParsedResult {
    public final Object result;
    public final BaseException error;

    public ParsedResult(Object result, BaseException error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
