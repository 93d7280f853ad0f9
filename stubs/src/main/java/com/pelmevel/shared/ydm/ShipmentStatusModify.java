/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

/**
 * Whether a shipment in its current status may still be modified. The stand-in knows the
 * status ranges only: a shipment that is shipped (status 1400 or later) or cancelled (9000)
 * cannot be changed any more.
 */
public class ShipmentStatusModify {

    /**
     * true when the modification (e.g. INCLUDE_IN_WAVE) is allowed for the shipment. When it is
     * not allowed and throwError is "Y", an error is thrown instead of returning false.
     */
    public boolean validateShipmentModification(YFSContext ctx, String modificationType, YFS_Shipment shipment,
            String throwError) {
        if (shipment == null) {
            return false;
        }
        String status = shipment.getStatus() == null ? "" : String.valueOf(shipment.getStatus()).trim();
        boolean allowed = status.length() == 0 || status.compareTo("1400") < 0;
        if (!allowed && "Y".equals(throwError)) {
            YFCException e = new YFCException("YDM00116");
            e.setAttribute("ModificationType", modificationType);
            e.setAttribute("ShipmentKey", shipment.getShipment_Key());
            e.setAttribute("Status", status);
            throw e;
        }
        return allowed;
    }
}
