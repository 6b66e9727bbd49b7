/*
 * Device id record with id, model, timestamp, brand, name and checksum fields. Only id, timestamp
 * and checksum have setters, so model, brand and name are filled by writing the public fields
 * directly.
 */
package cj.mobile.talnobex;

/** The device id record whose checksum DeviceIdHelper computes. */
public class DeviceInfo {
    public String id;
    public String model;
    public long timestamp;
    public String brand;
    public String name;
    /**
     * Zero until setChecksum is called.
     */
    public long checksum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public long getChecksum() {
        return checksum;
    }
}
