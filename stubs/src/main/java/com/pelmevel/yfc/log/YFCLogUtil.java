/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.log;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.pelmevel.yfc.dom.YFCNode;

/** Logging helpers for the module as a whole (java.util.logging category "com.pelmevel"). */
public class YFCLogUtil {

    private static Logger root() {
        return Logger.getLogger("com.pelmevel");
    }

    public static boolean isTimerEnabled() {
        return root().isLoggable(Level.FINE);
    }

    public static boolean isDebugEnabled() {
        return root().isLoggable(Level.FINE);
    }

    public static boolean isVerboseEnabled() {
        return root().isLoggable(Level.FINER);
    }

    /** The XML text of a document or element ("null" for null). */
    public static String toString(YFCNode n) {
        return n == null ? "null" : n.getString();
    }

    /** The XML text of a DOM node ("null" for null). */
    public static String toString(org.w3c.dom.Node n) {
        if (n == null) {
            return "null";
        }
        if (n instanceof org.w3c.dom.Document) {
            return com.pelmevel.yfc.dom.YFCDocument.getDocumentFor((org.w3c.dom.Document) n).getString();
        }
        return String.valueOf(YFCNode.wrap(n));
    }

    /** A description of an environment: its user and program. */
    public static String toString(com.pelmevel.yfs.japi.YFSEnvironment env) {
        if (env == null) {
            return "null";
        }
        return "YFSEnvironment[UserId=" + env.getUserId() + ", ProgId=" + env.getProgId() + "]";
    }
}
