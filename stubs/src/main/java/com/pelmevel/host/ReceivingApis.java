/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.host;

import com.pelmevel.shared.dbclasses.YFS_Node_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Return_DispositionDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.struct.OMPGenericReceiptDocumentStruct;
import com.pelmevel.shared.omp.struct.OMPLocationInventoryUpdateStruct;
import com.pelmevel.shared.omp.struct.OMPNewItemReceiptStruct;
import com.pelmevel.shared.omp.struct.OMPProcessReceiveOrderItemValidationStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptLocationStruct;
import com.pelmevel.shared.omp.struct.OMPReceiveOrderStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's server side of the receiving screens (WMSReceiveDtl posts exuireceive_NAME,
 * SerialEntry posts generateSerialNumbers and getSerialList), plainly:
 * <ul>
 * <li>txtReceipt_focusLost, txtShipment_focusLost, fromOrderConsole: the receipt (ReceiptNo), the
 * shipment (ShipmentKey or ShipmentNo) or the order's shipment at the node (OrderHeaderKey,
 * ShipNode) the form names, as the screen's Receipt model: the shipment (ShipmentKey, ShipmentNo,
 * SellerOrganizationCode, ShipNode, OrderNo, EnterpriseCode, DocumentType, ReceivingNode and its
 * ShipmentLines), its receipt when it has exactly one (ReceiptNo, ReceiptHeaderKey),
 * ReceiptTotalNumberOfRecords / ShipmentTotalNumberOfRecords with ReceiptError / ShipmentError when
 * the number found is not one, and the node's receiving rules (see {@link #rules});</li>
 * <li>barCodeTranslator_Location, _CaseorItem, _Container: the host's barcode translation of the
 * BarCode posted, with, for the first translation, what the screen takes from it: the item at the
 * node (Item, as getNodeItemDetails gives it) and CaseId, or PalletId / CaseId of a container, the
 * receiving rules (Receipt), or ItemOrCaseError / ContainerError when nothing translates;
 * barCodeTranslator_Items: the item in the unit of measure chosen (SelectedUOM);</li>
 * <li>getDispositionList: the return dispositions of the calling organization;
 * getShipmentDetailsForRequestedSerial: getShipmentDetails; getSerialList: the serials known to
 * inventory; generateSerialNumbers: the serial numbers from FromSerialNo to ToSerialNo (one text
 * before numbers of one width);</li>
 * <li>dateValidater (the tag entry's date check, om/receipt/detail/dateValidater): the Date posted,
 * when it is a date written as the screens' date fields write dates (yyyy-MM-dd), comes back as
 * ShipByDate; any other text is an error;</li>
 * <li>receiveOrder: records what the ReceiptLines of the posted receipt bring as receipt lines of
 * the receipt (a ReceiptLineTranQuantity in the unit of measure given, a SerialRange as one line
 * per serial) at the location scanned (else the receipt's dock), and fires the module's receiving
 * points in the host's order: validate the input and the item, before receiving, the location
 * inventory update (for an LPN when the input names one, else for the order), after receiving
 * (which raises the receipt events of the host's transaction RECEIVE), whose output (the receipt
 * with its lines, the LPN id, an ActivityDemand) it returns.</li>
 * </ul>
 */
final class ReceivingApis {
    private static final String EP = "com.pelmevel.omp.ep.";
    /** The host's receiving transaction; its receipt events take the templates the module ships (template/event/RECEIVE.*). */
    private static final String TRANSACTION = "RECEIVE";
    private static final String OUTPUT = "<Receipt ReceiptHeaderKey='' ReceiptNo='' LPNNo=''><ReceiptLines><ReceiptLine/></ReceiptLines>"
        + "<ActivityDemand/></Receipt>";
    private static final Pattern SERIAL = Pattern.compile("(.*?)(\\d+)");

    private ReceivingApis() {
    }

    static void register() {
        HostApis.add("exuireceive_txtReceipt_focusLost", ReceivingApis::receiptPage);
        HostApis.add("exuireceive_txtShipment_focusLost", (ctx, in) -> shipmentPage(ctx, in, true, "SHIPMENT_KEY",
            in.getDocumentElement().getAttribute("ShipmentKey"), "SHIPMENT_NO", in.getDocumentElement().getAttribute("ShipmentNo")));
        HostApis.add("exuireceive_fromOrderConsole", (ctx, in) -> shipmentPage(ctx, in, false, "ORDER_HEADER_KEY",
            in.getDocumentElement().getAttribute("OrderHeaderKey"), "RECEIVING_NODE", in.getDocumentElement().getAttribute("ShipNode")));
        HostApis.add("exuireceive_barCodeTranslator_Location", ReceivingApis::translate);
        HostApis.add("exuireceive_barCodeTranslator_CaseorItem", ReceivingApis::itemOrCase);
        HostApis.add("exuireceive_barCodeTranslator_Container", ReceivingApis::container);
        HostApis.add("exuireceive_barCodeTranslator_Items", ReceivingApis::items);
        HostApis.add("getShipmentDetailsForRequestedSerial", PlatformApis::getShipmentDetails);
        HostApis.add("getDispositionList", ReceivingApis::getDispositionList);
        HostApis.add("getSerialList", (ctx, in) -> INVFactory.getInstance().getGlobalSerialManager().getSerialList(ctx, in));
        HostApis.add("generateSerialNumbers", ReceivingApis::generateSerialNumbers);
        HostApis.add("dateValidater", ReceivingApis::dateValidater);
        HostApis.add("receiveOrder", ReceivingApis::receiveOrder);
    }

    // ------------------------------------------------------------------ the receipt the form names

    private static YFCDocument receiptPage(YFSContext ctx, YFCDocument in) {
        YFCElement i = in.getDocumentElement();
        List<YFS_Receipt_Header> receipts = YSCEntityQuery.list(YFS_Receipt_HeaderDBHome.getInstance(), ctx, "RECEIPT_NO",
            i.getAttribute("ReceiptNo"), "ENTERPRISE_CODE", i.getAttribute("EnterpriseCode"));
        YFCDocument out = answer(ctx, receipts.size() == 1 ? receipts.get(0).getShipment() : null, receipts);
        out.getDocumentElement().setAttribute("ReceiptError", receipts.size() != 1);
        return out;
    }

    private static YFCDocument shipmentPage(YFSContext ctx, YFCDocument in, boolean errorUnlessOne, Object... columnValues) {
        List<Object> pairs = new ArrayList<>(Arrays.asList(columnValues));
        pairs.add("ENTERPRISE_CODE");
        pairs.add(in.getDocumentElement().getAttribute("EnterpriseCode"));
        List<YFS_Shipment> shipments = YSCEntityQuery.list(YFS_ShipmentDBHome.getInstance(), ctx, pairs.toArray());
        YFS_Shipment one = shipments.size() == 1 ? shipments.get(0) : null;
        List<YFS_Receipt_Header> receipts = one == null ? new ArrayList<>()
            : YSCEntityQuery.list(YFS_Receipt_HeaderDBHome.getInstance(), ctx, "SHIPMENT_KEY", one.getShipment_Key());
        YFCDocument out = answer(ctx, one, receipts);
        out.getDocumentElement().setAttribute("ShipmentTotalNumberOfRecords", shipments.size());
        if (errorUnlessOne) {
            out.getDocumentElement().setAttribute("ShipmentError", shipments.size() != 1);
        }
        return out;
    }

    /** The screen's Receipt model of a shipment and its receipts (see the class comment). */
    private static YFCDocument answer(YFSContext ctx, YFS_Shipment shipment, List<YFS_Receipt_Header> receipts) {
        YFCDocument out = YFCDocument.createDocument("Receipt");
        YFCElement r = out.getDocumentElement();
        if (shipment != null) {
            r.setAttribute("ShipmentKey", shipment.getShipment_Key());
            r.setAttribute("ShipmentNo", shipment.getShipment_No());
            r.setAttribute("SellerOrganizationCode", shipment.getSeller_Organization_Code());
            r.setAttribute("ShipNode", shipment.getShipnode_Key());
            r.setAttribute("OrderNo", shipment.getOrder_No());
            r.setAttribute("EnterpriseCode", shipment.getEnterprise_Code());
            r.setAttribute("DocumentType", shipment.getDocument_Type());
            r.setAttribute("ReceivingNode", shipment.getReceiving_Node());
            YFCDocument key = YFCDocument.createDocument("Shipment");
            key.getDocumentElement().setAttribute("ShipmentKey", shipment.getShipment_Key());
            r.importNode(PlatformApis.getShipmentDetails(ctx, key).getDocumentElement().getChildElement("ShipmentLines"));
        }
        r.setAttribute("ReceiptTotalNumberOfRecords", receipts.size());
        if (receipts.size() == 1) {
            YFS_Receipt_Header h = receipts.get(0);
            r.setAttribute("ReceiptNo", h.getReceipt_No());
            r.setAttribute("ReceiptHeaderKey", h.getReceipt_Header_Key());
            r.setAttribute("EnterpriseCode", h.getEnterprise_Code());
            r.setAttribute("DocumentType", h.getDocument_Type());
            r.setAttribute("ReceivingNode", h.getReceivingNode_Key());
        }
        rules(ctx, r, r);
        return out;
    }

    /**
     * The node's receiving rules for the receipt described by the attributes of from
     * (EnterpriseCode, ReceivingNode or Node, DocumentType), set on to: PalletBuildPreference and
     * CaseBuildPreference, DispositionCode (the node's default receiving disposition) with its
     * DispositionDescription, and SerialTracking (whether the node tracks serials).
     */
    private static void rules(YFSContext ctx, YFCElement from, YFCElement to) {
        String node = from.getAttribute("ReceivingNode");
        if (YSCEntityQuery.isVoid(node)) {
            node = from.getAttribute("Node");
        }
        String docType = from.getAttribute("DocumentType");
        YFS_Node_Receiving_Preference p = YSCEntityQuery.first(YFS_Node_Receiving_PreferenceDBHome.getInstance(), ctx, "NODE", node,
            "DOCUMENT_TYPE", docType);
        if (p != null) {
            to.setAttribute("PalletBuildPreference", p.getPallet_Build_Preference());
            to.setAttribute("CaseBuildPreference", p.getCase_Build_Preference());
            to.setAttribute("DispositionCode", p.getDefault_Receiving_Disposition_Code());
            YFS_Return_Disposition d = YSCEntityQuery.first(YFS_Return_DispositionDBHome.getInstance(), ctx, "DISPOSITION_CODE",
                p.getDefault_Receiving_Disposition_Code(), "DOCUMENT_TYPE", docType, "ORGANIZATION_CODE", from.getAttribute("EnterpriseCode"));
            to.setAttribute("DispositionDescription", d == null ? null : d.getDescription());
        }
        YFS_Ship_Node n = YSCEntityQuery.isVoid(node) ? null : YFS_Ship_NodeDBHome.getInstance().selectWithPK(ctx, node);
        to.setAttribute("SerialTracking", n == null ? null : n.getSerial_Tracking());
    }

    // ------------------------------------------------------------------ barcodes

    private static YFCDocument translate(YFSContext ctx, YFCDocument in) {
        return new YCPTranslateBarCode().translateBarcode(ctx, in);
    }

    private static YFCElement firstTranslation(YFCDocument out) {
        YFCElement t = out.getDocumentElement().getChildElement("Translations");
        return t == null ? null : t.getChildElement("Translation");
    }

    /** The rules of the receipt the screen posts along (its Receipt helper), as a Receipt element. */
    private static YFCElement receiptRules(YFSContext ctx, YFCElement posted) {
        YFCElement r = YFCDocument.createDocument("Receipt").getDocumentElement();
        rules(ctx, posted.getChildElement("Receipt", true), r);
        return r;
    }

    /** The item as getNodeItemDetails gives it at the node of the posted receipt. */
    private static YFCElement item(YFSContext ctx, YFCElement posted, String itemId, String uom) {
        YFCElement receipt = posted.getChildElement("Receipt", true);
        YFCDocument in = YFCDocument.createDocument("Item");
        in.getDocumentElement().setAttribute("ItemID", itemId);
        in.getDocumentElement().setAttribute("UnitOfMeasure", uom);
        in.getDocumentElement().setAttribute("OrganizationCode", receipt.getAttribute("EnterpriseCode"));
        in.getDocumentElement().setAttribute("Node", receipt.getAttribute("Node"));
        return PlatformApis.getNodeItemDetails(ctx, in).getDocumentElement();
    }

    private static YFCDocument itemOrCase(YFSContext ctx, YFCDocument in) {
        YFCDocument out = translate(ctx, in);
        YFCElement o = out.getDocumentElement();
        YFCElement t = firstTranslation(out);
        if (t == null) {
            o.setAttribute("ItemOrCaseError", true);
            return out;
        }
        YFCElement c = t.getChildElement("ContainerContextualInfo");
        if (c != null) {
            o.setAttribute("CaseId", c.getAttribute("CaseId"));
        }
        YFCElement i = t.getChildElement("ItemContextualInfo");
        if (i != null && !YSCEntityQuery.isVoid(i.getAttribute("ItemID"))) {
            String uom = i.getAttribute("InventoryUOM");
            o.importNode(item(ctx, in.getDocumentElement(), i.getAttribute("ItemID"),
                YSCEntityQuery.isVoid(uom) ? i.getAttribute("UnitOfMeasure") : uom));
        }
        o.importNode(receiptRules(ctx, in.getDocumentElement()));
        return out;
    }

    private static YFCDocument container(YFSContext ctx, YFCDocument in) {
        YFCDocument out = translate(ctx, in);
        YFCElement o = out.getDocumentElement();
        YFCElement t = firstTranslation(out);
        YFCElement c = t == null ? null : t.getChildElement("ContainerContextualInfo");
        if (c == null) {
            o.setAttribute("ContainerError", true);
            return out;
        }
        o.setAttribute("PalletId", c.getAttribute("PalletId"));
        o.setAttribute("CaseId", c.getAttribute("CaseId"));
        o.importNode(receiptRules(ctx, in.getDocumentElement()));
        return out;
    }

    private static YFCDocument items(YFSContext ctx, YFCDocument in) {
        YFCElement i = in.getDocumentElement();
        YFCDocument out = YFCDocument.createDocument("Item");
        out.getDocumentElement().setAttribute("SelectedUOM", i.getAttribute("SelectedUOM"));
        out.getDocumentElement().importNode(item(ctx, i, i.getAttribute("ItemID"), i.getAttribute("SelectedUOM")));
        out.getDocumentElement().importNode(receiptRules(ctx, i));
        return out;
    }

    // ------------------------------------------------------------------ dispositions and serials

    private static YFCDocument getDispositionList(YFSContext ctx, YFCDocument in) {
        YFCDocument q = YFCDocument.createDocument("ReturnDisposition");
        q.getDocumentElement().setAttribute("DispositionCode", in.getDocumentElement().getAttribute("DispositionCode"));
        q.getDocumentElement().setAttribute("DocumentType", in.getDocumentElement().getAttribute("DocumentType"));
        q.getDocumentElement().setAttribute("OrganizationCode", in.getDocumentElement().getAttribute("CallingOrganizationCode"));
        return YCPEntityApi.getInstance().invoke(ctx, "listReturnDisposition", q);
    }

    private static YFCDocument generateSerialNumbers(YFSContext ctx, YFCDocument in) {
        YFCElement range = in.getDocumentElement().getChildElement("SerialElem", true);
        YFCDocument out = YFCDocument.createDocument("SerialList");
        List<String> serials = serials(range);
        for (String s : serials) {
            out.getDocumentElement().createChild("Serial").setAttribute("SerialNo", s);
        }
        out.getDocumentElement().setAttribute("TotalNumberOfRecords", serials.size());
        return out;
    }

    /** The serial numbers from FromSerialNo to ToSerialNo: the same text, then numbers of one width. */
    static List<String> serials(YFCElement range) {
        String from = range.getAttribute("FromSerialNo");
        String to = range.getAttribute("ToSerialNo");
        Matcher f = SERIAL.matcher(from == null ? "" : from);
        Matcher t = SERIAL.matcher(to == null ? "" : to);
        if (!f.matches() || !t.matches() || !f.group(1).equals(t.group(1)) || f.group(2).length() != t.group(2).length()) {
            YFCException e = new YFCException("YFC0011", "Not a range of serial numbers");
            e.setAttribute("FromSerialNo", from);
            e.setAttribute("ToSerialNo", to);
            throw e;
        }
        List<String> out = new ArrayList<>();
        for (long n = Long.parseLong(f.group(2)); n <= Long.parseLong(t.group(2)); n++) {
            out.add(f.group(1) + String.format("%0" + f.group(2).length() + "d", n));
        }
        return out;
    }

    // ------------------------------------------------------------------ dates

    private static YFCDocument dateValidater(YFSContext ctx, YFCDocument in) {
        String date = in.getDocumentElement().getAttribute("Date");
        YFCDate d = new YFCDate(date, YFCDate.DATE_FORMAT, true);
        if (!d.getDateString().equals(date.trim())) {
            YFCException e = new YFCException("YFC0004", "Invalid date value");
            e.setAttribute("Value", date);
            throw e;
        }
        YFCDocument out = YFCDocument.createDocument("DateAndTime");
        out.getDocumentElement().setAttribute("ShipByDate", d.getDateString());
        return out;
    }

    // ------------------------------------------------------------------ receiving

    private static void fire(YFSContext ctx, String point, Object struct) {
        YCPExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP + point, struct);
    }

    private static YFCDocument receiveOrder(YFSContext ctx, YFCDocument in) {
        YFCElement r = in.getDocumentElement();
        OMPGenericReceiptDocumentStruct input = new OMPGenericReceiptDocumentStruct();
        input.setReceiptDocument(in);
        fire(ctx, "validateInputBeforeReceiveOrder", input);
        YFS_Receipt_Header receipt = YSCEntityQuery.first(YFS_Receipt_HeaderDBHome.getInstance(), ctx, "RECEIPT_HEADER_KEY",
            r.getAttribute("ReceiptHeaderKey"), "RECEIPT_NO", r.getAttribute("ReceiptNo"), "RECEIVINGNODE_KEY", r.getAttribute("ReceivingNode"));
        if (receipt == null) {
            YFCException e = new YFCException("YFC0010", "No receipt found");
            e.setAttribute("ReceiptNo", r.getAttribute("ReceiptNo"));
            throw e;
        }
        OMPProcessReceiveOrderItemValidationStruct item = new OMPProcessReceiveOrderItemValidationStruct();
        item.setReceipt(receipt);
        fire(ctx, "validateItemBeforeReceiveOrder", item);
        OMPNewItemReceiptStruct before = new OMPNewItemReceiptStruct();
        before.setReceiptHeader(receipt);
        fire(ctx, "beforeReceiveOrder", before);
        String location = YSCEntityQuery.isVoid(input.getLocation()) ? receipt.getReceiving_Dock() : input.getLocation();
        List<YFS_Receipt_Line> lines = new ArrayList<>();
        for (YFCElement l : r.getChildElement("ReceiptLines", true).getChildren("ReceiptLine")) {
            lines.addAll(receiptLines(ctx, receipt, l, input, location));
        }
        if (!YSCEntityQuery.isVoid(input.getLpnNo())) {
            OMPReceiptLocationStruct s = new OMPReceiptLocationStruct();
            s.setReceipt(receipt);
            s.setContainer(container(ctx, receipt, input));
            s.setParentLPNNo(input.getParentLpnno());
            s.setParentLPNType(input.getParentLpnType());
            s.setReceivingLineList(lines);
            s.setLocationToUpd(location);
            fire(ctx, "updateLocationInventoryOnReceiveLPN", s);
        } else if (!lines.isEmpty()) {
            OMPLocationInventoryUpdateStruct s = new OMPLocationInventoryUpdateStruct();
            s.setReceipt(receipt);
            s.setReceiptLineList(lines);
            s.setLocationToUpd(location);
            fire(ctx, "updateLocationInventoryForReceiveOrder", s);
        }
        OMPReceiveOrderStruct after = new OMPReceiveOrderStruct();
        after.setTemplateDoc(YFCDocument.getDocumentFor(OUTPUT));
        after.setReceipt(receipt);
        after.setRaiseEvent(true);
        after.setTransactionId(TRANSACTION);
        after.setLpnNo(input.getLpnNo());
        after.setLpnType(input.getLpnType());
        after.setReceivingLineList(lines);
        fire(ctx, "afterReceiveOrder", after);
        return after.getOutputDoc();
    }

    /** The receipt lines a posted ReceiptLine brings, written to the receipt: one, or one per serial of its SerialRange. */
    private static List<YFS_Receipt_Line> receiptLines(YFSContext ctx, YFS_Receipt_Header receipt, YFCElement posted,
        OMPGenericReceiptDocumentStruct input, String location) {
        YFCElement range = posted.getChildElement("SerialRange");
        List<String> serials = range == null ? new ArrayList<>() : serials(range);
        if (range == null) {
            serials.add(posted.getAttribute("SerialNo"));
        }
        YFS_Item item = YCMFactory.getInstance().getItemFactory().getItemDetails(ctx, receipt.getEnterprise_Code(),
            posted.getAttribute("ItemID"), null, posted.getAttribute("UnitOfMeasure"));
        if (item == null) {
            YFCException e = new YFCException("YFC0010", "No item found");
            e.setAttribute("ItemID", posted.getAttribute("ItemID"));
            throw e;
        }
        YFS_Shipment_Line shipmentLine = shipmentLine(receipt, posted);
        List<YFS_Receipt_Line> out = new ArrayList<>();
        for (String serial : serials) {
            YFS_Receipt_Line line = YFS_Receipt_Line.newInstance(ctx);
            line.setAttributes(posted);
            line.setReceipt(receipt);
            line.setReceipt_Header_Key(receipt.getReceipt_Header_Key());
            line.setEnterprise_Key(receipt.getEnterprise_Code());
            line.setAttrForXMLName("SerialNo", serial);
            if (YSCEntityQuery.isVoid(line.getProduct_Class())) {
                line.setAttrForXMLName("ProductClass", item.getDefault_Product_Class());
            }
            line.setQuantity(range == null ? quantity(ctx, item, posted) : 1);
            if (shipmentLine != null) {
                line.setAttrForXMLName("ShipmentLineKey", shipmentLine.getShipment_Line_Key());
                line.setAttrForXMLName("OrderNo", shipmentLine.getOrder_No());
            }
            line.setLPN_No(input.getLpnNo());
            line.setLPN_Type(input.getLpnType());
            line.setLocation_Id(location);
            line.insert();
            out.add(line);
        }
        return out;
    }

    /** The shipment line the posted line names, else the first line of the receipt's shipment with its item. */
    private static YFS_Shipment_Line shipmentLine(YFS_Receipt_Header receipt, YFCElement posted) {
        YFS_Shipment s = receipt.getShipment();
        List<?> lines = s == null ? null : s.getShipmentLineList();
        for (Object o : lines == null ? new ArrayList<>() : lines) {
            YFS_Shipment_Line l = (YFS_Shipment_Line) o;
            if (YSCEntityQuery.isVoid(posted.getAttribute("ShipmentLineKey")) ? Objects.equals(posted.getAttribute("ItemID"), l.getItem_Id())
                : posted.getAttribute("ShipmentLineKey").equals(l.getShipment_Line_Key())) {
                return l;
            }
        }
        return null;
    }

    /** The line's quantity in the item's unit: Quantity, or a ReceiptLineTranQuantity converted from its unit. */
    private static double quantity(YFSContext ctx, YFS_Item item, YFCElement posted) {
        YFCElement tran = posted.getChildElement("ReceiptLineTranQuantity");
        if (tran == null) {
            return posted.getDoubleAttribute("Quantity");
        }
        String uom = tran.getAttribute("TransactionalUOM");
        double q = tran.getDoubleAttribute("Quantity");
        double pack = item.getLargestPackageForLPN_Type(uom);
        return pack > 0 ? q * pack : new YFCUOMUtils().convertUOM(ctx, uom, item.getUom(), q, item.getOrganization_Code());
    }

    /** The shipment's container of the LPN the input names, else a new one (not yet saved). */
    private static YFS_Shipment_Container container(YFSContext ctx, YFS_Receipt_Header receipt, OMPGenericReceiptDocumentStruct input) {
        YFS_Shipment_Container c = YSCEntityQuery.first(YFS_Shipment_ContainerDBHome.getInstance(), ctx, "CONTAINER_SCM",
            input.getLpnNo(), "SHIPMENT_KEY", receipt.getShipment_Key());
        if (c == null) {
            c = YFS_Shipment_Container.newInstance(ctx);
            c.setAttrForXMLName("ContainerScm", input.getLpnNo());
            c.setAttrForXMLName("ContainerType", input.getLpnType());
            c.setAttrForXMLName("ShipmentKey", receipt.getShipment_Key());
        }
        return c;
    }
}
