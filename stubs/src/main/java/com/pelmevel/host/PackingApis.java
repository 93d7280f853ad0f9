/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.host;

import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_NodeInventoryDtl_VwDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Equipment_Detail;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMAfterAddToContainerStruct;
import com.pelmevel.shared.ydm.struct.YDMBeforeAddToContainerStruct;
import com.pelmevel.shared.ydm.struct.YDMContainerLocationStruct;
import com.pelmevel.shared.ydm.struct.YDMParentContainerLocationStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerInventoryUpdateStruct;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCUIApiCaller;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.List;

import static com.pelmevel.shared.ysc.util.YSCEntityQuery.isVoid;

/**
 * The pages of the pack station and unpack screens (wms/wmspack/detail/exuipack_*, the manifest's
 * exuimanifest_*) and the platform APIs that only these screens call. A page takes what the screen
 * posts (Pack: PackScreenData, PackContext and the screen's own elements) and calls the APIs the
 * screen reads from it; each API's output stands under a child named after the API.
 */
final class PackingApis {
    private static final String EP = "com.pelmevel.ydm.ep.";
    /** The platform's container statuses: packing started, pack complete (closed). */
    private static final String STARTED = "1150";
    private static final String CLOSED = "1300";

    private PackingApis() {
    }

    static void register() {
        HostApis.add("exuipack_pack_processstart", PackingApis::packStart);
        HostApis.add("exuipack_pack_processscan", PackingApis::packScan);
        HostApis.add("exuipack_pack_processsku", PackingApis::packSku);
        HostApis.add("exuipack_pack_processitemselect", PackingApis::packItemSelect);
        HostApis.add("exuipack_pack_processaddqty2", PackingApis::packAddQuantity);
        HostApis.add("exuipack_pack_procesmultiapi", PackingApis::packMultiApi);
        HostApis.add("exuipack_pack_processcloseship", PackingApis::packCloseShipment);
        HostApis.add("exuipack_unpack_processstart", PackingApis::unpackStart);
        HostApis.add("exuimanifest_detail_processreturntrackingnumber", PackingApis::returnTrackingNumber);
        HostApis.add("getEquipmentList", PackingApis::getEquipmentList);
        HostApis.add("getItemList", PackingApis::getItemList);
        HostApis.add("getContainerSize", PackingApis::getItemList);
        HostApis.add("getItemUOMList", PackingApis::getItemUOMList);
        HostApis.add("getShipmentLineList", PackingApis::getShipmentLineList);
        HostApis.add("getShipmentContainerDetails", (ctx, in) -> containerDetails(ctx, existing(ctx, in.getDocumentElement())));
        HostApis.add("getShipmentContainerListForDetails", PackingApis::getShipmentContainerListForDetails);
        HostApis.add("getContainerInnerPackList", (ctx, in) -> YFCDocument.createDocument("ContainerInnerPacks"));
        HostApis.add("generateSCM", PackingApis::generateSCM);
        HostApis.add("addToContainer", PackingApis::addToContainer);
        HostApis.add("removeFromContainer", PackingApis::removeFromContainer);
        HostApis.add("changeShipmentContainer", PackingApis::changeShipmentContainer);
        HostApis.add("changeShipment", PackingApis::changeShipment);
        HostApis.add("getInventoryPlaceHolder", PackingApis::getInventoryPlaceHolder);
        HostApis.add("getSerialNumbers", PackingApis::getSerialNumbers);
        HostApis.add("getTaskList", PackingApis::getTaskList);
        HostApis.add("cancelTask", PackingApis::cancelTask);
        HostApis.add("raiseEvent", PackingApis::raiseEvent);
    }

    // ------------------------------------------------------------------ pages

    /** Pack station start: the shipment given, the node's pack stations, weight units and inventory statuses. */
    private static YFCDocument packStart(YFSContext ctx, YFCDocument in) throws Exception {
        YFCElement pack = in.getDocumentElement();
        String node = node(pack);
        YFCDocument page = YFCDocument.createDocument("Pack");
        YFCElement input = pack.getChildElement("Pack");
        if (input != null && !isVoid(input.getAttribute("ShipmentKey"))) {
            call(ctx, page, "getShipmentDetails", doc("Shipment", "ShipmentKey", input.getAttribute("ShipmentKey")));
        }
        YFCDocument equipment = doc("Equipment", "Node", node);
        equipment.getDocumentElement().createChild("EquipmentType").setAttribute("IsStation", "Y");
        call(ctx, page, "getEquipmentList", equipment);
        call(ctx, page, "getUomList", doc("Uom", "UomType", "WEIGHT"));
        call(ctx, page, "getInventoryStatusList", doc("InventoryStatus", "Node", node));
        return page;
    }

