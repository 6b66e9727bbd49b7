/*
 * Four error kinds; BaseException uses the constant's name as its message.
 */
package cj.mobile.ad;

public enum ErrorCode {
    NO_AD,
    NETWORK,
    TIMEOUT,
    INTERNAL
}
