/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The addToContainer API: packs contents into a shipment container. The Container element names
 * the container (ShipmentContainerKey, or ContainerScm / ContainerNo with ShipmentKey or LoadKey);
 * an unknown container is created from the element. Each ContainerDetails/ContainerDetail child
 * becomes a container detail row. AddingComplete="Y" marks the pack process of the container
 * complete. The output is the container's XML.
 */
public class PackingManager {

    public void addToContainer(YFSContext ctx, YFCDocument inDoc) {
        pack(ctx, inDoc);
    }

    /** As addToContainer(ctx, inDoc); the two options of the host's API do not change the stand-in's packing. */
    public YFCDocument addToContainer(YFSContext ctx, YFCDocument inDoc, boolean option1, boolean option2) {
        return pack(ctx, inDoc);
    }

    /** As addToContainer(ctx, inDoc); the three options of the host's API do not change the stand-in's packing. */
    public void addToContainer(YFSContext ctx, YFCDocument inDoc, boolean option1, boolean option2, boolean option3) {
        pack(ctx, inDoc);
    }

    private YFCDocument pack(YFSContext ctx, YFCDocument inDoc) {
        YFCElement root = inDoc.getDocumentElement();
        YFS_Shipment_Container c = YDMFactory.getCache(ctx).getShipmentContainer(ctx, root.getAttribute("ShipmentContainerKey"),
                root.getAttribute("ContainerNo"), root.getAttribute("ContainerScm"), root.getAttribute("ShipmentKey"),
                root.getAttribute("LoadKey"));
        boolean isNew = c == null;
        if (isNew) {
            c = com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome.getInstance().newEntity(ctx);
        }
        YFCElement values = root.cloneNode(false);
        if ("Y".equals(root.getAttribute("AddingComplete"))) {
            values.setAttribute("IsPackProcessComplete", "Y");
        }
        c.readXML(values);
        if (isNew) {
            c.setDBContext(ctx);
            c.insert();
        } else {
            c.update();
        }
        String containerKey = String.valueOf(c.getShipment_Container_Key());
        YFCElement details = root.getChildElement("ContainerDetails");
        if (details != null) {
            for (YFCElement d : details.getChildren("ContainerDetail")) {
                YFCElement dv = d.cloneNode(false);
                dv.setAttribute("ShipmentContainerKey", containerKey);
                YFS_Container_Details row = com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome.getInstance().newEntity(ctx);
                row.readXML(dv);
                row.setDBContext(ctx);
                row.insert();
            }
        }
        YFCDocument out = YFCDocument.createDocument("Container");
        YFCElement outRoot = out.getDocumentElement();
        outRoot.setAttributes(root);
        outRoot.setAttribute("ShipmentContainerKey", containerKey);
        return out;
    }
}