    /**
     * A scan at the pack station: the barcode is translated as a pack initiation. A carton gives
     * the container sizes and, of a shipment, its details; a new carton for the shipment on the
     * screen, when that shipment wants no container contents, is added to it. A shipment gives its
     * details, lines and what lies for them at the pack location.
     */
    private static YFCDocument packScan(YFSContext ctx, YFCDocument in) throws Exception {
        YFCElement pack = in.getDocumentElement();
        YFCElement scan = pack.getChildElement("PackScreenData").getChildElement("Scan");
        YFCDocument page = YFCDocument.createDocument("Pack");
        page.getDocumentElement().setAttribute("PackLocation", scan.getAttribute("PackLocation"));
        YFCDocument barcode = doc("BarCode", "BarCodeType", "PackInitiation");
        YFCElement bc = barcode.getDocumentElement();
        bc.setAttribute("BarCodeData", scan.getAttribute("ScanIdentifier"));
        YFCElement ci = bc.createChild("ContextualInfo");
        ci.setAttribute("OrganizationCode", node(pack));
        ci.setAttribute("EnterpriseCode", pack.getChildElement("PackContext").getAttribute("EnterpriseCode"));
        for (String block : new String[] {"ItemContextualInfo", "ContainerContextualInfo"}) {
            if (pack.getChildElement(block) != null) {
                bc.importNode(pack.getChildElement(block));
            }
        }
        YFCElement t = call(ctx, page, "translateBarCode", barcode).getDocumentElement().getChildElement("Translations")
            .getChildElement("Translation");
        YFCElement shipment = t == null ? null : t.getChildElement("ShipmentContextualInfo");
        YFCElement container = t == null ? null : t.getChildElement("ContainerContextualInfo");
        String onScreen = pack.getChildElement("PackContext").getAttribute("ShipmentKey");
        if (container != null) {
            YFCDocument sizes = doc("Item", "IsShippingCntr", "Y");
            sizes.getDocumentElement().setAttribute("EnterpriseCode", ci.getAttribute("EnterpriseCode"));
            call(ctx, page, "getContainerSize", sizes);
            if (shipment == null && !isVoid(onScreen) && "N".equals(YFCUIApiCaller.callIn(ctx, "getShipmentDetails",
                doc("Shipment", "ShipmentKey", onScreen)).getDocumentElement().getAttribute("IsContainerContentsRequired"))) {
                // a carton of a shipment that wants no contents is packed (and closed) as it is scanned
                String pallet = container.getAttribute("PalletId");
                YFCDocument add = doc("Container", "ShipmentKey", onScreen);
                YFCElement root = add.getDocumentElement();
                root.setAttribute("ContainerScm", isVoid(pallet) ? container.getAttribute("CaseId") : pallet);
                root.setAttribute("ContainerType", isVoid(pallet) ? "Case" : "Pallet");
                root.setAttribute("EnterpriseCode", ci.getAttribute("EnterpriseCode"));
                root.setAttribute("AddingComplete", "Y");
                YFCElement at = root.createChild("PackLocation");
                at.setAttribute("Node", node(pack));
                at.setAttribute("LocationId", scan.getAttribute("PackLocation"));
                at.setAttribute("StationId", scan.getAttribute("PackStation"));
                call(ctx, page, "addToContainer", add);
            }
            if (!isVoid(container.getAttribute("ContainerNo"))) {
                YFCDocument c = doc("Container", "ContainerNo", container.getAttribute("ContainerNo"));
                c.getDocumentElement().setAttribute("ShipmentKey", shipment == null ? null : shipment.getAttribute("ShipmentKey"));
                call(ctx, page, "getShipmentContainerListForDetails", c);
            }
        } else if (shipment != null) {
            String key = shipment.getAttribute("ShipmentKey");
            call(ctx, page, "getShipmentDetails", doc("Shipment", "ShipmentKey", key));
            call(ctx, page, "getShipmentLineList", doc("ShipmentLine", "ShipmentKey", key));
            YFCDocument at = doc("InventoryPlaceHolder", "ShipmentKey", key);
            at.getDocumentElement().setAttribute("Node", node(pack));
            at.getDocumentElement().setAttribute("LocationId", scan.getAttribute("PackLocation"));
            call(ctx, page, "getInventoryPlaceHolder", at);
        }
        return page;
    }

    /** A SKU scanned in the products field: translated as a pack SKU. */
    private static YFCDocument packSku(YFSContext ctx, YFCDocument in) throws Exception {
        YFCElement pack = in.getDocumentElement();
        YFCDocument page = YFCDocument.createDocument("Pack");
        YFCDocument barcode = doc("BarCode", "BarCodeType", "PackSKU");
        YFCElement bc = barcode.getDocumentElement();
        bc.setAttribute("BarCodeData", pack.getChildElement("PackScreenData").getChildElement("Products").getAttribute("SKU"));
        bc.createChild("ContextualInfo").setAttribute("OrganizationCode", node(pack));
        call(ctx, page, "translateBarCode", barcode);
        return page;
    }

