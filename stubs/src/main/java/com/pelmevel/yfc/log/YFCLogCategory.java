/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.log;

public class YFCLogCategory {
    public static com.pelmevel.yfc.log.YFCLogCategory instance(java.lang.Object p0) { return null; } //gen
    public void debug(java.lang.String p0) { } //gen?
    public static com.pelmevel.yfc.log.YFCLogCategory instance(java.lang.Class p0) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCElement getTraceXML() { return null; } //gen
    public boolean isDebugEnabled() { return false; } //gen
    public void debug(java.lang.Object p0) { } //gen?
    public static com.pelmevel.yfc.log.YFCLogCategory instance(java.lang.String p0) { return null; } //gen
    public void beginTimer(java.lang.String p0) { } //gen?
    public void endTimer(java.lang.String p0) { } //gen?
    public void sqldebug(java.lang.Object p0) { } //gen?
    public void xmltrace(java.lang.String p0) { } //gen?
    public void xmlTraceDetail(java.lang.String p0, java.lang.String p1) { } //gen?
    public void xmlTraceDetail(java.lang.String p0, java.lang.Object p1) { } //gen?
    public void verbose(java.lang.String p0) { } //gen?
    public void verbose(java.lang.Object p0) { } //gen?
    public void warn(java.lang.String p0) { } //gen?
    public void warn(java.lang.Object p0) { } //gen?
    public void warn(java.lang.Object p0, com.pelmevel.yfc.util.YFCException p1) { } //gen?
    public void debug(java.lang.String p0, com.pelmevel.yfc.util.YFCDate p1, java.lang.Object p2) { } //gen?
    public static void startXMLTrace() { } //gen?
    public void xmltrace(java.lang.Object p0) { } //gen?
    public static void endXMLTrace() { } //gen?
    public void debug(java.lang.String p0, java.lang.Object p1, java.lang.Object p2) { } //gen?
    public void sqldebug(java.lang.String p0) { } //gen?
    public void error(java.lang.Object p0) { } //gen?
    public void error(java.sql.SQLException p0) { } //gen?
    public void timer(java.lang.String p0) { } //gen?
    public void info(java.lang.Object p0) { } //gen?
    public boolean isSqldebugEnabled() { return false; } //gen
    public void info(java.lang.String p0) { } //gen?
    public void error(java.lang.Exception p0) { } //gen?
    public void debug(java.lang.Object p0, com.pelmevel.yfc.util.YFCException p1) { } //gen?
    public void debug(java.lang.String p0, java.lang.Object p1) { } //gen?
    public void error(com.pelmevel.yfc.util.YFCException p0) { } //gen?
    public void warn(com.pelmevel.yfc.util.YFCException p0) { } //gen?
    public void debug(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { } //gen?
    public void error(java.lang.String p0) { } //gen?
    public void warn(java.lang.String p0, java.lang.Exception p1) { } //gen?
    public void debug(java.lang.String p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.Object p2) { } //gen?
    public void debug(java.lang.String p0, java.lang.String p1, java.lang.String p2) { } //gen?
    public boolean isVerboseEnabled() { return false; } //gen
    public void debug(java.lang.String p0, java.lang.Object p1, java.lang.String p2) { } //gen?
    public void debug(java.lang.String p0, com.pelmevel.yfc.util.YFCException p1) { } //gen?
    public void debug(java.lang.String p0, java.lang.String p1) { } //gen?
    public void fatal(com.pelmevel.yfc.util.YFCException p0) { } //gen?
    public void debug(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.Double p3) { } //gen?
    public void debug(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.String p3, java.lang.String p4) { } //gen?
}
