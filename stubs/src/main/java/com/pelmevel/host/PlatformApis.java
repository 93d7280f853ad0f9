/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.host;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMIsContainerContentRequiredStruct;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/**
 * The host's platform APIs that the module's screens call and the module has none of, read from
 * the rows of the host's tables through its entity layer:
 * <ul>
 * <li>getShipmentDetails: Shipment (ShipmentKey) -&gt; the shipment's columns, IsInboundShipment,
 * IsOutboundShipment and IsTransferShipment (Y/N, from its document type), what packing reads of
 * it (IsContainerContentsRequired, AllowedModifications, DoNotMixAttributes) and
 * ShipmentLines/ShipmentLine with the columns of its lines;</li>
 * <li>getNodeItemDetails (also posted as getNodeItemDetailsToCalculateQuantity): Item (ItemID,
 * UnitOfMeasure, OrganizationCode, Node) -&gt; the item as seen at the node (YCMItemFactory).</li>
 * </ul>
 * Lists of the host's entities (getShipNodeList, getCommonCodeList, getUomList) are its entity APIs.
 */
final class PlatformApis {
    private static final String SHIPMENT_TEMPLATE = "<Shipment><ShipmentLines><ShipmentLine/></ShipmentLines></Shipment>";

    private PlatformApis() {
    }

    static void register() {
        HostApis.add("getShipmentDetails", PlatformApis::getShipmentDetails);
        HostApis.add("getNodeItemDetails", PlatformApis::getNodeItemDetails);
        HostApis.add("getNodeItemDetailsToCalculateQuantity", PlatformApis::getNodeItemDetails);
    }

    static YFCDocument getShipmentDetails(YFSContext ctx, YFCDocument in) {
        YFCDocument out = YCPEntityApi.getInstance().invoke(ctx, "getShipment", in, YFCDocument.getDocumentFor(SHIPMENT_TEMPLATE));
        if (out == null) {
            YFCException e = new YFCException("YFC0010", "No shipment found");
            e.setAttribute("ShipmentKey", in.getDocumentElement().getAttribute("ShipmentKey"));
            throw e;
        }
        YFCElement s = out.getDocumentElement();
        YFS_Shipment row = YFS_Shipment.newInstance(ctx);
        row.setAttributes(s);
        s.setAttribute("IsInboundShipment", row.isInbound() ? "Y" : "N");
        s.setAttribute("IsOutboundShipment", row.isOutbound() ? "Y" : "N");
        s.setAttribute("IsTransferShipment", row.isTransfer() ? "Y" : "N");
        packing(ctx, s);
        return out;
    }

    /**
     * What the pack station reads of a shipment: whether the module wants its containers' contents
     * (the point registration names before a change of the shipment asks it), the modifications
     * its status allows (SHIPMENT_PACK) and the buyer's do-not-mix attributes per container type.
     */
    private static void packing(YFSContext ctx, YFCElement s) {
        YDMIsContainerContentRequiredStruct contents = new YDMIsContainerContentRequiredStruct();
        contents.setEntity(YDMFactory.getInstance().getShipment(ctx, s.getAttribute("ShipmentKey")));
        YCPExtensionPointRegistry.getInstance().invokeExtensions(ctx, "com.pelmevel.ydm.ep.beforeChangeShipmentIsContainerContentReqd",
            contents);
        s.setAttribute("IsContainerContentsRequired", contents.isContainerContentsRequired() ? "Y" : "N");
        if (YSCStatusModification.isModificationValidForStatus(ctx, "SHIPMENT_PACK", "SHIPMENT", s.getAttribute("EnterpriseCode"),
            s.getAttribute("DocumentType"), null, s.getAttribute("Status"), false, null)) {
            s.createChild("AllowedModifications").createChild("AllowedModification").setAttribute("ModificationType", "SHIPMENT_PACK");
        }
        YFCElement dnm = s.createChild("DoNotMixAttributes");
        for (String type : new String[] {"Case", "Pallet"}) {
            YFCElement l = dnm.createChild("DoNotMixAttributesFor" + type);
            for (Object a : YDMFactory.getInstance().getInboundComplianceImpl().getDoNotMixConstraints(ctx,
                s.getAttribute("BuyerOrganizationCode"), type)) {
                l.createChild("Attribute").setAttribute("Name", String.valueOf(a));
            }
        }
    }

    static YFCDocument getNodeItemDetails(YFSContext ctx, YFCDocument in) {
        return YCMFactory.getInstance().getItemFactory().getNodeItemDetails(YFCDBContext.of(ctx), in);
    }
}
