package com.pelmevel.wms.business.movecommon;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.util.Comparator;
import java.util.Map;

public class WMSMoveRequestUtil {

	/**
	 * Comparator for arranging sequence of move request lines.
	 * 
	 * Picking Sequence would be: 1. Item ID 2. Product Class 3. UOM 4. Enterprise
	 * Code (Enterprise Unit) 5. Source Location Id 6. Target Location Id
	 */
	private Comparator<Object> lineItemComparator = new Comparator<Object>() {
		// Each field decides the order only when all the earlier fields are equal. For example,
		// lines with the same item, class and UOM are ordered by enterprise code. Every compared
		// field must be non-null, because String.compareTo is called on each one.
		public int compare(Object oReceiptLine1, Object oReceiptLine2) {
			int result = 0;
			YFS_Move_Request_Line line1 = (YFS_Move_Request_Line) oReceiptLine1;
			YFS_Move_Request_Line line2 = (YFS_Move_Request_Line) oReceiptLine2;
			String s1 = line1.getItem_Id();
			String s2 = line2.getItem_Id();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getProduct_Class();
			s2 = line2.getProduct_Class();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getUnit_Of_Measure();
			s2 = line2.getUnit_Of_Measure();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getEnterprise_Code();
			s2 = line2.getEnterprise_Code();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getSource_Location_Id();
			s2 = line2.getSource_Location_Id();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getTarget_Location_Id();
			s2 = line2.getTarget_Location_Id();
			if (result == 0)
				result = s1.compareTo(s2);
			return result;
		}
	};

	public Comparator getLineItemComparator() {
		return lineItemComparator;
	}

	/**
	 * Convenience method to get Inventory information for a move request line.
	 * 
	 * @param oMove
	 * @param oLine
	 */
	public WMSInventoryStruct getInventoryStructForMoveRequestLine(YFS_Move_Request oMove, YFS_Move_Request_Line oLine) {

		WMSInventoryStruct oStruct = new WMSInventoryStruct();

		oStruct.sShipNode = oMove.getNode_Key();
		oStruct.sEnterpriseCode = oLine.getEnterprise_Code();
		oStruct.sInventoryStatus = oLine.getInventory_Status();
		oStruct.sSegment = oLine.getSegment();
		oStruct.sSegmentType = oLine.getSegment_Type();
		oStruct.sLPN = oLine.getLPN_No();

		// The source location is preferred. The target is used only when the source is null; an
		// empty source string is kept as it is.
		oStruct.sLocationId = oLine.getSource_Location_Id() != null ? oLine.getSource_Location_Id() : oLine.getTarget_Location_Id();

		oStruct.sLPNType = oLine.getLPN_Type();

		oStruct.sItemId = oLine.getItem_Id();
		oStruct.sProductClass = oLine.getProduct_Class();
		oStruct.sUOM = oLine.getUnit_Of_Measure();

		return oStruct;
	}

	/**
	 * Convenience method to get Inventory Tag for Move Request Line.
	 * 
	 * @param oEnv
	 * @param invElement
	 * @param lineTagElement
	 */
	public YFS_Inventory_Tag getInventoryTag(YFSContext oEnv, YFCElement invElement, YFCElement lineTagElement) {

		if (YFCObject.isNull(lineTagElement))
			return null;

		// A tag element with no attributes means the line has no tag, so null is returned. Only a
		// tag that has criteria but matches no record throws.
		Map map = lineTagElement.getAttributes(true);

		if (map.size() == 0)
			return null;

		String oInventoryItemKey;

		String sNode = invElement.getAttribute("Node");
		String sItemId = invElement.getAttribute("ItemId");
		String sUom = invElement
				.getAttribute("UnitOfMeasure");
		String sProductClass = invElement
				.getAttribute("ProductClass");
		String sEnterpriseCode = invElement
				.getAttribute("EnterpriseCode");
		lineTagElement.getAttribute("TagNumber");

		YFS_Inventory_Item oInventoryItem = null;
		// All three of product class, UOM and enterprise code must be present to resolve the
		// inventory item. An unresolved item throws WMS00002 carrying the item identifiers.
		if (!YFCObject.isVoid(sProductClass) && !YFCObject.isVoid(sUom) && !YFCObject.isVoid(sEnterpriseCode)) {
			oInventoryItem = getInventoryItem(oEnv, invElement);

			if (YFCObject.isNull(oInventoryItem)) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("ItemID", sItemId);
				ex.setAttribute("ProductClass", sProductClass);
				ex.setAttribute("UnitOfMeasure", sUom);
				ex.setAttribute("InventoryOrganizationCode", sEnterpriseCode);
				throw ex;
			}
			oInventoryItemKey = oInventoryItem
					.getInventory_Item_Key();
			// The resolved key is written back into the caller's tag element before getTagCriteria
			// reads it, so the criteria built from the element include InventoryItemKey. This
			// changes the element the caller passed in.
			lineTagElement.setAttribute("InventoryItemKey",
					oInventoryItem.getInventory_Item_Key());
		} else {
			// When product class, UOM or enterprise is missing, the item is not resolved, and a
			// single space is passed to the tag lookup as the item key.
			oInventoryItemKey = " ";
		}

