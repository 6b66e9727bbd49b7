package com.quaromex;

/**
 * Stand-in for the quaromex library's recovery strategy type, which no registry serves:
 * a QuaroMexHost hands one out per id (getRecoverStrategy / getFallbackRecoverStrategy).
 */
public interface QuaroMexRecoverStrategic {
}
