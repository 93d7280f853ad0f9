/*
 * Maps LPN detail attribute names to table-qualified column names, built once when the class loads
 * from each table home's table code. The static fields are initialized in textual order, so the
 * cached table codes are set before the static block fills the map. Callers all share this one
 * map.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;

import java.util.HashMap;
import java.util.Map;

/**
 * This class holds a map from LPN detail attribute names to the
 * table-qualified column names they correspond to.
 */
public class WMSLPNDetailsMap 
{
    private static String sItemTableCode = YFS_Inventory_ItemDBHome.getInstance().getTableCode();
    private static String sLpnDtlTableCode = YFS_LPN_DtlDBHome.getInstance().getTableCode();
    private static String sLpnLocTableCode = YFS_LPN_LocationDBHome.getInstance().getTableCode();
    private static String sReceiptTableCode = YFS_Receipt_HeaderDBHome.getInstance().getTableCode();
    /**
     * Raw HashMap whose keys are the XML attribute spellings, such as ItemID, and whose values are
     * column expressions.
     */
    private static Map fieldsMap = new HashMap();
    
	static
	{
        // Each value joins a table code and a column name with a dot, for example the item table
        // code followed by .ITEM_ID.
        fieldsMap.put("ItemID", sItemTableCode+".ITEM_ID");
        fieldsMap.put("ProductClass", sItemTableCode+".PRODUCT_CLASS");
        fieldsMap.put("UnitOfMeasure", sItemTableCode+".UOM");
        // Node, location and zone come from the LPN location table, not from the location table
        // used for the freeze flags.
        fieldsMap.put("Node", sLpnLocTableCode+".NODE_KEY");
        fieldsMap.put("LocationId", sLpnLocTableCode+".LOCATION_ID");
        fieldsMap.put("ZoneId", sLpnLocTableCode+".ZONE_ID");
        // The location and header table codes are fetched here directly rather than through cached
        // static fields.
        fieldsMap.put("FreezeMoveOut", YFS_LocationDBHome.getInstance().getTableCode()+".FREEZE_MOVE_OUT");
        fieldsMap.put("FreezeMoveIn", YFS_LocationDBHome.getInstance().getTableCode()+".FREEZE_MOVE_IN");
        fieldsMap.put("FreezeOnVariance", YFS_LPN_HdrDBHome.getInstance().getTableCode()+".FREEZE_ON_VARIANCE");
        fieldsMap.put("InventoryStatus", sLpnDtlTableCode+".INVENTORY_STATUS");
        fieldsMap.put("SegmentType", sLpnDtlTableCode+".SEGMENT_TYPE");
        fieldsMap.put("Segment", sLpnDtlTableCode+".SEGMENT");
        fieldsMap.put("FifoNo", sLpnDtlTableCode+".FIFO_NO");
        fieldsMap.put("CountryOfOrigin", sLpnDtlTableCode+".COUNTRY_OF_ORIGIN");
        fieldsMap.put("ShipByDate", sLpnDtlTableCode+".SHIP_BY_DATE");
        fieldsMap.put("ReceiptHeaderKey", sLpnDtlTableCode+".RECEIPT_HEADER_KEY");
        // Receipt number, receiving node and receipt date resolve to the receipt header table,
        // while ReceiptHeaderKey stays on the LPN detail.
        fieldsMap.put("ReceiptNo", sReceiptTableCode+".RECEIPT_NO");
        fieldsMap.put("ReceivingNode", sReceiptTableCode+".RECEIVINGNODE_KEY");
        fieldsMap.put("ReceiptDate", sReceiptTableCode+".RECEIPT_DATE");
        fieldsMap.put("EnterpriseCode", YFS_OrganizationDBHome.getInstance().getTableCode()+".ORGANIZATION_CODE");
        fieldsMap.put("InventoryItemKey", sItemTableCode+".INVENTORY_ITEM_KEY");
        fieldsMap.put("InventoryTagKey", sLpnDtlTableCode+".INVENTORY_TAG_KEY");
	}
	
	/**
	 * @return - the Map of String -> String mappings, where the key is the field name, and the
	 * value is the column name.
	 */
	public static Map getFieldsMap()
	{
		// Returns the same mutable static map on every call, so a change made by one caller is
		// seen by all later callers.
		return fieldsMap;
	}
}
