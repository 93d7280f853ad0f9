/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Global logging switches, read from the java.util.logging level of "com.pelmevel" at start. */
public class YFCLogManager {

    /** Verbose (FINER) logging is on for the module. */
    public static boolean verboseEnabled = Logger.getLogger("com.pelmevel").isLoggable(Level.FINER);

    /** Debug (FINE) logging is on for the module. */
    public static boolean debugEnabled = Logger.getLogger("com.pelmevel").isLoggable(Level.FINE);

    /** Re-reads the switches (after the logging configuration changed). */
    public static void refresh() {
        Logger l = Logger.getLogger("com.pelmevel");
        verboseEnabled = l.isLoggable(Level.FINER);
        debugEnabled = l.isLoggable(Level.FINE);
    }
}
