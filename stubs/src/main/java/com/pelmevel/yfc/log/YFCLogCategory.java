/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.log;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * A logging category on java.util.logging. Levels: fatal/error SEVERE, warn WARNING, info INFO,
 * debug and timer FINE, verbose FINER, sqldebug FINEST. A message with further arguments is
 * formatted with String.format when it holds "%" (else the arguments are appended).
 * An XML trace (startXMLTrace ... endXMLTrace) collects xmltrace messages of the thread.
 */
public class YFCLogCategory {

    private static final Map<String, YFCLogCategory> CATEGORIES = new ConcurrentHashMap<String, YFCLogCategory>();

    private static final ThreadLocal<YFCDocument> TRACE = new ThreadLocal<YFCDocument>();
    private static final ThreadLocal<Boolean> TRACING = new ThreadLocal<Boolean>();

    private final Logger logger;
    private final ThreadLocal<Map<String, Long>> timers = ThreadLocal.withInitial(HashMap::new);

    protected YFCLogCategory(String name) {
        this.logger = Logger.getLogger(name);
    }

    public static YFCLogCategory instance(String name) {
        return CATEGORIES.computeIfAbsent(name == null ? "" : name, YFCLogCategory::new);
    }

    public static YFCLogCategory instance(Class<?> c) {
        return instance(c == null ? "" : c.getName());
    }

    /** The category named after an object's class (or the text itself for a string). */
    public static YFCLogCategory instance(Object o) {
        if (o instanceof String) {
            return instance((String) o);
        }
        if (o instanceof Class) {
            return instance((Class<?>) o);
        }
        return instance(o == null ? "" : o.getClass().getName());
    }

    public String getName() {
        return logger.getName();
    }

    public Logger getLogger() {
        return logger;
    }

    // ------------------------------------------------------------------ levels

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isVerboseEnabled() {
        return logger.isLoggable(Level.FINER);
    }

    public boolean isSqldebugEnabled() {
        return logger.isLoggable(Level.FINEST);
    }

    public boolean isTimerEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isInfoEnabled() {
        return logger.isLoggable(Level.INFO);
    }

    private static String text(Object msg, Object[] args) {
        String m = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return m;
        }
        if (m.indexOf('%') >= 0) {
            try {
                return String.format(m, args);
            } catch (IllegalFormatException e) {
                // not a format: append below
            }
        }
        StringBuilder b = new StringBuilder(m);
        for (Object a : args) {
            b.append(' ').append(a);
        }
        return b.toString();
    }

    private void log(Level level, Object msg, Throwable t, Object[] args) {
        if (!logger.isLoggable(level)) {
            return;
        }
        String text = text(msg, args);
        if (t != null) {
            logger.log(level, text, t);
        } else {
            logger.log(level, text);
        }
    }

    private static final Object[] NONE = new Object[0];

    public void debug(Object msg) {
        log(Level.FINE, msg, msg instanceof Throwable ? (Throwable) msg : null, NONE);
    }

    public void debug(Object msg, Throwable t) {
        log(Level.FINE, msg, t, NONE);
    }

    public void debug(Object msg, Object... args) {
        log(Level.FINE, msg, null, args);
    }

    public void verbose(Object msg) {
        log(Level.FINER, msg, null, NONE);
    }

    public void verbose(Object msg, Throwable t) {
        log(Level.FINER, msg, t, NONE);
    }

    public void verbose(Object msg, Object... args) {
        log(Level.FINER, msg, null, args);
    }

    public void sqldebug(Object msg) {
        log(Level.FINEST, msg, null, NONE);
    }

    public void info(Object msg) {
        log(Level.INFO, msg, msg instanceof Throwable ? (Throwable) msg : null, NONE);
    }

    public void info(Object msg, Throwable t) {
        log(Level.INFO, msg, t, NONE);
    }

    public void info(Object msg, Object... args) {
        log(Level.INFO, msg, null, args);
    }

    public void warn(Object msg) {
        log(Level.WARNING, msg, msg instanceof Throwable ? (Throwable) msg : null, NONE);
    }

    public void warn(Object msg, Throwable t) {
        log(Level.WARNING, msg, t, NONE);
    }

    public void warn(Object msg, Object... args) {
        log(Level.WARNING, msg, null, args);
    }

    public void error(Object msg) {
        log(Level.SEVERE, msg, msg instanceof Throwable ? (Throwable) msg : null, NONE);
    }

    public void error(Object msg, Throwable t) {
        log(Level.SEVERE, msg, t, NONE);
    }

    public void error(Object msg, Object... args) {
        log(Level.SEVERE, msg, null, args);
    }

    public void fatal(Object msg) {
        log(Level.SEVERE, msg, msg instanceof Throwable ? (Throwable) msg : null, NONE);
    }

    public void fatal(Object msg, Throwable t) {
        log(Level.SEVERE, msg, t, NONE);
    }

    // ------------------------------------------------------------------ timers

    /** Starts a timer of this thread under that name. */
    public void beginTimer(String name) {
        timers.get().put(name, System.nanoTime());
    }

    /** Ends a timer and logs its time (at FINE). */
    public void endTimer(String name) {
        Long start = timers.get().remove(name);
        if (start != null && isTimerEnabled()) {
            long ms = (System.nanoTime() - start) / 1000000L;
            logger.log(Level.FINE, "Timer " + name + ": " + ms + " ms");
        }
    }

    /** Logs a timing message (at FINE). */
    public void timer(String msg) {
        log(Level.FINE, msg, null, NONE);
    }

    // ------------------------------------------------------------------ XML trace

    /** Starts collecting this thread's trace messages in a new trace document. */
    public static void startXMLTrace() {
        TRACE.set(YFCDocument.createDocument("XMLTrace"));
        TRACING.set(Boolean.TRUE);
    }

    /** Stops collecting; the collected trace stays readable until the next start. */
    public static void endXMLTrace() {
        TRACING.remove();
    }

    /** The root element of this thread's trace, null when no trace was started. */
    public static YFCElement getTraceXML() {
        YFCDocument d = TRACE.get();
        return d == null ? null : d.getDocumentElement();
    }

    private static YFCElement traceRoot() {
        if (TRACING.get() == null) {
            return null;
        }
        YFCDocument d = TRACE.get();
        return d == null ? null : d.getDocumentElement();
    }

    /** Adds a message to the trace (when tracing) and logs it at FINE. */
    public void xmltrace(Object msg) {
        YFCElement root = traceRoot();
        if (root != null) {
            YFCElement e = root.createChild("LogMessage");
            e.setAttribute("Category", getName());
            e.setAttribute("Message", String.valueOf(msg));
        }
        log(Level.FINE, msg, null, NONE);
    }

    /** Adds a named value to the trace (when tracing) and logs it at FINE. */
    public void xmlTraceDetail(String name, Object value) {
        YFCElement root = traceRoot();
        if (root != null) {
            YFCElement e = root.createChild("LogMessage");
            e.setAttribute("Category", getName());
            e.setAttribute("Message", "LogMessageDetail " + name + "=" + value);
            e.setAttribute("Name", name);
            e.setAttribute("Value", value == null ? null : value.toString());
        }
        log(Level.FINE, name + "=" + value, null, NONE);
    }
}
