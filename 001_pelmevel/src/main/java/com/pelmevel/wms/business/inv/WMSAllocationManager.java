package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Pend_Move;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Allocates the inventory a task works on, and takes the allocation back.
 * <ul>
 * <li>Inventory taken from a location (no source LPN): the source location inventory record
 * gets the task quantity as hard allocated quantity.</li>
 * <li>Inventory taken out of an LPN: a pending LPN move (YFS_LPN_Pend_Move) for the LPN detail
 * holds the task quantity as allocated quantity.</li>
 * <li>A whole LPN (source LPN without an item): a pending LPN move without detail records that
 * the LPN is on its way to the target location.</li>
 * <li>Items going to a target location: the target location inventory record gets the task
 * quantity as pending in quantity.</li>
 * </ul>
 * The location inventory records are read and locked through WMSExecutionLockManger, which also
 * removes a record once all its quantities are zero. WMSPendPickReseter clears these values and
 * rebuilds them by allocating the open tasks again.
 */
public class WMSAllocationManager
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSAllocationManager.class);

	/** Task statuses of tasks that still hold their allocation: draft, open, released, in progress, held. */
	private static final List OPEN_TASK_STATUSES = Arrays.asList(new String[] { "1050", "1100", "1200", "1300", "1400" });
	private static final String STATUS_DRAFT = "1050";
	private static final String STATUS_IN_PROGRESS = "1300";

	private YFSContext _oEnv = null;

	public WMSAllocationManager()
	{
	}

	public WMSAllocationManager(YFSContext oEnv)
	{
		_oEnv = oEnv;
	}

	private YFSContext getContext(YFS_Task oTask)
	{
		if (_oEnv != null)
			return _oEnv;
		return (YFSContext) oTask.getDBContext();
	}

	// ------------------------------------------------------------------ allocation

	/**
	 * Allocates the task's quantity at its source and target.
	 */
	public void allocateLocationInventory(YFS_Task oTask)
	{
		adjustAllocation(oTask, 1);
	}

	/**
	 * Takes back what allocateLocationInventory allocated for the task's (current) quantity.
	 */
	public void deallocateLocationInventory(YFS_Task oTask)
	{
		adjustAllocation(oTask, -1);
	}

	/**
	 * The task is the leg from the equipment (the carrier the inventory was picked onto) to the
	 * target. When the task works with equipment, its source is the equipment's location; then
	 * the allocation is made (bAllocate) or taken back.
	 */
	public void checkForEquipAndAllocate(YFS_Task oTask, boolean bAllocate)
	{
		if (WMSTaskUtil.isEquipmentUsed(oTask)) {
			String sEquipmentLocation = oTask.getEquipment_Location_Id();
			if (YFCObject.isVoid(sEquipmentLocation)) {
				sEquipmentLocation = WMSLocationUtils.getEquipmentLocation(getContext(oTask), oTask.getNode_Key(),
						oTask.getEquipment_Id());
				oTask.setEquipment_Location_Id(sEquipmentLocation);
			}
			if (!YFCObject.isVoid(sEquipmentLocation)) {
				oTask.setSource_Location_Id(sEquipmentLocation);
			}
		}
		if (bAllocate)
			allocateLocationInventory(oTask);
		else
			deallocateLocationInventory(oTask);
	}

	private void adjustAllocation(YFS_Task oTask, int iSign)
	{
		YFSContext oEnv = getContext(oTask);
		double dQty = oTask.getQuantity();
		boolean bItemLevel = !YFCObject.isVoid(oTask.getItem_Id());
		boolean bFromLPN = !YFCObject.isVoid(oTask.getSource_LPN_No());
		if (cat.isDebugEnabled())
			cat.debug((iSign > 0 ? "Allocating" : "Deallocating") + " task " + oTask.getTask_Id() + " quantity " + dQty);

		WMSExecutionLockManger oLockMgr = WMSExecutionLockManger.getInstance(oEnv);

		// source
		if (bFromLPN) {
			adjustLPNPendMove(oEnv, oTask, bItemLevel, dQty, iSign);
		} else if (bItemLevel && !YFCObject.isVoid(oTask.getSource_Location_Id()) && dQty > 0) {
			YFS_Location_Inventory oSource = oLockMgr.getLocationInventoryRecord(oTask, true);
			if (oSource != null) {
				oSource.setHard_Alloc_Qty(nonNegative(oSource.getHard_Alloc_Qty() + iSign * dQty));
				oLockMgr.update(oSource);
			}
		}

		// target: items that arrive as location inventory
		if (bItemLevel && !YFCObject.isVoid(oTask.getTarget_Location_Id()) && dQty > 0) {
			YFS_Location_Inventory oTarget = oLockMgr.getLocationInventoryRecord(oTask, false);
			if (oTarget != null) {
				oTarget.setPend_In_Qty(nonNegative(oTarget.getPend_In_Qty() + iSign * dQty));
				oLockMgr.update(oTarget);
			}
		}
	}

	private static double nonNegative(double d)
	{
		return d < 0 ? 0 : d;
	}

	/**
	 * Item level: the pending move of the LPN detail the task takes from grows or shrinks by the
	 * quantity (and goes away at zero). LPN level: the LPN's pending move is made or removed.
	 */
	private void adjustLPNPendMove(YFSContext oEnv, YFS_Task oTask, boolean bItemLevel, double dQty, int iSign)
	{
		YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, oTask.getSource_LPN_No(), false, false,
				false);
		String sLPNDtlKey = null;
		if (bItemLevel) {
			WMSInventoryStruct oStruct = new WMSInventoryStruct();
			loadInventoryStruct(oStruct, oTask);
			sLPNDtlKey = oLPN == null ? null : getLPNDetailKey(oLPN, oStruct, oTask, true, false);
			if (YFCObject.isVoid(sLPNDtlKey) || dQty <= 0) {
				if (cat.isDebugEnabled())
					cat.debug("No LPN detail of " + oTask.getSource_LPN_No() + " to allocate for task " + oTask.getTask_Id());
				return;
			}
		}
		YFS_LPN_Pend_Move oPendMove = getPendMove(oEnv, oTask, sLPNDtlKey);
		if (iSign > 0) {
			if (oPendMove == null) {
				oPendMove = YFS_LPN_Pend_Move.newInstance(oEnv);
				oPendMove.setNode_Key(oTask.getNode_Key());
				oPendMove.setLPN_No(oTask.getSource_LPN_No());
				oPendMove.setLPN_Dtl_Key(sLPNDtlKey == null ? " " : sLPNDtlKey);
				oPendMove.setTarget_Location_Id(voidAsSpace(oTask.getTarget_Location_Id()));
				oPendMove.setOuter_Most_LPN_No(oLPN == null ? oTask.getSource_LPN_No() : oLPN.getOuter_Most_LPN_No());
				oPendMove.setAlloc_Qty(dQty);
				oPendMove.insert();
			} else {
				oPendMove.setAlloc_Qty(oPendMove.getAlloc_Qty() + dQty);
				oPendMove.update();
			}
		} else if (oPendMove != null) {
			double dRemaining = oPendMove.getAlloc_Qty() - dQty;
			if (!bItemLevel || dRemaining <= 0) {
				oPendMove.delete();
			} else {
				oPendMove.setAlloc_Qty(dRemaining);
				oPendMove.update();
			}
		}
	}

	/**
	 * The pending move of the task's source LPN (for the detail, or the whole LPN when the detail
	 * key is null) towards the task's target.
	 */
	private YFS_LPN_Pend_Move getPendMove(YFSContext oEnv, YFS_Task oTask, String sLPNDtlKey)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", oTask.getNode_Key());
		builder.appendAND();
		builder.appendString("LPN_NO", "=", oTask.getSource_LPN_No());
		builder.appendAND();
		builder.appendString("LPN_DTL_KEY", "=", sLPNDtlKey == null ? " " : sLPNDtlKey);
		builder.appendAND();
		builder.appendString("TARGET_LOCATION_ID", "=", voidAsSpace(oTask.getTarget_Location_Id()));
		return YFS_LPN_Pend_MoveDBHome.getInstance().selectWithWhere(oEnv, builder, true, true);
	}

	private static String voidAsSpace(String s)
	{
		return YFCObject.isVoid(s) ? " " : s;
	}

	// ------------------------------------------------------------------ LPN checks

	/**
	 * An LPN cannot be allocated while it, or an LPN it sits in, is moving as a whole. With an
	 * LPN detail key, the quantity to allocate plus what that detail already has allocated must
	 * not exceed its quantity, and must be positive. Without a detail key and with no quantity
	 * (the whole LPN), no part of the LPN may be allocated.
	 */
	public boolean isLPNAllocatable(YFS_LPN_Hdr oLPN, String sLPNDtlKey, double dQty)
	{
		if (oLPN == null)
			return true;
		YFSContext oEnv = _oEnv != null ? _oEnv : (YFSContext) oLPN.getDBContext();
		List pendMoves = getPendMovesForLPNHierarchy(oEnv, oLPN);
		double dAllocatedOnDetail = 0;
		for (Iterator i = pendMoves.iterator(); i.hasNext();) {
			YFS_LPN_Pend_Move oPendMove = (YFS_LPN_Pend_Move) i.next();
			boolean bWholeLPN = YFCObject.isVoid(oPendMove.getLPN_Dtl_Key());
			boolean bThisOrOuterLPN = isThisOrOuterLPN(oEnv, oLPN, oPendMove.getLPN_No());
			if (bWholeLPN && bThisOrOuterLPN) {
				if (cat.isDebugEnabled())
					cat.debug("LPN " + oLPN.getLPN_No() + " moves with LPN " + oPendMove.getLPN_No());
				return false;
			}
			if (!YFCObject.isVoid(sLPNDtlKey) && YFCObject.equals(oPendMove.getLPN_Dtl_Key(), sLPNDtlKey)) {
				dAllocatedOnDetail += oPendMove.getAlloc_Qty();
			}
			if (YFCObject.isVoid(sLPNDtlKey) && dQty <= 0 && isInLPN(oEnv, oLPN, oPendMove.getLPN_No())) {
				// the whole LPN is wanted, but some of its contents are allocated
				return false;
			}
		}
		if (!YFCObject.isVoid(sLPNDtlKey)) {
			if (dQty <= 0)
				return false;
			YFS_LPN_Dtl oDtl = YFS_LPN_DtlDBHome.getInstance().selectWithPK(oEnv, sLPNDtlKey);
			if (oDtl != null && dAllocatedOnDetail + dQty > oDtl.getQuantity())
				return false;
		}
		return true;
	}

	/**
	 * Pending moves of the LPN, of the LPNs it sits in, and of the LPNs in it (all sharing its
	 * outermost LPN).
	 */
	private List getPendMovesForLPNHierarchy(YFSContext oEnv, YFS_LPN_Hdr oLPN)
	{
		String sOuterMost = YFCObject.isVoid(oLPN.getOuter_Most_LPN_No()) ? oLPN.getLPN_No() : oLPN.getOuter_Most_LPN_No();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendOpenParenthesis();
		builder.appendString("OUTER_MOST_LPN_NO", "=", sOuterMost);
		builder.appendOR();
		builder.appendString("LPN_NO", "=", oLPN.getLPN_No());
		builder.appendCloseParenthesis();
		return YFS_LPN_Pend_MoveDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

	private boolean isInLPN(YFSContext oEnv, YFS_LPN_Hdr oLPN, String sLPNNo)
	{
		if (YFCObject.equals(oLPN.getLPN_No(), sLPNNo))
			return true;
		YFS_LPN_Hdr oPendLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, sLPNNo, false, false, false);
		return oPendLPN != null && isThisOrOuterLPN(oEnv, oPendLPN, oLPN.getLPN_No());
	}

	private boolean isThisOrOuterLPN(YFSContext oEnv, YFS_LPN_Hdr oLPN, String sLPNNo)
	{
		YFS_LPN_Hdr oCurrent = oLPN;
		int iDepth = 0;
		while (oCurrent != null && iDepth++ < 50) {
			if (YFCObject.equals(oCurrent.getLPN_No(), sLPNNo))
				return true;
			if (YFCObject.isVoid(oCurrent.getParent_LPN_No()))
				return false;
			oCurrent = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, oCurrent.getParent_LPN_No(), false, false, false);
		}
		return false;
	}

	/**
	 * True when a task in progress takes from the LPN. With bIncludeItemPicks, picks of items out
	 * of the LPN count too; otherwise only tasks that move the whole LPN.
	 */
	public boolean checkInProgressTasksForLPN(YFS_LPN_Hdr oLPN, boolean bIncludeItemPicks)
	{
		if (oLPN == null)
			return false;
		YFSContext oEnv = _oEnv != null ? _oEnv : (YFSContext) oLPN.getDBContext();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SOURCE_LPN_NO", "=", oLPN.getLPN_No());
		builder.appendAND();
		builder.appendString("TASK_STATUS", "=", STATUS_IN_PROGRESS);
		if (!bIncludeItemPicks) {
			builder.appendAND();
			builder.appendOpenParenthesis();
			builder.append("ITEM_ID IS NULL");
			builder.appendOR();
			builder.appendString("ITEM_ID", "=", " ");
			builder.appendCloseParenthesis();
		}
		return YFS_TaskDBHome.getInstance().countWithWhere(oEnv, builder) > 0;
	}

	/**
	 * Fills the struct with the inventory the task works on: node, enterprise, item, inventory
	 * attributes, source location and LPN, and quantity.
	 */
	public void loadInventoryStruct(WMSInventoryStruct oStruct, YFS_Task oTask)
	{
		oStruct.sShipNode = nvl(oTask.getNode_Key());
		oStruct.sEnterpriseCode = nvl(oTask.getEnterprise_Key());
		oStruct.sItemId = nvl(oTask.getItem_Id());
		oStruct.sProductClass = nvl(oTask.getProduct_Class());
		oStruct.sUOM = nvl(oTask.getUnit_Of_Measure());
		oStruct.sInventoryStatus = nvl(oTask.getInventory_Status());
		oStruct.sSegment = nvl(oTask.getSegment());
		oStruct.sSegmentType = nvl(oTask.getSegment_Type());
		oStruct.sCountryOfOrigin = nvl(oTask.getCountry_Of_Origin());
		oStruct.sReceiptHeaderKey = nvl(oTask.getReceipt_Header_Key());
		oStruct.oShipByDate = oTask.getShip_By_Date();
		oStruct.sLocationId = nvl(oTask.getSource_Location_Id());
		oStruct.sZoneId = nvl(oTask.getSource_Zone_Id());
		oStruct.sLPN = nvl(oTask.getSource_LPN_No());
		oStruct.sLPNType = nvl(oTask.getSource_LPN_Type());
		oStruct.dQuantity = oTask.getQuantity();
	}

	private static String nvl(String s)
	{
		return s == null ? "" : s;
	}

	/**
	 * The key of the LPN detail holding the struct's item (product class, unit of measure, and
	 * inventory status and segment when given). The LPN's own details are searched, and with
	 * bIncludeChildLPNs also those of the LPNs in it. A struct without an item matches when the
	 * LPN holds exactly one detail. With bThrowIfNotFound a missing detail raises WMS00002;
	 * otherwise null is returned.
	 */
	public String getLPNDetailKey(YFS_LPN_Hdr oLPN, WMSInventoryStruct oStruct, YFS_Task oTask, boolean bIncludeChildLPNs,
			boolean bThrowIfNotFound)
	{
		YFSContext oEnv = _oEnv != null ? _oEnv : (YFSContext) oLPN.getDBContext();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		if (bIncludeChildLPNs) {
			builder.appendOpenParenthesis();
			builder.appendString("LPN_NO", "=", oLPN.getLPN_No());
			builder.appendOR();
			builder.appendString("OUTER_MOST_LPN_NO", "=", oLPN.getLPN_No());
			builder.appendCloseParenthesis();
		} else {
			builder.appendString("LPN_NO", "=", oLPN.getLPN_No());
		}
		List details = YFS_LPN_DtlDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		String sItemId = oStruct == null ? null : oStruct.sItemId;
		if (YFCObject.isVoid(sItemId)) {
			if (details.size() == 1)
				return ((YFS_LPN_Dtl) details.get(0)).getLPN_Dtl_Key();
			return notFound(oLPN, oStruct, bThrowIfNotFound);
		}
		for (Iterator i = details.iterator(); i.hasNext();) {
			YFS_LPN_Dtl oDtl = (YFS_LPN_Dtl) i.next();
			YFS_Inventory_Item oInvItem = oDtl.getInventory_Item();
			if (oInvItem == null || !YFCObject.equals(oInvItem.getItem_Id(), sItemId))
				continue;
			if (!sameOrVoid(oStruct.sProductClass, oInvItem.getProduct_Class())
					|| !sameOrVoid(oStruct.sUOM, oInvItem.getUom())
					|| !sameOrVoid(oStruct.sInventoryStatus, oDtl.getInventory_Status())
					|| !sameOrVoid(oStruct.sSegmentType, oDtl.getSegment_Type())
					|| !sameOrVoid(oStruct.sSegment, oDtl.getSegment()))
				continue;
			return oDtl.getLPN_Dtl_Key();
		}
		return notFound(oLPN, oStruct, bThrowIfNotFound);
	}

	private static boolean sameOrVoid(String sWanted, String sHave)
	{
		return YFCObject.isVoid(sWanted) || YFCObject.equals(sWanted.trim(), sHave == null ? "" : sHave.trim());
	}

	private String notFound(YFS_LPN_Hdr oLPN, WMSInventoryStruct oStruct, boolean bThrowIfNotFound)
	{
		if (bThrowIfNotFound) {
			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("LPNNo", oLPN.getLPN_No());
			if (oStruct != null)
				ex.setAttribute("ItemID", oStruct.sItemId);
			throw ex;
		}
		return null;
	}

	// ------------------------------------------------------------------ serials

	/**
	 * True when an open task of one of the activity groups works on the task's serial of the
	 * item at the node.
	 */
	public boolean isSerialAllocated(YFS_Task oTask, List activityGroupList)
	{
		if (YFCObject.isVoid(oTask.getSerial_No()))
			return false;
		YFSContext oEnv = getContext(oTask);
		YFS_Task oCriteria = YFS_Task.newInstance(oEnv);
		oCriteria.setNode_Key(YFCObject.isVoid(oTask.getNode_Key()) ? oTask.getOrganization_Code() : oTask.getNode_Key());
		oCriteria.setItem_Id(oTask.getItem_Id());
		oCriteria.setProduct_Class(oTask.getProduct_Class());
		oCriteria.setUnit_Of_Measure(oTask.getUnit_Of_Measure());
		List tasks = YFS_TaskCustomDBHome.getInstance().getTaskList(oEnv, oCriteria, activityGroupList,
				new ArrayList(OPEN_TASK_STATUSES));
		for (Iterator i = tasks.iterator(); i.hasNext();) {
			YFS_Task oOther = (YFS_Task) i.next();
			if (YFCObject.equals(oOther.getSerial_No(), oTask.getSerial_No())
					&& !YFCObject.equals(oOther.getTask_Key(), oTask.getTask_Key())) {
				if (cat.isDebugEnabled())
					cat.debug("Serial " + oTask.getSerial_No() + " is allocated to task " + oOther.getTask_Id());
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ delayed allocation

	/**
	 * True when no draft task (awaiting allocation by the allocate task agent) of the item, in one
	 * of the units of measure and product classes, is left at the node. The inventory
	 * organizations do not narrow the check. With bWait, waits for the agent as
	 * arePendingAllocationsComplete(ctx, builder, true) does.
	 */
	public boolean arePendingAllocationsComplete(YFSContext oEnv, String sItemId, Set uomSet, Set inventoryOrgSet,
			Set productClassSet, String sNode, boolean bWait)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("TASK_STATUS", "=", STATUS_DRAFT);
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND();
		builder.appendString("ITEM_ID", "=", sItemId);
		if (uomSet != null && !uomSet.isEmpty()) {
			builder.appendAND();
			builder.appendStringForIN("UNIT_OF_MEASURE", new ArrayList(uomSet));
		}
		if (productClassSet != null && !productClassSet.isEmpty()) {
			List productClasses = new ArrayList();
			for (Iterator i = productClassSet.iterator(); i.hasNext();)
				productClasses.add(voidAsSpace((String) i.next()));
			builder.appendAND();
			builder.appendStringForIN("PRODUCT_CLASS", productClasses);
		}
		return arePendingAllocationsComplete(oEnv, builder, bWait);
	}

	/**
	 * True when no task matches the query for draft tasks. Without bWait this is a single look.
	 * With bWait the count is looked at again every sleep time (property
	 * com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.sleeptime, 5000 ms) until it is zero, or
	 * until it has not gone down maxIterationWithNoProgress times (50) in a row; then false.
	 */
	public boolean arePendingAllocationsComplete(YFSContext oEnv, PLTQueryBuilder builder, boolean bWait)
	{
		int iPending = YFS_TaskDBHome.getInstance().countWithWhere(oEnv, builder);
		if (iPending == 0)
			return true;
		if (!bWait)
			return false;

		int iSleepTime = YFCConfigurator.getInstance().getIntProperty(
				"com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.sleeptime", 5000);
		int iMaxIterations = YFCConfigurator.getInstance().getIntProperty(
				"com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.maxIterationWithNoProgress", 50);
		int iAttempts = 0;
		while (iAttempts < iMaxIterations) {
			cat.debug("Waiting for " + iPending + " draft task allocations.");
			try {
				Thread.sleep(iSleepTime);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			int iNow = YFS_TaskDBHome.getInstance().countWithWhere(oEnv, builder);
			if (iNow == 0)
				return true;
			if (iNow < iPending)
				iAttempts = 0;
			else
				iAttempts++;
			iPending = iNow;
		}
		cat.warn("Draft task allocations made no progress; " + iPending + " still pending.");
		return false;
	}
}
