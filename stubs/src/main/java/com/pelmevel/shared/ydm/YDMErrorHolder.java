/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCErrorDetails;

/**
 * Errors collected during one delivery operation of a context (instead of failing on the first
 * one); the caller reads them all and then resets the holder.
 */
public class YDMErrorHolder {
    private static final Map<YFSContext, YDMErrorHolder> holders = new WeakHashMap<YFSContext, YDMErrorHolder>();

    private final List<YFCErrorDetails> errors = new ArrayList<YFCErrorDetails>();

    /** The holder of this context (created on first use). */
    public static synchronized YDMErrorHolder getInstance(YFSContext ctx) {
        YDMErrorHolder h = holders.get(ctx);
        if (h == null) {
            h = new YDMErrorHolder();
            holders.put(ctx, h);
        }
        return h;
    }

    /** Drops the holder of this context with the errors in it. */
    public static synchronized void resetMapOnContext(YFSContext ctx) {
        holders.remove(ctx);
    }

    /** The errors collected so far, or null when there are none. */
    public List getErrorList() {
        return errors.isEmpty() ? null : new ArrayList<YFCErrorDetails>(errors);
    }

    /** Records an error with that code about that attribute. */
    public void addException(String errorCode, String attribute) {
        YFCErrorDetails d = new YFCErrorDetails(errorCode);
        if (attribute != null) {
            d.setAttribute("Attribute", attribute);
        }
        errors.add(d);
    }
}
