/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.host;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/**
 * The host's platform APIs that the module's screens call and the module has none of, read from
 * the rows of the host's tables through its entity layer:
 * <ul>
 * <li>getShipmentDetails: Shipment (ShipmentKey) -&gt; the shipment's columns, IsInboundShipment,
 * IsOutboundShipment and IsTransferShipment (Y/N, from its document type), and
 * ShipmentLines/ShipmentLine with the columns of its lines;</li>
 * <li>getShipNodeList: ShipNode (any of its columns) -&gt; ShipNodeList/ShipNode;</li>
 * <li>getCommonCodeList: CommonCode (CodeType, CodeValue, ...) -&gt; CommonCodeList/CommonCode;</li>
 * <li>getNodeItemDetails (also posted as getNodeItemDetailsToCalculateQuantity): Item (ItemID,
 * UnitOfMeasure, OrganizationCode, Node) -&gt; the item as seen at the node (YCMItemFactory).</li>
 * </ul>
 */
final class PlatformApis {
    private static final String SHIPMENT_TEMPLATE = "<Shipment><ShipmentLines><ShipmentLine/></ShipmentLines></Shipment>";

    private PlatformApis() {
    }

    static void register() {
        HostApis.add("getShipmentDetails", PlatformApis::getShipmentDetails);
        HostApis.add("getShipNodeList", (ctx, in) -> YCPEntityApi.getInstance().invoke(ctx, "listShipNode", in));
        HostApis.add("getCommonCodeList", (ctx, in) -> YCPEntityApi.getInstance().invoke(ctx, "listCommonCode", in));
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
        return out;
    }

    static YFCDocument getNodeItemDetails(YFSContext ctx, YFCDocument in) {
        return YCMFactory.getInstance().getItemFactory().getNodeItemDetails(YFCDBContext.of(ctx), in);
    }
}