    /** An item picked among several translations: its units of measure. */
    private static YFCDocument packItemSelect(YFSContext ctx, YFCDocument in) throws Exception {
        YFCElement pack = in.getDocumentElement();
        YFCElement item = pack.getChildElement("ItemContextualInfo");
        YFCDocument page = YFCDocument.createDocument("Pack");
        YFCDocument uoms = doc("Item", "ItemID", item.getAttribute("ItemID"));
        uoms.getDocumentElement().setAttribute("CallingOrganizationCode", pack.getAttribute("EnterpriseCode"));
        call(ctx, page, "getItemUOMList", uoms);
        return page;
    }

    /** The quantity entered for the scanned item (or the close of the container): added to the container. */
    private static YFCDocument packAddQuantity(YFSContext ctx, YFCDocument in) throws Exception {
        YFCDocument page = YFCDocument.createDocument("Pack");
        YFCDocument c = YFCDocument.createDocument("Container");
        c.getDocumentElement().setAttributes(in.getDocumentElement().getChildElement("Container"));
        for (YFCElement child : in.getDocumentElement().getChildElement("Container").getChildren()) {
            c.getDocumentElement().importNode(child);
        }
        call(ctx, page, "addToContainer", c);
        return page;
    }

    /**
     * Quantities entered in the items table (the screen then adds them to the container): the
     * catalog details of each item.
     */
    private static YFCDocument packMultiApi(YFSContext ctx, YFCDocument in) throws Exception {
        YFCElement pack = in.getDocumentElement();
        String enterprise = pack.getChildElement("PackContext").getAttribute("EnterpriseCode");
        YFCDocument page = YFCDocument.createDocument("Pack");
        for (YFCElement d : pack.getChildElement("ContainerDetails").getChildren()) {
            YFCDocument item = doc("Item", "ItemID", d.getAttribute("ItemID"));
            item.getDocumentElement().setAttribute("UnitOfMeasure", d.getAttribute("UnitOfMeasure"));
            item.getDocumentElement().setAttribute("CallingOrganizationCode", enterprise);
            call(ctx, page, "getItemList", item);
            item.getDocumentElement().setAttribute("Node", node(pack));
            item.getDocumentElement().setAttribute("OrganizationCode", enterprise);
            call(ctx, page, "getNodeItemDetails", item);
        }
        return page;
    }

    /** Close shipment: the shipment's pack process is complete. */
    private static YFCDocument packCloseShipment(YFSContext ctx, YFCDocument in) throws Exception {
        YFCElement s = in.getDocumentElement().getChildElement("Shipment");
        YFCDocument change = doc("Shipment", "ShipmentKey", s.getAttribute("ShipmentKey"));
        if ("Y".equals(s.getAttribute("ShipmentPackComplete"))) {
            change.getDocumentElement().setAttribute("IsPackProcessComplete", "Y");
            change.getDocumentElement().setAttribute("IsProductPlacingComplete", "Y");
        }
        YFCDocument page = YFCDocument.createDocument("Pack");
        call(ctx, page, "changeShipment", change);
        return page;
    }

    /** Unpack start: the contents of the container named (by key, number or SCM) and its shipment. */
    private static YFCDocument unpackStart(YFSContext ctx, YFCDocument in) throws Exception {
        YFCElement input = in.getDocumentElement().getChildElement("Container");
        YFCDocument page = YFCDocument.createDocument("Pack");
        YFCDocument named = YFCDocument.createDocument("Container");
        named.getDocumentElement().setAttributes(input);
        YFCDocument c = call(ctx, page, "getShipmentContainerDetails", named);
        call(ctx, page, "getShipmentDetails", doc("Shipment", "ShipmentKey", c.getDocumentElement().getAttribute("ShipmentKey")));
        call(ctx, page, "getContainerInnerPackList", doc("Container", "ShipmentContainerKey",
            c.getDocumentElement().getAttribute("ShipmentContainerKey")));
        return page;
    }

    /**
     * Return tracking labels scanned for a container of a manifest: the container's count of
     * labels (ActualNoOfReturnLabels) is stored; the numbers themselves are kept nowhere here.
     */
    private static YFCDocument returnTrackingNumber(YFSContext ctx, YFCDocument in) throws Exception {
        YFCDocument page = YFCDocument.createDocument("Manifest");
        call(ctx, page, "changeShipmentContainer", YFCDocument.getDocumentFor(in.getDocumentElement().cloneNode(false).getString()));
        return page;
    }

