/*
 * Fills a putaway request element from a WMSInventoryStruct. The root gets node, activity group
 * and enterprise attributes and a Source child. Source holds an Inventory child, which holds both
 * a Receipt and an InventoryItem child, with each level's attributes copied from the struct's
 * fields.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSPutawayUtil
{
	/**
	 * oInventoryStruct must not be null, because every nested element reads its fields.
	 */
	public static void populatePutawayXML (YFCElement rootElem, 
								    String sNode, 
			                     String sSrcLocationId, 
			                     String sActivityGroup, 
			                     String sEnterpriseCode,
			                     WMSInventoryStruct oInventoryStruct)
	{
		//Variable created for XML creation
		YFCElement srcEle = null;
		YFCElement invEle = null;
		YFCElement currRcptEle = null;
	
		
		// The order matters because each child is created under the element made in the previous
		// step. Receipt and InventoryItem are both children of Inventory, not of Source.
		populateRootElement(rootElem, sNode, sActivityGroup, sEnterpriseCode);
		
		srcEle = rootElem.createChild("Source");
		populateSrcElement(srcEle, sSrcLocationId, oInventoryStruct);
		
		invEle = srcEle.createChild("Inventory");
		populateInvElement(invEle, oInventoryStruct);

		currRcptEle = invEle.createChild("Receipt");
		populateRcptElement(currRcptEle, oInventoryStruct);

		YFCElement invItemElem = invEle.createChild("InventoryItem");
		populateInvItemElement(invItemElem, oInventoryStruct);

	}
	
	private static void populateRootElement (YFCElement rootElem, String sNodeKey, String sActivityGroup, String sEnterpriseCode)
	{
		// The sNodeKey argument is written under the attribute name Node, and sActivityGroup under
		// FromActivityGroup.
		rootElem.setAttribute("Node", sNodeKey);
		rootElem.setAttribute("FromActivityGroup", sActivityGroup);
		rootElem.setAttribute("EnterpriseCode", sEnterpriseCode);
	}
	
	private static void populateSrcElement(YFCElement srcElem, String sLocationId, WMSInventoryStruct oInventoryStruct)
	{
		srcElem.setAttribute("LocationId", sLocationId);
		srcElem.setAttribute("LPNNo", oInventoryStruct.sLPN);
	}
	
	private static void populateInvElement(YFCElement invElem, WMSInventoryStruct oInventoryStruct)
	{
		// The struct's dQuantity is published as PutawayQuantity, the quantity being put away.
		invElem.setAttribute("PutawayQuantity", oInventoryStruct.dQuantity);
		invElem.setAttribute("CountryOfOrigin", oInventoryStruct.sCountryOfOrigin);
		invElem.setAttribute("FifoNo", oInventoryStruct.lFifoNo);
		invElem.setAttribute("InventoryItemKey", oInventoryStruct.sInventoryItemKey);
		invElem.setAttribute("InventoryStatus", oInventoryStruct.sInventoryStatus);
		invElem.setAttribute("InventoryTagKey", oInventoryStruct.sInventoryTagKey);
		invElem.setAttribute("ReceiptHeaderKey", oInventoryStruct.sReceiptHeaderKey);
		invElem.setAttribute("Segment", oInventoryStruct.sSegment);
		invElem.setAttribute("SegmentType", oInventoryStruct.sSegmentType);
		invElem.setAttribute("ShipByDate", oInventoryStruct.oShipByDate);
	}
	
	private static void populateRcptElement(YFCElement rcptElem, WMSInventoryStruct oInventoryStruct)
	{
		rcptElem.setAttribute("ReceiptNo", oInventoryStruct.sReceiptNo);
	}
	
	private static void populateInvItemElement(YFCElement invElem, WMSInventoryStruct oInventoryStruct)
	{
		invElem.setAttribute("ItemID", oInventoryStruct.sItemId);
		invElem.setAttribute("ProductClass", oInventoryStruct.sProductClass);
		invElem.setAttribute("UnitOfMeasure", oInventoryStruct.sUOM);
	}

}
