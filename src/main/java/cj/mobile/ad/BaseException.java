/*
 * Checked exception that carries an ErrorCode and uses it as its message.
 */
package cj.mobile.ad;

public class BaseException extends Exception {
    public final ErrorCode errorCode;

    public BaseException(ErrorCode errorCode) {
        // String.valueOf gives the constant's name, or "null" when errorCode is null.
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }
}
