/*
 * Decides how putaway tasks are created for sorting and then creates them through the inherited
 * adhoc putaway logic. A source LPN of type Case, given without an item and without an activity
 * code, is checked first for an open LPN-level activity demand. If there is none, its detail lines
 * are loaded and, when any line's item and UOM has an open demand, the input inventory element is
 * rewritten once per detail and a task is created for each. In every other case the input document
 * goes to createAdhocPutawayTasks as one request. After creation the inherited tasks-created flag
 * drives a task-availability update for the organization and is then cleared.
 */
package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.put.WMSPutawayLocationCacheManager;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.util.Iterator;
import java.util.List;

public class WMSSortingTasksManager extends WMSAdhocMoveTaskManager {
	
	/**
	 * Returns null on every path, so the caller gets no output document; the work is done through
	 * the tasks created and the user-activity update.
	 */
	public YFCDocument createSortingTasks(YFSContext oEnv, YFCDocument inDoc) {
		YFCObject.assertThat(inDoc != null, "WMS00029");
		
		YFCElement inpElem = inDoc.getDocumentElement();
		
		WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, inpElem, false);
		
		// These attributes sit on the document element of inDoc, so every later
		// createAdhocPutawayTasks call receives them.
		inpElem.setAttribute("FromSortingTasks", "Y");
		inpElem.setAttribute("IgnoreExistingAllocations", "N");
		
		//get Attributes to check if tasks already exists and to create adhoc putaway tasks
		YFCElement invElem = inpElem.getChildElement("Inventory");
		String sSourceLPNNo = invElem.getAttribute("SourceLPNNo");
		String sSourceLPNType = invElem.getAttribute("SourceLPNType");
		String sItemId = invElem.getAttribute("ItemId");
		String sRcpHdrKey = invElem.getAttribute("ReceiptHeaderKey");
		String sNodeKey = inpElem.getAttribute("OrganizationCode");
		//get receipt header key for receipt no passed.
		String sReceiptNo = invElem.getAttribute("ReceiptNo");
		String sActivityCode = null;
		// The resolved key is written only into invElem, not into sRcpHdrKey, and needs both the
		// receipt number and the node to look up the receipt.
		if(YFCObject.isVoid(sRcpHdrKey) && !YFCObject.isVoid(sReceiptNo) && !YFCObject.isVoid(sNodeKey)) {
			getReceiptHeaderkey(oEnv, invElem, sNodeKey, sReceiptNo);
		}
		
		YFCElement taskTypeElem = inpElem.getChildElement("TaskType");
		if(taskTypeElem != null) {
			sActivityCode = taskTypeElem.getAttribute("ActivityCode");
		}
		
		cat.debug("Inventory Element:" + invElem);

		// Per-detail tasks are considered only when the LPN is a Case, no item and no activity
		// code are given, and no LPN-level demand already exists; the last check runs only if the
		// first four pass.
		if(!YFCObject.isVoid(sSourceLPNNo) && 
				YFCObject.isVoid(sItemId) && 
				YFCObject.equals(sSourceLPNType, "Case") && 
				YFCObject.isVoid(sActivityCode) &&
				!doesActivityDemandExistsForLPN(oEnv, invElem, inpElem)) {
			cat.debug("Source LPNNo:" + sSourceLPNNo);
			PLTQueryBuilder builder = getPLTQBForLPNs(sSourceLPNNo);
			List oDtls = YFS_LPN_DtlDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
			// The isEmpty check also keeps getPLTQBForActivityDemandList from building its OR list
			// over an empty list, where its first iter.next() would throw.
			if(!oDtls.isEmpty() && doesActivityDemandExistsForAnyItemInLPN(oEnv, oDtls, invElem, inpElem)) {
				cat.debug("Atleast one activity demand exists for an item in LPN: " + sSourceLPNNo);
				createAdhocPutawayTasksForLPNDetails(oEnv, inDoc, invElem, sNodeKey, oDtls);
			}else {
				cat.debug("There are no activity demands for any item in LPN: " + sSourceLPNNo);
				createAdhocPutawayTasks(inDoc, oEnv);
			}
		}else {
			createAdhocPutawayTasks(inDoc, oEnv);
		}
		
		cat.debug("Is task created through adhoc putaway:" + isTasksCreated());
		
