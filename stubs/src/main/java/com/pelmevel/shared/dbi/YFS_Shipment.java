/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ShipmentBase;

public class YFS_Shipment extends YFS_ShipmentBase {
    /** Document types of the shipments the module handles: "0001" sales order (outbound), "0003" return, "0005" purchase order (inbound), "0006" transfer order. */
    static final String SALES_ORDER = "0001", RETURN_ORDER = "0003", PURCHASE_ORDER = "0005", TRANSFER_ORDER = "0006";
    /** A shipment that leaves its ship node: of a sales order or a transfer order. */
    public boolean isOutbound() { return SALES_ORDER.equals(docType()) || TRANSFER_ORDER.equals(docType()); }
    /** True while create wave works on the shipment (set through setWaveCreationInProgress). */
    public boolean isWaveCreationInProgress() { return Boolean.TRUE.equals(getValue("WAVECREATIONINPROGRESS", Boolean.class)); }
    public boolean isTransfer() { return TRANSFER_ORDER.equals(docType()); }
    /** The line of this shipment with that key, or null. */
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine(java.lang.Object shipmentLineKey) {
        java.util.List lines = shipmentLineKey == null ? null : getShipmentLineList();
        for (Object o : lines == null ? java.util.List.of() : lines) {
            if (String.valueOf(shipmentLineKey).equals(((YFS_Shipment_Line) o).getShipment_Line_Key())) {
                return (YFS_Shipment_Line) o;
            }
        }
        return null;
    }
    /** A shipment received at the node: of a purchase order or a return. */
    public boolean isInbound() { return PURCHASE_ORDER.equals(docType()) || RETURN_ORDER.equals(docType()); }
    public boolean isShipmentLineListLoaded() { return isRelatedLoaded("SHIPMENTLINELIST"); }
    /**
     * Minutes of work planned for the shipment per resource pool (Long by RESOURCE_POOL_KEY): the
     * required capacity of its planned tasks not yet completed, of the given pool only when one is given.
     */
    public java.util.Map getPlannedMinutes(java.lang.String resourcePoolKey) {
        java.util.Map<String, Long> m = new java.util.LinkedHashMap<>();
        if (getDBContext() == null || isVoid(getShipment_Key())) {
            return m;
        }
        com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder()
            .appendString("ENTITY_NAME", "=", getTableName()).appendAND().appendString("ENTITY_KEY", "=", getShipment_Key());
        if (!isVoid(resourcePoolKey)) {
            b.appendAND().appendString("RESOURCE_POOL_KEY", "=", resourcePoolKey);
        }
        for (Object o : com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE)) {
            YFS_Planned_Task t = (YFS_Planned_Task) o;
            if (!"Y".equals(t.getCompleted())) {
                m.merge(t.getResource_Pool_Key(), Math.round(t.getRequired_Capacity()), Long::sum);
            }
        }
        return m;
    }
    /** True when work orders (value added services) are made for the shipment. */
    public boolean hasWorkOrders() {
        return getDBContext() != null && !isVoid(getShipment_Key()) && com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome.getInstance()
            .countWithWhere(getDBContext(), new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("SHIPMENT_KEY", "=", getShipment_Key())) > 0;
    }
    /** A shipment planned on a load. */
    public boolean isPlanned() {
        java.util.List l = getLoadShipmentList();
        return l != null && !l.isEmpty();
    }
    /** Interns the text values of the row (many rows are held in memory at once). */
    public void internStrings() {
        getValues().replaceAll((k, v) -> v instanceof String ? ((String) v).intern() : v);
    }
    /**
     * Applies the hold rules of transaction transactionId to the shipment's holds (its ShipmentHoldTypeList):
     * a hold type of the shipment's enterprise (or of all, ' ') and document type (or all) for
     * ORDER_DELIVERY that names transactionId as RESOLVE_TRANSACTION_ID resolves the shipment's open holds of
     * that type (status 1100 or 1200 to 1300); one that names transactionId as APPLY_TRANSACTION_ID puts an
     * open hold (1100) of that type on the shipment when it has none. Hold conditions (conditionDoc) are not
     * evaluated here: a rule that names the transaction always holds. The changes are kept until
     * registerHoldTypeChanges writes them.
     */
    public void performHoldTypeUpdates(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String transactionId, com.pelmevel.yfc.dom.YFCDocument conditionDoc) {
        java.util.List<YFS_Shipment_Hold_Type> changed = holdTypeChanges();
        java.util.List holds = getShipmentHoldTypeList();
        if (holds == null || isVoid(transactionId)) {
            return;
        }
        com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendOpenParenthesis()
            .appendString("ORGANIZATION_CODE", "=", " ").appendOR().appendString("ORGANIZATION_CODE", "=", isVoid(getEnterprise_Code()) ? " " : getEnterprise_Code())
            .appendCloseParenthesis().appendAND().appendOpenParenthesis().appendString("DOCUMENT_TYPE", "=", " ").appendOR()
            .appendString("DOCUMENT_TYPE", "=", isVoid(docType()) ? " " : docType()).appendCloseParenthesis()
            .appendAND().appendString("BASE_PROCESS_TYPE_KEY", "=", "ORDER_DELIVERY");
        for (Object o : com.pelmevel.shared.dbclasses.YFS_Hold_TypeDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE)) {
            YFS_Hold_Type type = (YFS_Hold_Type) o;
            boolean held = false;
            for (Object h : holds) {
                YFS_Shipment_Hold_Type hold = (YFS_Shipment_Hold_Type) h;
                boolean open = "1100".equals(hold.getStatus()) || "1200".equals(hold.getStatus());
                if (open && java.util.Objects.equals(hold.getHold_Type(), type.getHold_Type())) {
                    if (transactionId.equals(type.getResolve_Transaction_Id())) {
                        hold.setAttrForXMLName("Status", "1300");
                        changed.add(hold);
                    } else {
                        held = true;
                    }
                }
            }
            if (!held && transactionId.equals(type.getApply_Transaction_Id())) {
                YFS_Shipment_Hold_Type hold = YFS_Shipment_Hold_Type.newInstance(ctx);
                hold.setAttrForXMLName("ShipmentKey", getShipment_Key());
                hold.setAttrForXMLName("HoldType", type.getHold_Type());
                hold.setAttrForXMLName("Status", "1100");
                holds.add(hold);
                changed.add(hold);
            }
        }
    }
    /** Writes the holds changed or added by performHoldTypeUpdates. */
    public void registerHoldTypeChanges(com.pelmevel.shared.ycp.YFSContext ctx) {
        for (YFS_Shipment_Hold_Type hold : holdTypeChanges()) {
            if (hold.getDBContext() == null) {
                hold.setDBContext(ctx);
            }
            if (hold.isNewRecord()) {
                hold.insert();
            } else {
                hold.update();
            }
        }
    }
    /** Stamps the changed holds with the audit header key of this change (written), and forgets them as changes. */
    public void setAuditKeyOnHoldTypes(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String auditHeaderKey) {
        for (YFS_Shipment_Hold_Type hold : holdTypeChanges()) {
            hold.setAttrForXMLName("AuditHeaderKey", auditHeaderKey);
            hold.update();
        }
        holdTypeChanges().clear();
    }

    /** Holds changed by performHoldTypeUpdates and not yet stamped by setAuditKeyOnHoldTypes. */
    private java.util.List<YFS_Shipment_Hold_Type> holdTypeChanges;

    private java.util.List<YFS_Shipment_Hold_Type> holdTypeChanges() {
        if (holdTypeChanges == null) {
            holdTypeChanges = new java.util.ArrayList<>();
        }
        return holdTypeChanges;
    }
    /** True when picking or retrieval tasks of the shipment are not yet completed or cancelled (status below 2000). */
    public boolean doesOpenPickingOrRetreivalTasksExistForShipment() {
        return getDBContext() != null && !isVoid(getShipment_Key()) && com.pelmevel.shared.dbclasses.YFS_TaskDBHome.getInstance()
            .countWithWhere(getDBContext(), new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("SHIPMENT_KEY", "=", getShipment_Key())
                .appendAND().appendString("TASK_STATUS", "<", "2000")
                .appendAND().appendStringForIN("ACTIVITY_GROUP_ID", new String[] {"OUTBOUND_PICKING", "RETRIEVAL"})) > 0;
    }

    private String docType() {
        return getDocument_Type() == null ? null : getDocument_Type().trim();
    }
}
