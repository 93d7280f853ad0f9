/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

import java.util.Map;
import java.util.WeakHashMap;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/** Entry point to the delivery (shipment, container, packing) services of the host. */
public class YDMFactory {
    private static final YDMFactory instance = new YDMFactory();
    private static final Map<YFCDBContext, YDMTransactionCache> caches = new WeakHashMap<YFCDBContext, YDMTransactionCache>();

    private final PackingManager packingManager = new PackingManager();
    private final YDMInboundCompliance inboundCompliance = new YDMInboundCompliance();
    private final ShipmentStatusModify shipmentStatusModify = new ShipmentStatusModify();
    private final YDMChangeShipmentContainerIntrfc changeShipmentContainer = new YDMChangeShipmentContainerIntrfc();
    private final ShipmentManager shipmentManager = new ShipmentManager();

    public static YDMFactory getInstance() {
        return instance;
    }

    /** The delivery transaction cache of the context (one per context). */
    public static synchronized YDMTransactionCache getCache(YFCDBContext ctx) {
        YDMTransactionCache c = caches.get(ctx);
        if (c == null) {
            c = new YDMTransactionCache();
            caches.put(ctx, c);
        }
        return c;
    }

    public YFS_Shipment getShipment(YFCDBContext ctx, String shipmentKey) {
        return getCache(ctx).getShipment(ctx, shipmentKey);
    }

    public YFS_Shipment getShipment(YFCDBContext ctx, String shipmentKey, boolean withLock, boolean wait, boolean throwError) {
        return getCache(ctx).getShipment(ctx, shipmentKey, withLock, wait, throwError);
    }

    /** The shipment with that number at that node for that seller. */
    public YFS_Shipment getShipment(YFCDBContext ctx, String shipmentNo, String node, String sellerOrgCode) {
        return getCache(ctx).getShipmentWithUniqueKeys(ctx, shipmentNo, node, sellerOrgCode);
    }

    public YFS_Shipment_Container getShipmentContainer(YFCDBContext ctx, String containerScm) {
        return getCache(ctx).getShipmentContainer(ctx, containerScm);
    }

    public YFS_Shipment_Container getShipmentContainer(YFCDBContext ctx, String containerScm, String shipmentKey, String loadKey) {
        return getCache(ctx).getShipmentContainer(ctx, containerScm, shipmentKey, loadKey);
    }

    public YFS_Shipment_Container getShipmentContainer(YFCDBContext ctx, String containerKey, String containerNo,
            String shipmentKey, String loadKey) {
        return getCache(ctx).getShipmentContainer(ctx, containerKey, containerNo, shipmentKey, loadKey);
    }

    public PackingManager getPackingManager() {
        return packingManager;
    }

    public YDMInboundCompliance getInboundComplianceImpl() {
        return inboundCompliance;
    }

    public ShipmentStatusModify getShipmentStatusModify() {
        return shipmentStatusModify;
    }

    public YDMChangeShipmentContainerIntrfc getChangeShipmentContainer() {
        return changeShipmentContainer;
    }

    public ShipmentManager getShipmentManager() {
        return shipmentManager;
    }

    /**
     * The shipment splitter. Input: SplitShipment with Source/Shipment (ShipmentKey and
     * ShipmentLines/ShipmentLine with ShipmentLineKey and Quantity to move) and Target/Shipment
     * (attributes for the new shipment). A new shipment is created as a copy of the source with
     * the target attributes; each listed line moves there whole when its full quantity is moved,
     * otherwise the quantity is taken off the source line and put on a new line of the new
     * shipment. The output is the input with Target/Shipment/@ShipmentKey set to the new shipment.
     */
    public YFCDocument getShipmentSplitterOutputDoc(YFSContext ctx, YFCDocument inDoc) {
        YFCElement root = inDoc.getDocumentElement();
        YFCElement srcElem = root.getChildElement("Source", true).getChildElement("Shipment", true);
        YFCElement tgtElem = root.getChildElement("Target", true).getChildElement("Shipment", true);
        YFS_Shipment source = getCache(ctx).getShipment(ctx, srcElem.getAttribute("ShipmentKey"), true);
        if (source == null) {
            YFCException e = new YFCException("YDM00001");
            e.setAttribute("ShipmentKey", srcElem.getAttribute("ShipmentKey"));
            throw e;
        }
        YFS_Shipment target = com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome.getInstance().newEntity(ctx);
        target.copyFrom(source);
        target.setAttrForXMLName("SHIPMENT_KEY", null);
        target.readXML(tgtElem);
        target.setDBContext(ctx);
        target.insert();
        String targetKey = target.getShipment_Key();

        YFCElement lines = srcElem.getChildElement("ShipmentLines");
        if (lines != null) {
            for (YFCElement lineElem : lines.getChildren("ShipmentLine")) {
                YFS_Shipment_Line line = YFS_Shipment_LineDBHome.getInstance().selectWithPKForUpd(ctx,
                        lineElem.getAttribute("ShipmentLineKey"));
                if (line == null) {
                    continue;
                }
                double lineQty = toDouble(line.getAttrForXMLName("QUANTITY"));
                double moveQty = lineElem.hasAttribute("Quantity") ? lineElem.getDoubleAttribute("Quantity") : lineQty;
                if (moveQty <= 0) {
                    continue;
                }
                if (moveQty >= lineQty) {
                    line.setAttrForXMLName("SHIPMENT_KEY", targetKey);
                    line.update();
                } else {
                    line.setAttrForXMLName("QUANTITY", Double.valueOf(lineQty - moveQty));
                    line.update();
                    YFS_Shipment_Line newLine = (YFS_Shipment_Line) line.clone();
                    newLine.setAttrForXMLName("SHIPMENT_LINE_KEY", null);
                    newLine.setAttrForXMLName("SHIPMENT_KEY", targetKey);
                    newLine.setAttrForXMLName("QUANTITY", Double.valueOf(moveQty));
                    newLine.setNewRecord(true);
                    newLine.setDBContext(ctx);
                    newLine.insert();
                }
            }
        }
        getCache(ctx).clear(com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome.getInstance().getTableCode(), source.getShipment_Key());
        YFCDocument out = YFCDocument.createDocument("SplitShipment");
        YFCElement outRoot = out.getDocumentElement();
        outRoot.importNode(root.getChildElement("Source"));
        YFCElement outTarget = outRoot.createChild("Target").createChild("Shipment");
        outTarget.setAttributes(tgtElem);
        outTarget.setAttribute("ShipmentKey", targetKey);
        return out;
    }

    private static double toDouble(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (YSCEntityQuery.isVoid(v)) {
            return 0;
        }
        return Double.parseDouble(String.valueOf(v).trim());
    }
}
