/*
 * Looks up global serial number records for an item given by item ID, unit of measure, product
 * class and enterprise. Each lookup first resolves the inventory item through the enterprise's
 * availability manager. If no item is found, the list lookup returns an empty list and the single
 * lookup returns null. The list path turns its filters into a where clause with getPLTQB and reads
 * every matching row, while the single path passes the item key and serial number in an XML
 * element to the global serial manager. throwErrorForSerial raises an exception that carries the
 * serial's item, node, location and LPN details.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;

public class WMSGlobalSerialManager
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSGlobalSerialManager.class);
	
	public static List getSerialList(YFSContext oEnv, String sItemId, String sUOM, String sProductClass,
		String sEnterpriseCode)
	{
		// Empty strings count as void in getPLTQB, so only the inventory item key filters the
		// rows.
		return getSerialList(oEnv,sItemId,sUOM,sProductClass,sEnterpriseCode,"","","","");
	}
	
	public static List getSerialList(YFSContext oEnv, String sItemId, String sUOM, String sProductClass,
		String sEnterpriseCode,String sSrcLocId, String sShipNode, String sLPN, String sLPNType)
	{
		// getPLTQB reads the item key without a null check, so the item must be confirmed to exist
		// before it is called.
		if (getInventoryItem(oEnv,sItemId,sUOM,sProductClass,sEnterpriseCode) == null) return new ArrayList();
		PLTQueryBuilder builder = getPLTQB(oEnv,sItemId,sUOM,sProductClass,sEnterpriseCode,sSrcLocId,sShipNode,sLPN,sLPNType,"");
		cat.debug("Serial List Criteria: " + builder.getReadableWhereClause());
		// Integer.MAX_VALUE as the limit means the number of rows returned is not capped.
		List oSerialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		return oSerialList;
	}
	
	public static YFS_Global_Serial_Num getSerialObject(YFSContext oEnv, String sItemId, String sUOM, String sProductClass,
		String sEnterpriseCode, String serialNo)
	{
		YFCDocument serialDoc = YFCDocument.createDocument("SerialDetail");
		YFCElement serialElement = serialDoc.getDocumentElement();
		YFS_Inventory_Item oInvItem = getInventoryItem(oEnv,sItemId,sUOM,sProductClass,sEnterpriseCode);
		if (oInvItem == null) return null;
		serialElement.setAttribute("InventoryItemKey",oInvItem.getInventory_Item_Key());
		serialElement.setAttribute("SerialNo", serialNo);
		return INVFactory.getInstance().getGlobalSerialManager().getSerialNum(oEnv, serialElement, false);				
	}

	//
	// Builds the where clause for the serials of the given item, narrowed by location,
	// node, LPN and serial number when these are passed in. The location is ignored for LPNs.
	//
	static PLTQueryBuilder getPLTQB(YFSContext oEnv, String sItemId, String sUOM, String sProductClass,
		String sEnterpriseCode,String sSrcLocId, String sShipNode, String sLPN, String sLPNType, String serialNo)
	{
		// When an LPN is given, the location filter is dropped, so rows are matched by LPN number
		// and type instead of location.
		boolean isLPN=!YFCObject.isVoid(sLPN);
		sSrcLocId = isLPN?"":sSrcLocId;
		YFS_Inventory_Item oInvItem = getInventoryItem(oEnv,sItemId,sUOM,sProductClass,sEnterpriseCode);
		
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		// The item key condition always comes first, so every optional condition can start with
		// AND. For example, location L1 and node N1 give INVENTORY_ITEM_KEY = k AND LOCATION_ID =
		// L1 AND SHIPNODE_KEY = N1.
		sWhere.appendString("INVENTORY_ITEM_KEY","=",oInvItem.getInventory_Item_Key());
		if (!YFCObject.isVoid(sSrcLocId)) {sWhere.appendAND();sWhere.appendString("LOCATION_ID","=",sSrcLocId);}
		if (!YFCObject.isVoid(sShipNode)) {sWhere.appendAND();sWhere.appendString("SHIPNODE_KEY","=",sShipNode);}
		// The LPN type condition is added whenever an LPN number is set, even if the type passed
		// is empty.
		if (!YFCObject.isVoid(sLPN)) {sWhere.appendAND();sWhere.appendString("LPN_NO","=",sLPN);sWhere.appendAND();sWhere.appendString("LPN_TYPE","=",sLPNType);}
		if (!YFCObject.isVoid(serialNo)) {sWhere.appendAND();sWhere.appendString("SERIAL_NO","=",serialNo);}
		return sWhere;
	}

	private static YFS_Inventory_Item getInventoryItem(YFSContext oEnv, String sItemId, String sUOM,
			String sProductClass, String sEnterpriseCode)
	{
		// The availability manager is obtained per enterprise, and the item is matched on item ID,
		// organization, product class and unit of measure.
		YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager(oEnv, sEnterpriseCode);
		YFS_INVENTORY_MAIN_STRUCT oInvMain = new YFS_INVENTORY_MAIN_STRUCT();
		oInvMain.sItemId = sItemId;
		oInvMain.sOrganizationCode = sEnterpriseCode;
		oInvMain.sProductClass = sProductClass; oInvMain.sUOM = sUOM;
		YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(oEnv,oInvMain);
		return oInvItem;		
	}

	public static void throwErrorForSerial(YFSContext oCtx, YFS_Global_Serial_Num oSerial, String sSerialNo, String sErrorCode) {
		YFCException yex = new YFCException(sErrorCode);
		yex.setAttribute("SerialNo", sSerialNo);
		// With a null serial, only the serial number is attached to the exception.
		if (oSerial != null)
		{
			yex.setAttribute("ItemID",oSerial.getInventory_Item().getItem_Id());
			yex.setAttribute("AtNode",oSerial.getAt_Node());
			yex.setAttribute("LocationId",oSerial.getLocation_Id());
			yex.setAttribute("LPNNo",oSerial.getLPN_No());
			yex.setAttribute("LPNType",oSerial.getLPN_Type());
		}
		// Always throws, so callers never get control back from this method.
		throw yex;
	}
	
}
