/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.uom;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;

/**
 * Converts a value from one unit of measure to another, with the conversion factors of the
 * host's UOM conversion table (see YFCUOMUtils).
 */
public class UOMHelper {
    private final YFCUOMUtils utils = new YFCUOMUtils();

    public double convertUOM(Object fromUom, Object toUom, double value, YFSContext ctx) {
        return utils.convertUOM(ctx, fromUom == null ? null : fromUom.toString(),
                toUom == null ? null : toUom.toString(), value, null);
    }
}
