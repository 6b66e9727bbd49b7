// Stand-in for jenly1314 LogX's output formats (not served).
package com.king.logx.logger

enum class LogFormat { PRETTY, PLAIN }
