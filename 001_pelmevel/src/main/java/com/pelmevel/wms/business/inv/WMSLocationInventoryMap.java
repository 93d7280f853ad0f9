/*
 * Maps input attribute names used in location inventory lookups to table-qualified column names;
 * for example, ItemID maps to the inventory item table code plus ".ITEM_ID". The map is filled
 * once in the static block and handed out as is by getFieldsMap. Its keys are the same 22 names
 * that WMSQueryTypeHandler types in its dataTypeMap, so a new field needs an entry in both.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome;

import java.util.HashMap;
import java.util.Map;

public class WMSLocationInventoryMap 
{
    /**
     * Static fields initialise in textual order, so these table codes are set before the static
     * block below reads them.
     */
    private static String sItemTableCode = YFS_Inventory_ItemDBHome.getInstance().getTableCode(); 
    private static String sLocnInvtTableCode = YFS_Location_InventoryDBHome.getInstance().getTableCode();
    private static String sReceiptTableCode = YFS_Receipt_HeaderDBHome.getInstance().getTableCode();
    private static Map fieldsMap = new HashMap();
    
    static
    {
        fieldsMap.put ("ItemID", sItemTableCode+".ITEM_ID");
        fieldsMap.put ("ProductClass", sItemTableCode+".PRODUCT_CLASS");
        fieldsMap.put ("UnitOfMeasure", sItemTableCode+".UOM");
        fieldsMap.put ("Node", sLocnInvtTableCode+".NODE_KEY");
        fieldsMap.put ("LocationId", sLocnInvtTableCode+".LOCATION_ID");
        fieldsMap.put ("ZoneId", sLocnInvtTableCode+".ZONE_ID");
        // The location and organization table codes are fetched inline here rather than held in
        // fields; the result is the same prefix-plus-column form.
        fieldsMap.put ("FreezeMoveOut", YFS_LocationDBHome.getInstance().getTableCode()+".FREEZE_MOVE_OUT");
        fieldsMap.put ("FreezeMoveIn", YFS_LocationDBHome.getInstance().getTableCode()+".FREEZE_MOVE_IN");
        fieldsMap.put ("FreezeOnVariance", YFS_Tran_Locn_AttrsDBHome.getInstance().getTableCode()+".FREEZE_ON_VARIANCE");
        fieldsMap.put ("InventoryStatus", sLocnInvtTableCode+".INVENTORY_STATUS");
        fieldsMap.put ("SegmentType", sLocnInvtTableCode+".SEGMENT_TYPE");
        fieldsMap.put ("Segment", sLocnInvtTableCode+".SEGMENT");
        fieldsMap.put ("FifoNo", sLocnInvtTableCode+".FIFO_NO");
        fieldsMap.put ("CountryOfOrigin", sLocnInvtTableCode+".COUNTRY_OF_ORIGIN");
        fieldsMap.put ("ShipByDate", sLocnInvtTableCode+".SHIP_BY_DATE");
        fieldsMap.put ("ReceiptHeaderKey", sLocnInvtTableCode+".RECEIPT_HEADER_KEY");
        fieldsMap.put ("ReceiptNo", sReceiptTableCode+".RECEIPT_NO");
        fieldsMap.put ("ReceivingNode", sReceiptTableCode+".RECEIVINGNODE_KEY");
        fieldsMap.put ("ReceiptDate", sReceiptTableCode+".RECEIPT_DATE");
        fieldsMap.put ("EnterpriseCode", YFS_OrganizationDBHome.getInstance().getTableCode()+".ORGANIZATION_CODE");
        fieldsMap.put("InventoryItemKey", sItemTableCode+".INVENTORY_ITEM_KEY");
        fieldsMap.put("InventoryTagKey", sLocnInvtTableCode+".INVENTORY_TAG_KEY");
    }
    
    /**
     * Returns the shared static map itself, so a caller that puts or removes entries changes the
     * mapping for every other caller.
     */
    public static Map getFieldsMap()
    {
        return fieldsMap;
    }
}
