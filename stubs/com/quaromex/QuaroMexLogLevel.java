package com.quaromex;

/**
 * Stand-in for the quaromex library's log level, which no registry serves: the levels a
 * QuaroMexHost receives in log(level, file, line, function, message).
 */
public enum QuaroMexLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