		// The flag is inherited state set during task creation; clearing it after the update keeps
		// a later call on this instance from repeating the update when it creates nothing.
		if(isTasksCreated()) {
			cat.debug("Updating user activity from createSortingTasks");
			
			YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(oEnv,
					inpElem.getAttribute("OrganizationCode"), true);
			
			setTasksCreated(false);
		}
		return null;
	}

	/**
	 * Matches detail rows on the LPN number alone, so every line of that LPN is returned.
	 */
	PLTQueryBuilder getPLTQBForLPNs(String sSourceLPNNo) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("LPN_NO", "=", sSourceLPNNo);

		return builder;
	}

	private void createAdhocPutawayTasksForLPNDetails(YFSContext oEnv, YFCDocument inDoc,
			YFCElement invElem, String sNodeKey, List oLPNDtls) {
		
		// All detail quantities are registered with the location cache before any task is created,
		// so location choice can account for the whole LPN and not just the line being handled.
		WMSPutawayLocationCacheManager oCacheMgr = WMSPutawayLocationCacheManager.getInstance(oEnv, sNodeKey, true);
		
		YFS_LPN_Dtl oLpnDtl = null;
		Iterator capacityIter = oLPNDtls.iterator();
		while(capacityIter.hasNext()){
			oLpnDtl =(YFS_LPN_Dtl)capacityIter.next();
			oCacheMgr.registerCapacityRequiredInformation(oEnv,oLpnDtl.getInventory_Item(),oLpnDtl.getQuantity());
		}
		oCacheMgr.printUOMTracker();
		
		
		Iterator taskIter = oLPNDtls.iterator();
		while(taskIter.hasNext()) {
			oLpnDtl =(YFS_LPN_Dtl)taskIter.next();
			// invElem is changed in place for each detail; TagAttributes is written when the
			// detail has a tag and removed otherwise.
			setInventoryElemDetails(oLpnDtl, invElem);
			// Each call sees invElem as filled in for the current detail only, so N details lead
			// to N adhoc putaway calls on the same inDoc.
			createAdhocPutawayTasks(inDoc, oEnv);
		}
	}

	private void getReceiptHeaderkey(YFSContext oEnv, YFCElement invElem, String sNodeKey,
			String sReceiptNo) {
		// Only the receipt number and node are given; when no receipt is found invElem is left
		// unchanged.
		YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(oEnv, "", sReceiptNo,
				sNodeKey, "", false);
		
		if(oReceipt != null) {
			cat.debug("Setting Receipt Header key:" + oReceipt.getReceipt_Header_Key());
			invElem.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
		}
	}

	/**
	 * Item fields are written only when the detail has an inventory item, so with no item the
	 * values from a previous detail stay on invElem.
	 */
	private void setInventoryElemDetails(YFS_LPN_Dtl oLpnDtl, YFCElement invElem) {
		cat.debug("Setting Inventory Item Details");
		
		if(!YFCObject.isVoid(oLpnDtl.getInventory_Item())) {
			YFS_Inventory_Item oInvItem = oLpnDtl.getInventory_Item();
			invElem.setAttribute("ItemId", oInvItem.getItem_Id());
			invElem.setAttribute("ProductClass", oInvItem.getProduct_Class());
			invElem.setAttribute("UnitOfMeasure", oInvItem.getUom());
		}
		
		invElem.setAttribute("InventoryStatus", oLpnDtl.getInventory_Status());
		invElem.setAttribute("Quantity", oLpnDtl.getQuantity());
		invElem.setAttribute("SegmentType", oLpnDtl.getSegment_Type());
		invElem.setAttribute("Segment", oLpnDtl.getSegment());
		invElem.setAttribute("FifoNo", oLpnDtl.getFifo_No());
		invElem.setAttribute("ReceiptHeaderKey", oLpnDtl.getReceipt_Header_Key());
		invElem.setAttribute("CountryOfOrigin", oLpnDtl.getCountry_Of_Origin());
		invElem.setAttribute("ShipByDate", oLpnDtl.getShip_By_Date());
		
		if(!YFCObject.isVoid(oLpnDtl.getInventory_Tag())) {
			YFS_Inventory_Tag oInvTag = oLpnDtl.getInventory_Tag();
			YFCElement tagElem = invElem.getChildElement("TagAttributes", true);
			tagElem.setAttribute("BatchNo", oInvTag.getBatch_No());
			tagElem.setAttribute("LotAttribute1", oInvTag.getLot_Attribute1());
			tagElem.setAttribute("LotAttribute2", oInvTag.getLot_Attribute2());
			tagElem.setAttribute("LotAttribute3", oInvTag.getLot_Attribute3());
			tagElem.setAttribute("LotKeyReference", oInvTag.getLot_Key_Reference());
			tagElem.setAttribute("LotNumber", oInvTag.getLot_Number());
			tagElem.setAttribute("ManufacturingDate", oInvTag.getLot_Manufacture_Date());
			tagElem.setAttribute("RevisionNo", oInvTag.getRevision_No());
		} else {
			YFCElement tagElem = invElem.getChildElement("TagAttributes");
			if(tagElem != null) {
				invElem.removeChild(tagElem);
			}
		}
	}

	private boolean doesActivityDemandExistsForAnyItemInLPN(YFSContext oEnv,
			List oLPNDtls, YFCElement invElem, YFCElement inpElem) {
		String sActivityGroupId = "";
		// When given, EnterpriseKey is converted to its inventory organization code and written
		// back into inpElem, so both this query and later task creation on inDoc use the converted
		// value.
		String sInvOrg = inpElem.getAttribute("EnterpriseKey");
		
		// Look up activity demands with the inventory organization of the passed enterprise.
		if(!YFCObject.isVoid(sInvOrg)) {
			YSCOrganizationUtils orgUtils = new YSCOrganizationUtils();
			sInvOrg = orgUtils.getInventoryOrganizationCode(oEnv, sInvOrg);
			inpElem.setAttribute("EnterpriseKey", sInvOrg);
		}
		PLTQueryBuilder builder = getPLTQBForActivityDemandList(oLPNDtls, inpElem, sActivityGroupId);
		
		// A row limit of 1 is enough because only whether any matching demand exists is needed.
		List oActivityDemands = YFS_Activity_DemandDBHome.getInstance().listWithWhere(oEnv, builder,
				1);
		if(oActivityDemands.size() > 0) {
			cat.debug("Activity Demand Exists for the LPN");
			return true;
		}
		
		return false;
	}

	/**
	 * The sActivityGroupId argument is replaced by the TaskType element's ActivityGroupId whenever
	 * that element exists.
	 */
	PLTQueryBuilder getPLTQBForActivityDemandList(List oLPNDtls, YFCElement inpElem,
			String sActivityGroupId) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", 
				inpElem.getAttribute("OrganizationCode"));
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", 
				inpElem.getAttribute("EnterpriseKey"));
		builder.appendAND();
		builder.appendString("DEMAND_SATISFIED", "=", "N");
		
		YFCElement taskTypeElem = inpElem.getChildElement("TaskType");
		if(taskTypeElem != null) {
			sActivityGroupId = taskTypeElem.getAttribute("ActivityGroupId");
		}
		
		if(!YFCObject.isVoid(sActivityGroupId)) {
			builder.appendAND();
			builder.appendString("FROM_ACTIVITY_GROUP", "=", 
						sActivityGroupId);
		}
		
		YFS_LPN_Dtl oLPNDtl = null;
		YFS_Inventory_Item oInvItem = null;
		//Match any item and UOM of the LPN details
		builder.appendAND().appendOpenParenthesis();
		Iterator iter = oLPNDtls.iterator();
		while(true) {
			oLPNDtl = (YFS_LPN_Dtl)iter.next();
			oInvItem = oLPNDtl.getInventory_Item();
			
			builder.appendOpenParenthesis();
			builder.appendString("ITEM_ID", "=", 
					oInvItem.getItem_Id());
			builder.appendAND();
			builder.appendString("UOM", "=", 
					oInvItem.getUom());
			builder.appendCloseParenthesis();
			
			if(!iter.hasNext()) {
				break;
			}
			builder.appendOR();
		}
		builder.appendCloseParenthesis();
		return builder;
	}

	private boolean doesActivityDemandExistsForLPN(YFSContext oEnv, YFCElement invElem,
			YFCElement inpElem) {
		String sActivityGroupId = "";
		
		PLTQueryBuilder builder = getPLTQBForActivityDemand(invElem, inpElem, sActivityGroupId);
		
		// selectWithWhere yields a single demand or null; null is taken to mean there is no open
		// LPN-level demand.
		YFS_Activity_Demand oDemand = YFS_Activity_DemandDBHome.getInstance().selectWithWhere(oEnv, builder);
		if(oDemand != null) {
			cat.debug("Activity Demand Exists for the LPN");
			return true;
		}
		return false;
	}

	PLTQueryBuilder getPLTQBForActivityDemand(YFCElement invElem, YFCElement inpElem, String sActivityGroupId) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder.appendString("NODE_KEY", "=", 
				inpElem.getAttribute("OrganizationCode"));
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", 
				inpElem.getAttribute("EnterpriseKey"));
		builder.appendAND();
		builder.appendString("LPN_NO", "=", 
				invElem.getAttribute("SourceLPNNo"));
		builder.appendAND();
		builder.appendString("DEMAND_SATISFIED", "=", "N");
		builder.appendAND();
		// A single space in ITEM_ID, PRODUCT_CLASS and UOM limits matches to demands not tied to
		// any item, that is demands for the LPN as a whole.
		builder.appendString("ITEM_ID", "=", " ");
		builder.appendAND();
		builder.appendString("PRODUCT_CLASS", "=", " ");
		builder.appendAND();
		builder.appendString("UOM", "=", " ");
		
		YFCElement taskTypeElem = inpElem.getChildElement("TaskType");
		if(taskTypeElem != null) {
			sActivityGroupId = taskTypeElem.getAttribute("ActivityGroupId");
		}
		
		if(!YFCObject.isVoid(sActivityGroupId)) {
			builder.appendAND();
			builder.appendString("FROM_ACTIVITY_GROUP", "=", 
						sActivityGroupId);
		}
		
		return builder;
	}

	/**
	 * Marks these tasks as not an adhoc move for the inherited task-creation logic.
	 */
	@Override
	protected boolean getIsAdhocMove() {
		return false;
	}

	@Override
	protected boolean doInProgress() {
		return false;
	}
	
	/**
	 * The logger is registered under the parent class name, so this class's debug output appears
	 * under that category.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSAdhocMoveTaskManager.class);
}
