/*
 * Holds one snapshot of device readings as public mutable fields, each with a getter and setter
 * that read or assign the field directly, with no validation, conversion or side effect. Because
 * the fields are public, a direct field write and a setter call are interchangeable. Until
 * assigned, numeric fields read 0 and String fields read null, so a 0 cannot be told apart from a
 * reading that was never set. Nothing here synchronizes, so an instance shared between threads
 * needs outside locking for writes to be seen.
 */
package logging;

public class DeviceInfo {
    /**
     * Every size and count here is an int, so whatever unit callers choose must keep values at or
     * below Integer.MAX_VALUE (2,147,483,647); a larger long cast to int wraps, often to a
     * negative number.
     */
    public int memoryTotal;
    public int memoryFree;
    public int diskTotal;
    public int diskFree;
    /**
     * No constants for orientation are defined here, and the setter stores any int, so the meaning
     * of each value is fixed by whoever writes it.
     */
    public int orientation;
    public int threadCount;
    /**
     * Null until setDeviceModel is called, and the setter also accepts null, so readers must
     * handle a missing model.
     */
    public String deviceModel;
    public int screenWidth;
    public int screenHeight;
    public int dpi;
    public int refreshRate;
    /**
     * Stored exactly as given, with no parsing or normalization, so two spellings of the same
     * locale stay distinct.
     */
    public String locale;
    /**
     * Signed, so an offset on either side of zero fits; the class imposes no unit or range.
     */
    public int timezoneOffset;
    /**
     * Not clamped: setBatteryLevel(150) or setBatteryLevel(-1) is stored and later returned
     * unchanged.
     */
    public int batteryLevel;
    public int batteryStatus;
    public int batteryHealth;
    public int batteryTemp;
    public int chargePlug;
    public int signalStrength;
    public int cpuFrequency;
    public int cpuLoad;
    public int ramUsed;
    public int storageUsed;
    public int uptime;
    public int processCount;
    public int networkLatency;
    public int volume;
    public int brightness;
    public int sensorCount;
    /**
     * Explicitly initialized to true, unlike every field above, so a freshly constructed instance
     * reports enabled without any setter call.
     */
    public boolean enabled = true;
    /**
     * Also starts true, so a new instance reports itself visible until setVisible(false) or a
     * direct write changes it.
     */
    public boolean visible = true;

    /**
     * Getters return the field as it is, so a getter call and a read of the public field always
     * agree.
     */
    public int getOrientation() {
        return orientation;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Setters overwrite unconditionally, and the last assignment wins, whether it came through a
     * setter or a direct field write.
     */
    public void setDiskTotal(int diskTotal) {
        this.diskTotal = diskTotal;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setDiskFree(int diskFree) {
        this.diskFree = diskFree;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setMemoryFree(int memoryFree) {
        this.memoryFree = memoryFree;
    }

    public void setMemoryTotal(int memoryTotal) {
        this.memoryTotal = memoryTotal;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setSensorCount(int sensorCount) {
        this.sensorCount = sensorCount;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setCpuLoad(int cpuLoad) {
        this.cpuLoad = cpuLoad;
    }

    public void setStorageUsed(int storageUsed) {
        this.storageUsed = storageUsed;
    }

    public void setRamUsed(int ramUsed) {
        this.ramUsed = ramUsed;
    }

    public void setUptime(int uptime) {
        this.uptime = uptime;
    }

    public void setNetworkLatency(int networkLatency) {
        this.networkLatency = networkLatency;
    }

    public int getDiskTotal() {
        return diskTotal;
    }

    public void setProcessCount(int processCount) {
        this.processCount = processCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setBatteryTemp(int batteryTemp) {
        this.batteryTemp = batteryTemp;
    }

    public int getDiskFree() {
        return diskFree;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public int getMemoryFree() {
        return memoryFree;
    }

    public void setChargePlug(int chargePlug) {
        this.chargePlug = chargePlug;
    }

    public int getMemoryTotal() {
        return memoryTotal;
    }

    public void setCpuFrequency(int cpuFrequency) {
        this.cpuFrequency = cpuFrequency;
    }

    public String getLocale() {
        return locale;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getDpi() {
        return dpi;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getVolume() {
        return volume;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    public int getSensorCount() {
        return sensorCount;
    }

    public int getBrightness() {
        return brightness;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getCpuLoad() {
        return cpuLoad;
    }

    public int getStorageUsed() {
        return storageUsed;
    }

    public int getRamUsed() {
        return ramUsed;
    }

    public int getUptime() {
        return uptime;
    }

    public int getNetworkLatency() {
        return networkLatency;
    }

    public int getProcessCount() {
        return processCount;
    }

    public int getBatteryTemp() {
        return batteryTemp;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public int getBatteryHealth() {
        return batteryHealth;
    }

    public int getChargePlug() {
        return chargePlug;
    }

    public int getCpuFrequency() {
        return cpuFrequency;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
