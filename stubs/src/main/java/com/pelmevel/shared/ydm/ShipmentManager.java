/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/** The shipment API: changeShipment updates a shipment's columns from the Shipment element. */
public class ShipmentManager {

    /**
     * Finds the shipment by ShipmentKey (or ShipmentNo, ShipNode and SellerOrganizationCode) and
     * copies the root element's attributes onto it.
     */
    public void changeShipment(YFSContext ctx, YFCDocument inDoc) {
        YFCElement root = inDoc.getDocumentElement();
        YDMTransactionCache cache = YDMFactory.getCache(ctx);
        YFS_Shipment shipment = cache.getShipment(ctx, root.getAttribute("ShipmentKey"), true);
        if (shipment == null) {
            shipment = cache.getShipmentWithUniqueKeys(ctx, root.getAttribute("ShipmentNo"), root.getAttribute("ShipNode"),
                    root.getAttribute("SellerOrganizationCode"));
        }
        if (shipment == null) {
            YFCException e = new YFCException("YDM00001");
            e.setAttribute("ShipmentKey", root.getAttribute("ShipmentKey"));
            e.setAttribute("ShipmentNo", root.getAttribute("ShipmentNo"));
            throw e;
        }
        shipment.readXML(root);
        shipment.update();
    }
}
