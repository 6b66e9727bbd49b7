/*
 * Callback interface: looks up primary and fallback recover strategies by id, and receives log
 * messages with their source location.
 */
package quaromex;

import com.quaromex.QuaroMexLogLevel;
import com.quaromex.QuaroMexRecoverStrategic;

public interface QuaroMexHost {

	QuaroMexRecoverStrategic getRecoverStrategy(String id);

	QuaroMexRecoverStrategic getFallbackRecoverStrategy(String id);

	void log(QuaroMexLogLevel level, String file, int line, String function, String message);

	boolean isLoggable();
}
