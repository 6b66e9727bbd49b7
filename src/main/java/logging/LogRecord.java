/*
 * Carries one log entry as public mutable fields, with matching getters and setters that read or
 * assign them directly, without validation. Until assigned, Strings are null, numbers are 0, and
 * fatal and synced are false. timestamp and duration are long, unlike the other numeric fields, so
 * they hold values past the int range.
 */
package logging;

public class LogRecord {
    public String message;
    /**
     * Plain int with no constants or bounds here; any value passed to setLevel is kept.
     */
    public int level;
    public int lineNumber;
    public boolean fatal;
    public String threadName;
    public int depth;
    public String payload;
    /**
     * Held as text rather than as a Throwable, so whatever formatting the writer chose is kept
     * verbatim.
     */
    public String stackTrace;
    public String extra;
    /**
     * A long, so it can hold values above 2,147,483,647 without overflow; no time base is imposed
     * here.
     */
    public long timestamp;
    public String className;
    /**
     * Starts false, and only setSynced or a direct field write changes it.
     */
    public boolean synced;
    public int processId;
    public long duration;

    public void setProcessId(int id) {
        this.processId = id;
    }

    public void setDuration(long ms) {
        this.duration = ms;
    }

    public String getMessage() {
        return message;
    }

    public int getLevel() {
        return level;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getThreadName() {
        return threadName;
    }

    public int getDepth() {
        return depth;
    }

    public String getPayload() {
        return payload;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public String getExtra() {
        return extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getClassName() {
        return className;
    }

    public int getProcessId() {
        return processId;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isFatal() {
        return fatal;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setFatal(boolean fatal) {
        this.fatal = fatal;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
