/*
 * Checked exception with a message, for failures in reading a device identifier.
 */
package cj.mobile.ad;

public class DeviceIdException extends Exception {
    public DeviceIdException(String message) {
        super(message);
    }
}