    // ------------------------------------------------------------------ reads

    /** Pack stations (and other equipment) of a node with their locations and the weighing scale. */
    private static YFCDocument getEquipmentList(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        YFCElement detailIn = root.getChildElement("EquipmentDetails") == null ? null
            : root.getChildElement("EquipmentDetails").getChildElement("EquipmentDetail");
        String node = detailIn != null ? detailIn.getAttribute("Node") : root.getAttribute("Node");
        boolean stations = root.getChildElement("EquipmentType") != null
            && "Y".equals(root.getChildElement("EquipmentType").getAttribute("IsStation"));
        YFCDocument out = YFCDocument.createDocument("Equipments");
        for (YFS_Equipment eq : YFS_EquipmentDBHome.getInstance().listWithWhere(ctx, where("NODE_KEY", node), Integer.MAX_VALUE)) {
            if (stations && YFS_Equipment_TypeDBHome.getInstance().countWithWhere(ctx, where("NODE_KEY", node)
                .appendAND().appendString("EQUIPMENT_TYPE", "=", eq.getEquipment_Type()).appendAND()
                .appendString("IS_STATION", "=", "Y")) == 0) {
                continue;
            }
            PLTQueryBuilder q = where("NODE_KEY", node).appendAND().appendString("EQUIPMENT_ID", "=", eq.getEquipment_Id());
            if (detailIn != null && !isVoid(detailIn.getAttribute("LocationId"))) {
                q.appendAND().appendString("LOCATION_ID", "=", detailIn.getAttribute("LocationId"));
            }
            List<YFS_Equipment_Detail> details = YFS_Equipment_DetailDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE);
            if (detailIn != null && details.isEmpty()) {
                continue;
            }
            YFCElement e = out.getDocumentElement().createChild("Equipment");
            e.setAttribute("EquipmentId", eq.getEquipment_Id());
            e.setAttribute("EquipmentType", eq.getEquipment_Type());
            e.setAttribute("Node", node);
            YFCElement ds = e.createChild("EquipmentDetails");
            for (YFS_Equipment_Detail d : details) {
                ds.createChild("EquipmentDetail").setAttribute("LocationId", d.getLocation_Id());
            }
            // every station reads the host's one weighing scale (a plain device stand-in)
            YFCElement device = e.createChild("EquipmentDevices").createChild("EquipmentDevice").createChild("Device");
            device.setAttribute("DeviceId", "SCALE");
            device.setAttribute("DeviceType", "WeighingScale");
        }
        return out;
    }

    /**
     * Items of the catalog by id and unit (of the calling organization), as getNodeItemDetails
     * gives them; IsShippingCntr="Y" lists the container items (those with a container type) of
     * the enterprise.
     */
    private static YFCDocument getItemList(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        PLTQueryBuilder q = new PLTQueryBuilder();
        String org = isVoid(root.getAttribute("CallingOrganizationCode")) ? root.getAttribute("EnterpriseCode")
            : root.getAttribute("CallingOrganizationCode");
        q.appendString("ORGANIZATION_CODE", "=", org);
        if ("Y".equals(root.getAttribute("IsShippingCntr"))) {
            q.appendAND().append(" CONTAINER_TYPE IS NOT NULL");
        } else {
            q.appendAND().appendString("ITEM_ID", "=", root.getAttribute("ItemID"));
            if (!isVoid(root.getAttribute("UnitOfMeasure"))) {
                q.appendAND().appendString("UOM", "=", root.getAttribute("UnitOfMeasure"));
            }
        }
        YFCDocument out = YFCDocument.createDocument("ItemList");
        for (YFS_Item item : YFS_ItemDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE)) {
            YFCDocument one = doc("Item", "ItemID", item.getItem_Id());
            one.getDocumentElement().setAttribute("UnitOfMeasure", item.getUom());
            one.getDocumentElement().setAttribute("OrganizationCode", item.getOrganization_Code());
            out.getDocumentElement().importNode(PlatformApis.getNodeItemDetails(ctx, one).getDocumentElement());
        }
        return out;
    }

    /** The units of measure of an item (its own, factor 1, then its item UOMs), as getNodeItemDetails gives them. */
    private static YFCDocument getItemUOMList(YFSContext ctx, YFCDocument in) {
        YFCDocument out = YFCDocument.createDocument("ItemUOMList");
        for (YFCElement item : getItemList(ctx, in).getDocumentElement().getChildren()) {
            for (YFCElement u : item.getChildElement("AlternateUOMList").getChildren()) {
                out.getDocumentElement().createChild("ItemUOM").setAttributes(u);
            }
        }
        return out;
    }

    /**
     * Lines of a shipment (or the one line, or the lines packed into a container) with their
     * container details, the quantity placed in containers and the item's description.
     */
    private static YFCDocument getShipmentLineList(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        YFCElement inContainer = root.getChildElement("ContainerDetails") == null ? null
            : root.getChildElement("ContainerDetails").getChildElement("ContainerDetail");
        YFCDocument out = list(ctx, "ShipmentLine", in,
            "<ShipmentLines><ShipmentLine><ContainerDetails><ContainerDetail/></ContainerDetails></ShipmentLine></ShipmentLines>");
        String key = inContainer == null ? null : inContainer.getAttribute("ShipmentContainerKey");
        out.getDocumentElement().setAttribute("ShipmentContainerKey", key);
        for (YFCElement line : out.getDocumentElement().getChildren()) {
            double placed = 0;
            boolean packed = false;
            for (YFCElement d : line.getChildElement("ContainerDetails").getChildren()) {
                placed += d.getDoubleAttribute("QuantityPlaced");
                packed |= d.getAttribute("ShipmentContainerKey").equals(key);
            }
            line.setAttribute("PlacedQuantity", placed);
            describe(ctx, line, YDMFactory.getInstance().getShipment(ctx, line.getAttribute("ShipmentKey")).getEnterprise_Code());
            if (key != null && !packed) {
                out.getDocumentElement().removeChild(line);
            }
        }
        return out;
    }

    /** The containers with a container number (of a shipment when given), with their details. */
    private static YFCDocument getShipmentContainerListForDetails(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        YFCDocument out = YFCDocument.createDocument("Containers");
        YFS_Shipment_Container c = YDMFactory.getCache(ctx).getShipmentContainer(ctx, null, root.getAttribute("ContainerNo"),
            root.getAttribute("ShipmentKey"), null);
        if (c != null) {
            out.getDocumentElement().importNode(containerDetails(ctx, c).getDocumentElement());
        }
        out.getDocumentElement().setAttribute("TotalNumberOfRecords", c == null ? 0 : 1);
        return out;
    }

    /**
     * What lies at a pack location for the items of a shipment: per item, the inventory records
     * (Value: the case or pallet it is in, empty for loose inventory).
     */
    private static YFCDocument getInventoryPlaceHolder(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        YFCDocument out = YFCDocument.createDocument("InventoryPlaceHolderList");
        for (YFS_Shipment_Line line : YFS_Shipment_LineDBHome.getInstance().listWithWhere(ctx,
            where("SHIPMENT_KEY", root.getAttribute("ShipmentKey")), Integer.MAX_VALUE)) {
            YFCElement holder = out.getDocumentElement().createChild("InventoryPlaceHolder");
            holder.setAttribute("ItemID", line.getItem_Id());
            holder.setAttribute("ProductClass", line.getProduct_Class());
            holder.setAttribute("UnitOfMeasure", line.getUom());
            for (YFS_NodeInventoryDtl_Vw inv : YFS_NodeInventoryDtl_VwDBHome.getInstance().listWithWhere(ctx,
                where("SHIPNODE_KEY", root.getAttribute("Node")).appendAND().appendString("LOCATION_ID", "=", root.getAttribute("LocationId"))
                    .appendAND().appendString("ITEM_ID", "=", line.getItem_Id()).appendAND().appendString("UOM", "=", line.getUom()),
                Integer.MAX_VALUE)) {
                YFCElement e = holder.createChild("Inventory");
                e.setAttribute("Name", "Pallet".equals(inv.getLPN_Type()) ? "PalletId" : "CaseId");
                e.setAttribute("Value", inv.getLPN_No());
                e.setAttribute("LocationId", inv.getLocation_Id());
                e.setAttribute("InventoryStatus", inv.getInventory_Status());
                e.setAttribute("Quantity", inv.getQuantity());
            }
        }
        return out;
    }

    /** The recorded serials of a range (SerialElem) of an item at a node, by the host's serial sequence manager. */
    private static YFCDocument getSerialNumbers(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        YFS_Inventory_Item item = INVFactory.getCache(ctx).getInventoryItem(ctx, root.getAttribute("ItemID"),
            root.getAttribute("UnitOfMeasure"), root.getAttribute("ProductClass"), root.getAttribute("OrganizationCode"));
        YFCElement list = INVFactory.getInstance().getINVSerialSequenceManager().getSerialNumbers(ctx, root,
            root.getChildElement("SerialElem"), root.getAttribute("ShipNodeKey"), item == null ? null : item.getInventory_Item_Key(), false);
        YFCDocument out = YFCDocument.getDocumentFor(list.getString());
        out.getDocumentElement().setAttribute("TotalNumberOfRecords", out.getElementsByTagName("Serial").getLength());
        return out;
    }

    /** Tasks in a status (of the task types of an activity group when given). */
    private static YFCDocument getTaskList(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        PLTQueryBuilder q = where("TASK_STATUS", root.getAttribute("TaskStatus"));
        YFCElement type = root.getChildElement("TaskType");
        if (type != null && !isVoid(type.getAttribute("ActivityGroupId"))) {
            q.appendAND().appendWithParameters(" TASK_TYPE IN (SELECT TASK_TYPE FROM YFS_TASK_TYPE WHERE ACTIVITY_GROUP_ID = ?)",
                type.getAttribute("ActivityGroupId"));
        }
        YFCDocument out = YFCDocument.createDocument("TaskList");
        for (YFS_Task t : YFS_TaskDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE)) {
            out.getDocumentElement().appendChild(t.getXML(out, null, "Task"));
        }
        return out;
    }

    /** Cancels a task (by key) through the task's own cancel, which runs the module's task proxy. */
    private static YFCDocument cancelTask(YFSContext ctx, YFCDocument in) {
        YFS_Task t = YFS_TaskDBHome.getInstance().selectWithPK(ctx, in.getDocumentElement().getAttribute("TaskKey"));
        t.cancelTaskWithProxy();
        return in;
    }

    /** Raises the event the input names (TransactionId, EventId) through the host's event manager; the attributes are its key data. */
    private static YFCDocument raiseEvent(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        new YFSEventManager().raiseEvent(ctx, root.getAttributes(), in, root.getAttribute("TransactionId"), root.getAttribute("EventId"),
            root.getAttribute("Node"));
        return in;
    }

    // ------------------------------------------------------------------ containers

    /** The next container SCM of the node for a case or pallet (packaging indicator 000 or 001, 20 digits). */
    private static YFCDocument generateSCM(YFSContext ctx, YFCDocument in) {
        String indicator = "Pallet".equals(in.getDocumentElement().getAttribute("ContainerType")) ? "001" : "000";
        long next = ctx.getNextDBSeqNo("SEQ_YFS_CONTAINER_SCM", 1);
        YFCDocument out = YFCDocument.createDocument("SCMs");
        out.getDocumentElement().createChild("SCM").setAttribute("SCM", indicator + String.format("%017d", next));
        return out;
    }

    /**
     * Packs into a shipment container (the one named, else a new one of the shipment): each
     * Source/Inventory goes onto the container detail of the shipment line of its item, between
     * the points that registration names before and after an add to container. AddingComplete="Y"
     * closes the container.
     */
    private static YFCDocument addToContainer(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        YFS_Shipment shipment = YDMFactory.getInstance().getShipment(ctx, root.getAttribute("ShipmentKey"));
        String node = root.getChildElement("PackLocation").getAttribute("Node");
        YFS_Shipment_Container c = container(ctx, root);
        if (c == null) {
            c = YFS_Shipment_ContainerDBHome.getInstance().newEntity(ctx);
            c.readXML(root.cloneNode(false));
            c.setAttribute("ShipnodeKey", node);
            YDMFactory.getInstance().getChangeShipmentContainer().createShipmentContainer(ctx, c);
        }
        YDMBeforeAddToContainerStruct before = new YDMBeforeAddToContainerStruct();
        before.setContainerElement(root);
        before.setShipment(shipment);
        before.setTargetContainer(c);
        fire(ctx, "beforeAddToContainer", before);
        YFCElement inv = root.getChildElement("Source") == null ? null : root.getChildElement("Source").getChildElement("Inventory");
        if (inv != null) {
            place(ctx, c, line(ctx, shipment, inv.getChildElement("InventoryItem")), inv.getDoubleAttribute("Quantity"));
        }
        boolean close = "Y".equals(root.getAttribute("AddingComplete"));
        YDMAfterAddToContainerStruct after = new YDMAfterAddToContainerStruct();
        after.setContainerElement(root);
        after.setShipment(shipment);
        after.setTargetContainer(c);
        after.setNode(node);
        after.setAddingCompleteFlag(close);
        after.setActivityCode(root.getAttribute("ActivityCode"));
        fire(ctx, "afterAddToContainer", after);
        YDMFactory.getInstance().getChangeShipmentContainer().changeShipmentContainer(ctx, c, root.cloneNode(false));
        status(ctx, c, close ? CLOSED : STARTED);
        return containerDetails(ctx, c);
    }

    /**
     * Takes contents out of a shipment container: each Source/Inventory comes off the container
     * detail of its item, between the points that registration names before and after a remove
     * from container. The container's packing is open again (1150).
     */
    private static YFCDocument removeFromContainer(YFSContext ctx, YFCDocument in) {
        YFCElement root = in.getDocumentElement();
        YFS_Shipment_Container c = existing(ctx, root);
        String node = root.getChildElement("PackLocation").getAttribute("Node");
        if (isVoid(root.getChildElement("PackLocation").getAttribute("LocationId"))) {
            YDMParentContainerLocationStruct at = new YDMParentContainerLocationStruct();
            at.setContainer(c);
            at.setParentContainer(c.getParentContainer());
            at.setContainerElement(root);
            fire(ctx, "setPackLocationBeforeRemoveFromContainer", at);
        }
        YDMContainerLocationStruct before = new YDMContainerLocationStruct();
        before.setContainerElement(root);
        before.setNode(node);
        fire(ctx, "beforeRemoveFromContainer", before);
        YFCElement inv = root.getChildElement("Source").getChildElement("Inventory");
        YFS_Shipment shipment = c.getShipment();
        place(ctx, c, line(ctx, shipment, inv.getChildElement("InventoryItem")), -inv.getDoubleAttribute("Quantity"));
        YDMShipmentContainerInventoryUpdateStruct after = new YDMShipmentContainerInventoryUpdateStruct();
        after.setContainer(c);
        after.setContainerElement(root);
        after.setNode(node);
        after.setLocation(before.getLocationId());
        after.setEnterpriseCode(before.getEnterpriseCode());
        after.setShipment(shipment);
        after.setHasContainerDetails(true);
        fire(ctx, "inventoryUpdatesAfterRemoveFromContainer", after);
        status(ctx, c, STARTED);
        return containerDetails(ctx, c);
    }

    /**
     * A new status of a container (its pack process complete when closed), and the point
     * registration names after a container's status changes.
     */
    private static void status(YFSContext ctx, YFS_Shipment_Container c, String status) {
        if (!status.equals(c.getStatus())) {
            c.setStatus(status);
            c.setAttribute("IsPackProcessComplete", CLOSED.equals(status) ? "Y" : "N");
            c.update();
            fire(ctx, "afterChangeShipmentContainerStatus", c);
        }
    }

    /** Stores the values given on the shipment (by the host's shipment manager); the shipment is returned. */
    private static YFCDocument changeShipment(YFSContext ctx, YFCDocument in) {
        YDMFactory.getInstance().getShipmentManager().changeShipment(ctx, in);
        return YCPEntityApi.getInstance().invoke(ctx, "getShipment", doc("Shipment", "ShipmentKey",
            in.getDocumentElement().getAttribute("ShipmentKey")));
    }

    /** Stores the values given on the container named (status, weight, tracking number, SCM...). */
    private static YFCDocument changeShipmentContainer(YFSContext ctx, YFCDocument in) {
        YFS_Shipment_Container c = existing(ctx, in.getDocumentElement());
        YDMFactory.getInstance().getChangeShipmentContainer().changeShipmentContainer(ctx, c, in.getDocumentElement().cloneNode(false));
        return containerDetails(ctx, c);
    }

    /** The container an element names by key, or by container number or SCM of its shipment. */
    private static YFS_Shipment_Container container(YFSContext ctx, YFCElement e) {
        return YDMFactory.getCache(ctx).getShipmentContainer(ctx, e.getAttribute("ShipmentContainerKey"),
            e.getAttribute("ContainerNo"), e.getAttribute("ContainerScm"), e.getAttribute("ShipmentKey"), null);
    }

    /** The container an element names; an error when there is none. */
    private static YFS_Shipment_Container existing(YFSContext ctx, YFCElement e) {
        YFS_Shipment_Container c = container(ctx, e);
        if (c == null) {
            YFCException x = new YFCException("YDM00055");
            x.setAttribute("ShipmentContainerKey", e.getAttribute("ShipmentContainerKey"));
            x.setAttribute("ContainerNo", e.getAttribute("ContainerNo"));
            throw x;
        }
        return c;
    }

    /** The line of the shipment for an item (id, unit, product class). */
    private static YFS_Shipment_Line line(YFSContext ctx, YFS_Shipment shipment, YFCElement item) {
        PLTQueryBuilder q = where("SHIPMENT_KEY", shipment.getShipment_Key()).appendAND()
            .appendString("ITEM_ID", "=", item.getAttribute("ItemID")).appendAND()
            .appendString("UOM", "=", item.getAttribute("UnitOfMeasure"));
        if (!isVoid(item.getAttribute("ProductClass"))) {
            q.appendAND().appendString("PRODUCT_CLASS", "=", item.getAttribute("ProductClass"));
        }
        YFS_Shipment_Line line = YFS_Shipment_LineDBHome.getInstance().selectWithWhere(ctx, q);
        if (line == null) {
            YFCException e = new YFCException("YDM00039");
            e.setAttribute("ShipmentKey", shipment.getShipment_Key());
            e.setAttribute("ItemID", item.getAttribute("ItemID"));
            throw e;
        }
        return line;
    }

    /** Adds a quantity (less for a negative one) to the container's detail of a shipment line. */
    private static void place(YFSContext ctx, YFS_Shipment_Container c, YFS_Shipment_Line line, double qty) {
        YFS_Container_Details d = YFS_Container_DetailsDBHome.getInstance().selectWithWhere(ctx,
            where("SHIPMENT_CONTAINER_KEY", c.getShipment_Container_Key()).appendAND()
                .appendString("SHIPMENT_LINE_KEY", "=", line.getShipment_Line_Key()));
        if (d == null) {
            d = YFS_Container_DetailsDBHome.getInstance().newEntity(ctx);
            d.setAttribute("ShipmentContainerKey", c.getShipment_Container_Key());
            d.setShipment_Line_Key(line.getShipment_Line_Key());
            d.setShipment_Key(line.getShipment_Key());
            d.setItem_Id(line.getItem_Id());
            d.setUom(line.getUom());
            d.setProduct_Class(line.getProduct_Class());
        }
        d.setQuantity(d.getQuantity() + qty);
        d.setAttribute("QuantityPlaced", d.getQuantity());
        if (d.getQuantity() > 0) {
            d.updateRecursive();
        } else if (!d.isNewRecord()) {
            d.delete();
        }
    }

    /**
     * The container with its details (each with its shipment line) and its shipment; its net
     * weight is the unit weight of the items times the quantities packed.
     */
    private static YFCDocument containerDetails(YFSContext ctx, YFS_Shipment_Container c) {
        YFCDocument out = YCPEntityApi.getInstance().invoke(ctx, "getShipmentContainer",
            doc("Container", "ShipmentContainerKey", c.getShipment_Container_Key()), YFCDocument.getDocumentFor(
                "<Container><ContainerDetails><ContainerDetail><ShipmentLine/></ContainerDetail></ContainerDetails><Shipment/></Container>"));
        YFCElement root = out.getDocumentElement();
        double weight = 0;
        for (YFCElement d : root.getChildElement("ContainerDetails").getChildren()) {
            YFS_Item item = describe(ctx, d.getChildElement("ShipmentLine"), c.getEnterprise_Code());
            if (item != null) {
                weight += item.getUnit_Weight() * d.getDoubleAttribute("Quantity");
                root.setAttribute("ContainerNetWeightUOM", item.getUnit_Weight_Uom());
            }
        }
        root.setAttribute("ContainerNetWeight", weight);
        return out;
    }

    /** The catalog item of a shipment line (by id and unit, of the enterprise); its id and description as the screens show them. */
    private static YFS_Item describe(YFSContext ctx, YFCElement line, String enterprise) {
        YFS_Item item = YFS_ItemDBHome.getInstance().selectWithWhere(ctx, where("ITEM_ID", line.getAttribute("ItemID"))
            .appendAND().appendString("UOM", "=", line.getAttribute("UnitOfMeasure")).appendAND()
            .appendString("ORGANIZATION_CODE", "=", enterprise));
        line.setAttribute("DisplayItemId", line.getAttribute("ItemID"));
        line.setAttribute("ItemDesc", item == null ? null : item.getDescription());
        return item;
    }

    private static void fire(YFSContext ctx, String point, Object struct) {
        YCPExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP + point, struct);
    }

    // ------------------------------------------------------------------ helpers

    /** Calls an API by name as the screens' server calls are routed, and puts its output on the page. */
    private static YFCDocument call(YFSContext ctx, YFCDocument page, String api, YFCDocument in) throws Exception {
        return put(page, api, YFCUIApiCaller.callIn(ctx, api, in));
    }

    private static YFCDocument put(YFCDocument page, String api, YFCDocument out) {
        YFCElement e = page.getDocumentElement().createChild(api);
        if (out != null && out.getDocumentElement() != null) {
            e.importNode(out.getDocumentElement());
        }
        return out;
    }

    /** Rows of an entity (by its XML name) matching the input, in the shape of the template. */
    private static YFCDocument list(YFSContext ctx, String entity, YFCDocument in, String template) {
        return YCPEntityApi.getInstance().invoke(ctx, "list" + entity, in, YFCDocument.getDocumentFor(template));
    }

    /** The node the screen works at (the pack context's organization). */
    private static String node(YFCElement pack) {
        return pack.getChildElement("PackContext").getAttribute("OrganizationCode");
    }

    private static YFCDocument doc(String root, String attr, String value) {
        YFCDocument d = YFCDocument.createDocument(root);
        d.getDocumentElement().setAttribute(attr, value);
        return d;
    }

    private static PLTQueryBuilder where(String column, String value) {
        return new PLTQueryBuilder().appendString(column, "=", value);
    }
}