		YFS_Inventory_Tag oTagCriteria = getTagCriteria(oEnv, lineTagElement);
		// Look up the item at the node to find its organization
		YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(oEnv,
				sNode, sEnterpriseCode, sItemId, sUom, "", "");
		// The inventory update implementation is chosen by the organization that owns the item at
		// the node, not by the enterprise code on the line.
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate(oEnv, oItem.getOrganization_Code());
		YFS_Inventory_Tag oInventoryTag = oInvUpd.getTagRecordFromCriteria(
				oEnv, oTagCriteria, oItem, oInventoryItemKey);

		// A missing tag record raises WMS00002 with the tag criteria and the tag table code
		// attached.
		if (YFCObject.isNull(oInventoryTag)) {
			YFCException ex = new YFCException("WMS00002");
			ex.setAttributes(lineTagElement.getAttributes());
			ex.setAttribute("TableName", YFS_Inventory_Tag.getTableCode());
			throw ex;
		}
		return oInventoryTag;
	}

	private YFS_Inventory_Tag getTagCriteria(YFSContext oEnv, YFCElement lineTagElement) {
		final YFS_Inventory_Tag oInvTag = YFS_Inventory_Tag.newInstance(oEnv);
		oInvTag.readXML(lineTagElement);

		return oInvTag;
	}

	private YFS_Inventory_Item getInventoryItem(YFSContext oEnv, YFCElement element) {
		YFCDocument invDoc = YFCDocument.createDocument("InventoryItem");
		YFCElement invElem = invDoc.getDocumentElement();
		invElem.setAttribute("ItemID", element.getAttribute("ItemId"));
		invElem.setAttribute("EnterpriseCode", element.getAttribute("EnterpriseCode"));
		invElem.setAttribute("ProductClass", element.getAttribute("ProductClass"));
		invElem.setAttribute("UnitOfMeasure", element.getAttribute("UnitOfMeasure"));
		return WMSInventoryBridge.getInventoryItem(oEnv, invElem);
	}

	/**
	 * Comparator for arranging sequence of inventory structures.
	 * 
	 * Picking Sequence would be: 1. Item ID 2. Product Class 3. UOM 4. Enterprise
	 * Code (Enterprise Unit) 5. Location Id
	 */
	private Comparator<Object> invStructItemComparator = new Comparator<Object>() {
		// This uses the same tie-break chain as the line comparator but ends at sLocationId. All
		// five fields must be non-null.
		public int compare(Object oReceiptLine1, Object oReceiptLine2) {
			int result = 0;
			WMSInventoryStruct line1 = (WMSInventoryStruct) oReceiptLine1;
			WMSInventoryStruct line2 = (WMSInventoryStruct) oReceiptLine2;
			String s1 = line1.sItemId;
			String s2 = line2.sItemId;
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.sProductClass;
			s2 = line2.sProductClass;
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.sUOM;
			s2 = line2.sUOM;
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.sEnterpriseCode;
			s2 = line2.sEnterpriseCode;
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.sLocationId;
			s2 = line2.sLocationId;
			if (result == 0)
				result = s1.compareTo(s2);
			return result;
		}
	};

	public Comparator getInvStructItemComparator() {
		return invStructItemComparator;
	}

	/**
	 * Comparator for arranging sequence of items in a move task.
	 * 
	 * Picking Sequence would be: 1. Item ID 2. Product Class 3. UOM 4. Enterprise
	 * Key 5. Source Location Id 6. Target Location Id
	 */
	private Comparator<Object> taskItemComparator = new Comparator<Object>() {
		// Tasks are ordered by enterprise key, whereas move request lines use the enterprise code.
		// Otherwise the order matches the line comparator, and all six fields must be non-null.
		public int compare(Object oSortObj1, Object oSortObj2) {
			int result = 0;
			YFS_Task line1 = (YFS_Task) oSortObj1;
			YFS_Task line2 = (YFS_Task) oSortObj2;
			String s1 = line1.getItem_Id();
			String s2 = line2.getItem_Id();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getProduct_Class();
			s2 = line2.getProduct_Class();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getUnit_Of_Measure();
			s2 = line2.getUnit_Of_Measure();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getEnterprise_Key();
			s2 = line2.getEnterprise_Key();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getSource_Location_Id();
			s2 = line2.getSource_Location_Id();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getTarget_Location_Id();
			s2 = line2.getTarget_Location_Id();
			if (result == 0)
				result = s1.compareTo(s2);
			return result;
		}
	};

	public Comparator getTaskItemComparator() {
		return taskItemComparator;
	}

	/**
	 * 
	 * Comparator for arranging sequence of items in a move task using the task
	 * hierarchy tree.
	 */
	private Comparator<Object> taskTreeItemComparator = new Comparator<Object>() {
		public int compare(Object oSortObj1, Object oSortObj2) {
			int result = 0;
			WMSMoveTaskManager.TaskTree line1 = (WMSMoveTaskManager.TaskTree) oSortObj1;
			WMSMoveTaskManager.TaskTree line2 = (WMSMoveTaskManager.TaskTree) oSortObj2;

			YFS_Task oTask1 = line1.getTask();
			YFS_Task oTask2 = line2.getTask();

			// A tree node without a task compares as equal to any other node, so it keeps no fixed
			// position relative to the others.
			if (oTask1 != null && oTask2 != null) {
				result = getTaskItemComparator().compare(oTask1, oTask2);
			}
			return result;
		}
	};

	public Comparator getTaskTreeItemComparator() {
		return taskTreeItemComparator;
	}

	/**
	 * Convenience method to lock down transactions for a particular inventory item;
	 * the locking is done at the level of Inventory Item key; that is; transactions
	 * across different "status" and/or "LPN" and/or "country of origin" of the same
	 * item will be locked off.
	 * 
	 * @param oEnv
	 * @param oNode
	 * @param oInventoryItemKey
	 */
	public void acquireTransactionLock(YFSContext oEnv, String oNode, String oInventoryItemKey) {

		// A void item key means nothing is locked, and the call returns without error.
		if (YFCObject.isVoid(oInventoryItemKey))
			return;

		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);

		// The cache is checked first, so a lock row for this node, item key and "PLA" purpose is
		// inserted only when none is found. Locks are scoped to the inventory item key, so they
		// cover every status and LPN of the item.
		YFS_Transaction_Lock lock = cache.getTransactionLock(oEnv, oNode, oInventoryItemKey, "PLA");

		if (lock == null) {
			YFS_Transaction_Lock oLock = YFS_Transaction_Lock.newInstance(oEnv);
			oLock.setInventory_Item_Key(oInventoryItemKey);
			oLock.setNode_Key(oNode);
			oLock.setPurpose("PLA");

			oLock.insert();

			lock = cache.getTransactionLock(oEnv, oNode, oInventoryItemKey, "PLA");
		}
	}

	/**
	 * This returns if inventory is picked from vendor. Inventory will be considered
	 * from vendor if the enterprise's inventory org differs from the vendor
	 * inventory org and the vendor inventory org is a vendor of it.
	 * 
	 * @param oEnv
	 * @param sEnterprise
	 * @param sVendorInvOrgCode
	 */
	public boolean isVendorInventoryPicked(YFSContext oEnv, String sEnterprise, String sVendorInvOrgCode) {

		// retrieve inventory organization code of enterprise
		YSCOrganizationUtils util = new YSCOrganizationUtils();
		String enterpriseInvOrg = util.getInventoryOrganizationCode(oEnv, sEnterprise);

		// pass vendor org code and enterprise org code to check if they are related
		// to each other
		if (YFCObject.equals(enterpriseInvOrg, sVendorInvOrgCode))
			return false;

		// The relationship is checked with the vendor organization first and the enterprise
		// inventory organization second.
		if (YFS_Inventory_Org_Relationship.newInstance().isVendorOrg(oEnv, sVendorInvOrgCode, enterpriseInvOrg))
			return true;

		return false;
	}
}
