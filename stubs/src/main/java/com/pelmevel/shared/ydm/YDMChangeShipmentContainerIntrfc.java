/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/** Creating and changing shipment containers. */
public class YDMChangeShipmentContainerIntrfc {

    /**
     * Inserts the container (with the key it is given or a new one) with its container details and
     * returns it. A container without a number gets the next container number (sequence
     * SEQ_YFS_CONTAINER_NO); one without a status starts in 1100 (created).
     */
    public YFS_Shipment_Container createShipmentContainer(YFSContext ctx, YFS_Shipment_Container container) {
        container.setDBContext(ctx);
        if (container.getStatus() == null || container.getStatus().trim().isEmpty()) {
            container.setStatus("1100");
        }
        if (container.getContainer_No() == null || container.getContainer_No().trim().isEmpty()) {
            container.setContainer_No(String.valueOf(ctx.getNextDBSeqNo("SEQ_YFS_CONTAINER_NO", 1)));
        }
        container.updateRecursive();
        return container;
    }

    /**
     * changeShipmentContainer API: the Container element names the container by
     * ShipmentContainerKey (or ContainerScm / ContainerNo with ShipmentKey) and carries the new
     * values. With createIfMissing, an unknown container is created from the element.
     */
    public void changeShipmentContainer(YFSContext ctx, YFCDocument inDoc, boolean createIfMissing) {
        YFCElement root = inDoc.getDocumentElement();
        YFS_Shipment_Container c = YDMFactory.getCache(ctx).getShipmentContainer(ctx,
                root.getAttribute("ShipmentContainerKey"), root.getAttribute("ContainerNo"),
                root.getAttribute("ContainerScm"), root.getAttribute("ShipmentKey"), root.getAttribute("LoadKey"));
        if (c == null) {
            if (!createIfMissing) {
                YFCException e = new YFCException("YDM00055");
                e.setAttribute("ShipmentContainerKey", root.getAttribute("ShipmentContainerKey"));
                e.setAttribute("ContainerScm", root.getAttribute("ContainerScm"));
                throw e;
            }
            c = com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome.getInstance().newEntity(ctx);
            c.readXML(root);
            createShipmentContainer(ctx, c);
            return;
        }
        changeShipmentContainer(ctx, c, root);
    }

    /** Copies the element's attributes onto the container and saves it. */
    public void changeShipmentContainer(YFSContext ctx, YFS_Shipment_Container container, YFCElement values) {
        container.readXML(values);
        container.update();
    }
}
