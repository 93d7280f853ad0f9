package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSInventoryTarget implements WMSInventoryOperations{

	private YFS_LPN_Hdr lpnHdr;


	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryTarget.class);
	private YFSContext context;
	private WMSTransactionCache _cache;

	/**
	 * Moves every detail of the LPN into location inventory at this target, merging into an
	 * existing matching row or creating one. Child LPNs whose type the zone does not track are
	 * broken recursively. Tracked children become outermost LPNs at this location. The LPN itself
	 * is deleted last.
	 */
	private void breakLPN(YFS_LPN_Hdr oLPN){
		cat.debug("Breaking LPN : "+oLPN +", "+oLPN.getLPN_No());
		//An LPN could have both distributedSKU and Child LPNS
		List skuList = oLPN.getInventoryList(); 
		List childLPNs = oLPN.getChildLPNList();

		for (Iterator i = skuList.iterator(); i.hasNext();) {
			YFS_LPN_Dtl oLPNDtl  = (YFS_LPN_Dtl)i.next();
			PLTQueryBuilder builder = getPLTQBForLocationInventory(oLPNDtl);
			YFS_Location_Inventory oLocInv = YFS_Location_InventoryDBHome.getInstance().selectWithWhere(context, builder, true, true);
			if (oLocInv == null) {
				oLocInv = YFS_Location_Inventory.newInstance(getContext());
				copy(oLPNDtl, oLocInv);
				oLocInv.setNode_Key(getNodeKey());
				oLocInv.setLocation_Id(getLocationId());
				oLocInv.setZone_Id(getZone().getZone_Id());
			}
			else {
				setNonUniqueAttributesOnLocationInventory(oLocInv, oLPNDtl);
				oLocInv.setQuantity(oLocInv.getQuantity()+oLPNDtl.getQuantity());
			}

			YCPDimension oDim = getPackageDimension(oLPNDtl);
			performCapacityCheck(oDim);

			List serialList = WMSInventoryBridge.getSerialListForLPNDtl(context, oLPNDtl);
			// Quantity not covered by serial records. For example, a detail of 10 with 3 serials
			// gives 7, audited below as one quantity transition, while each serial is audited as a
			// transition of 1.
			double deltaQuantity = oLPNDtl.getQuantity()-serialList.size();

			Map refs = getAuditRefs(oLPNDtl);
			refs.put("FromSupplyType", getSupplyType(oLPNDtl.getInventory_Status()));
			refs.put("SupplyType", getSupplyType(oLocInv.getInventory_Status()));
			adjustInventorySupply(refs, oLPNDtl);

			String sTargetInvStatus = getTargetInventoryStatus(oLPNDtl.getInventory_Status());
			for (Iterator s = serialList.iterator();s.hasNext();) {
				YFS_Global_Serial_Num  oSer = (YFS_Global_Serial_Num)s.next();
				recordAuditsForInventoryTransition((short) 1,
						oSer,
						null,
						oSer.getInventory_Status(),
						sTargetInvStatus,
						1.0,
						refs);
				updateSerialInLocation(oSer, sTargetInvStatus, refs);
			}
			if (deltaQuantity != 0) {
				recordAuditsForInventoryTransition((short) 1,
						oLPNDtl,
						null,
						oLPNDtl.getInventory_Status(),
						sTargetInvStatus,
						deltaQuantity,
						refs);	
			}

			// The detail is deleted before the location row is written.
			oLPNDtl.deleteRecursive();
			updateLocnInv(oLocInv,getPLTQBForLocnInv(oLocInv),0);

			if (deltaQuantity != 0) {
				// The first amount equals deltaQuantity. It is audited out of the LPN detail and
				// into the location row.
				WMSInventoryAuditMgr.getInstance().audit((short) -1, oLPNDtl,this, oLPNDtl.getQuantity() - serialList.size(), refs);
				WMSInventoryAuditMgr.getInstance().audit((short) 1,oLocInv,this, deltaQuantity, refs);
			}
			performCapacityUpdates((short) 1, oDim, null);
		}
		for(Iterator i = childLPNs.iterator();i.hasNext();) {
			YFS_LPN_Hdr oChildLPN  = (YFS_LPN_Hdr)i.next();
			if (!getZone().tracksLPN(oChildLPN.getLPN_Type())) {
				cat.debug("breaking child LPN "+oChildLPN.getLPN_No());
				breakLPN(oChildLPN);
			}
			else {
				oChildLPN.setParentLPN(null);
				lpnHdr = null;
				YFS_LPN_Location oChildLoc = YFS_LPN_Location.newInstance(context);
				oChildLoc.setNode_Key(getNodeKey());
				oChildLoc.setLocation_Id(getLocationId());
				oChildLoc.setOuter_Most_LPN_No(oChildLPN.getLPN_No());
				oChildLoc.setZone_Id(getZone().getZone_Id());
				oChildLPN.setLPN_Location(oChildLoc);
				adjust((short) 1, oChildLPN, null);
			}
		}
		oLPN.delete();
		// Both the record entry and its LOCK entry are cleared, so later lookups in this
		// transaction do not return the deleted header.
		_cache.clear(YFS_LPN_Hdr.getTableCode(), oLPN.getLPN_No());
		_cache.clear(YFS_LPN_Hdr.getTableCode() + "LOCK", oLPN.getLPN_No());
		WMSInventoryAuditMgr.getInstance().audit((short) -1, oLPN,this, 0.0, getAuditRefs());
	}


	PLTQueryBuilder getPLTQBForLocationInventory(YFS_LPN_Dtl oLPNDtl) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", getNodeKey());
		builder.appendAND();
		builder.appendString("LOCATION_ID", "=", getLocationId());
		builder.appendAND().appendQueryBuilder(getPLTQB(oLPNDtl));
		return builder;
	}

	private void updateSerialInLocation(YFS_Global_Serial_Num oSer, String sTargetInvStatus, Map refs) {
		oSer.setLPN_No("");
		oSer.setLPN_Type("");
		oSer.setLocation_Id(getLocationId());
		oSer.setInventory_Status(sTargetInvStatus);
		oSer.update();
		WMSInventoryAuditMgr.getInstance().audit((short) 1, oSer, this, refs);
	}

	private void setNonUniqueAttributesOnLocationInventory(YFS_Location_Inventory oLocInv, YFS_LPN_Dtl oLPNDtl) {

		String sLpnRcptKey = oLPNDtl.getReceipt_Header_Key();
		String sLocnRcptKey = oLocInv.getReceipt_Header_Key();
		// The receipt header key survives only when both sides carry the same non-void key.
		// Otherwise it is blanked, since the merged row mixes receipts.
		if (YFCObject.isVoid(sLpnRcptKey) || YFCObject.isVoid(sLocnRcptKey))
			oLocInv.setReceipt_Header_Key("");
		else if (!YFCObject.equals(sLpnRcptKey, sLocnRcptKey))
			oLocInv.setReceipt_Header_Key("");

		// This is the quantity before the LPN detail is added, because the caller merges quantity
		// only after this method returns.
		double dLocnQty = oLocInv.getQuantity();

		long lLpnFifoNo = oLPNDtl.getFifo_No();
		long lLocnFifoNo = oLocInv.getFifo_No();
		// A positive LPN FIFO number is taken as is only when the location row is empty and has
		// none. Otherwise the lower of the two is kept, floored at 0. For example, LPN 5 and
		// location 8 gives 5, and a non-empty location with 0 keeps 0.
		if (lLpnFifoNo > 0) {
			if (dLocnQty == 0 && lLocnFifoNo == 0)
				oLocInv.setFifo_No(lLpnFifoNo);
			else
				oLocInv.setFifo_No(Math.max(0,Math.min(lLpnFifoNo,lLocnFifoNo)));
		}

		String sLpnCOO = oLPNDtl.getCountry_Of_Origin();
		String sLocnCOO = oLocInv.getCountry_Of_Origin();
		if (!YFCObject.isVoid(sLpnCOO)) // LPN has some value, location can take that value only when it is void or same value
		{
			if (dLocnQty == 0 && YFCObject.isVoid(sLocnCOO))
				oLocInv.setCountry_Of_Origin(sLpnCOO);
			else if (!YFCObject.equals(sLpnCOO, sLocnCOO))
				oLocInv.setCountry_Of_Origin("");
		}

	}
	/**
	 * Void attributes are matched as a single space, and a void ship-by date as the high date.
	 * This keeps the clause an exact match on every key column.
	 */
	PLTQueryBuilder getPLTQBForLocnInv(YFS_Location_Inventory oLocnInv) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", oLocnInv.getNode_Key()).appendAND();
		builder.appendString("LOCATION_ID", "=",oLocnInv.getLocation_Id()).appendAND();
		builder.appendString("INVENTORY_ITEM_KEY", "=", oLocnInv.getInventory_Item_Key());
		if(!YFCObject.isVoid(oLocnInv.getInventory_Tag_Key())){
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", oLocnInv.getInventory_Tag_Key());
		}else{
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", " ");
		}
		if(!YFCObject.isVoid(oLocnInv.getInventory_Status())){
			builder.appendAND();
			builder.appendString("INVENTORY_STATUS", "=", oLocnInv.getInventory_Status());
		}else{
			builder.appendAND();
			builder.appendString("INVENTORY_STATUS", "=", " ");
		}
		if(!YFCObject.isVoid(oLocnInv.getShip_By_Date())){
			builder.appendAND();
			builder.appendYDate("SHIP_BY_DATE", "=", oLocnInv.getShip_By_Date());
		} else {
			builder.appendAND();
			builder.appendYDate("SHIP_BY_DATE", "=", YDate.HIGH_DATE);
		}
		if(!YFCObject.isVoid(oLocnInv.getSegment_Type())){
			builder.appendAND();
			builder.appendString("SEGMENT_TYPE", "=", oLocnInv.getSegment_Type());
		}else{
			builder.appendAND();
			builder.appendString("SEGMENT_TYPE", "=", " ");
		}
		if(!YFCObject.isVoid(oLocnInv.getSegment())) {
			builder.appendAND();
			builder.appendString("SEGMENT", "=", oLocnInv.getSegment());
		}else{
			builder.appendAND();
			builder.appendString("SEGMENT", "=", " ");
		}
		if (cat.isDebugEnabled()) {
			cat.debug(" getWhereClauseForLocnInv retVal : "+ builder.getReadableWhereClause());
		}
		return builder;
	}

	/**
	 * The first call (count 0) writes the record as built. On YFC0001 the record is marked as not
	 * new and retried. Each retry re-reads the row by the where clause and adds this record's
	 * quantity to it. The exception is rethrown once the count is above 10, which allows up to 12
	 * attempts.
	 */
	private void updateLocnInv(YFS_Location_Inventory oLocnInv,PLTQueryBuilder sWhereClause, int iRecursiveCount)
	{
		try
		{
			if (iRecursiveCount == 0) {
				WMSExecutionLockManger.getInstance(context).update(oLocnInv, true);
			}
			else {
				YFS_Location_Inventory oLocnInvTemp = YFS_Location_InventoryDBHome.getInstance().selectWithWhere(context, sWhereClause, true, true);
				if (!YFCObject.isVoid(oLocnInvTemp)) {
					oLocnInvTemp.setQuantity(oLocnInvTemp.getQuantity()+oLocnInv.getQuantity());
					oLocnInv.copyFrom(oLocnInvTemp);
				}
				WMSExecutionLockManger.getInstance(context).update(oLocnInv, true);
			}
		}
		catch (YFCDBException ex)
		{
			if (iRecursiveCount > 10) {
				throw ex;
			}
			{
				String errorCode = ex.getLastErrorCode();
				if (YFCCommon.equals(errorCode, "YFC0001")) { // on YFC0001 retry as an update of an existing record
					oLocnInv.setNewRecord(false); 
					iRecursiveCount++; 
					updateLocnInv(oLocnInv, sWhereClause, iRecursiveCount);
				}
				else
					throw ex;
			}
		}
	}

	/**
	 * Only the inventory status is translated to the target status. Every other attribute is
	 * copied unchanged.
	 */
	private void copy(WMSItemInventory from, WMSItemInventory to){
		to.setCountry_Of_Origin(from.getCountry_Of_Origin());
		to.setFifo_No(from.getFifo_No());
		to.setInventory_Item_Key(from.getInventory_Item_Key());
		to.setInventory_Status(getTargetInventoryStatus(from.getInventory_Status()));
		to.setInventory_Tag_Key(from.getInventory_Tag_Key());
		to.setQuantity(from.getQuantity());
		to.setReceipt_Header_Key(from.getReceipt_Header_Key());
		to.setSegment(from.getSegment());
		to.setSegment_Type(from.getSegment_Type());
		to.setShip_By_Date(from.getShip_By_Date());
	}

	/**
	 * Status is compared after translation by getTargetInventoryStatus, the same value copy
	 * writes. A row created here is therefore found by the same query.
	 */
	PLTQueryBuilder getPLTQB(WMSItemInventory from){
		PLTQueryBuilder builder = new  PLTQueryBuilder(false);
		builder.appendString("INVENTORY_ITEM_KEY", "=", from.getInventory_Item_Key());
		if(!YFCObject.isVoid(from.getInventory_Tag_Key())){
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", from.getInventory_Tag_Key());
		}
		if (!YFCObject.isVoid(getTargetInventoryStatus(from.getInventory_Status()))) {
			builder.appendAND();
			builder.appendString("INVENTORY_STATUS", "=", getTargetInventoryStatus(from.getInventory_Status()));
		}
		else {
			builder.appendAND();
			builder.appendString("INVENTORY_STATUS", "=", " ");
		}
		if(!YFCObject.isVoid(from.getSegment_Type())){
			builder.appendAND();
			builder.appendString("SEGMENT_TYPE", "=", from.getSegment_Type());
		}else{
			builder.appendAND();
			builder.appendString("SEGMENT_TYPE", "=", " ");
		}
		if(!YFCObject.isVoid(from.getSegment())){
			builder.appendAND();
			builder.appendString("SEGMENT", "=", from.getSegment());
		}else{
			builder.appendAND();
			builder.appendString("SEGMENT", "=", " ");
		}
		if(!YFCObject.isVoid(from.getShip_By_Date())){
			builder.appendAND();
			builder.appendYDate("SHIP_BY_DATE", "=", from.getShip_By_Date());
		}else{
			builder.appendAND();
			builder.appendYDate("SHIP_BY_DATE", "=", YDate.getHighDate());
		}
		if(!YFCObject.isVoid(from.getInventory_Tag_Key())){
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", from.getInventory_Tag_Key());
		}else{
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", " ");
		}
		return builder;
	}
	/**
	 * Deletes the LPN location row keyed by this LPN as outermost, when one exists.
	 */
	private void cleanupLPNLocation(YFS_LPN_Hdr oLPN){
		PLTQueryBuilder builder = getPLTQBForLPNLocation(oLPN);
		YFS_LPN_Location oLPNLoc = YFS_LPN_LocationDBHome.getInstance().selectWithWhere(context,builder);
		if(oLPNLoc != null){
			oLPNLoc.delete();
		}
	}


	PLTQueryBuilder getPLTQBForLPNLocation(YFS_LPN_Hdr oLPN){
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("OUTER_MOST_LPN_NO", "=", oLPN.getLPN_No());
		return builder;
	}

	/**
	 * Stamps the outermost LPN number on every detail and child header, recursively. Status is
	 * translated only when operation is 1.
	 */
	private void propogateRelevantChanges(short operation, YFS_LPN_Hdr oLPN) {
		cat.debug("propogating Relevant Changes ");
		List children = oLPN.getChildLPNList(); 
		List skus = oLPN.getInventoryList();
		Map removeLPNMap = new HashMap();
		for(Iterator i = skus.iterator();i.hasNext();) {
			YFS_LPN_Dtl oLPNDtl  = (YFS_LPN_Dtl)i.next();
			oLPNDtl.setOuter_Most_LPN_No(oLPN.getOuter_Most_LPN_No());
			String origQs = oLPNDtl.getInventory_Status();
			String newQs = origQs;
			if (operation == 1) {
				newQs = getTargetInventoryStatus(origQs);
			}
			cat.debug("OrigQS:"+origQs );
			cat.debug("newQs:"+newQs );
			if (!YFCObject.equals(origQs, newQs)) {
				List serialList = WMSInventoryBridge.getSerialListForLPNDtl(context, oLPNDtl);
				YFS_LPN_Dtl oldLPNDtl =  (YFS_LPN_Dtl) oLPNDtl.clone();
				for (Iterator iter = serialList.iterator(); iter.hasNext();) {
					YFS_Global_Serial_Num serial = (YFS_Global_Serial_Num) iter.next();
					serial.setInventory_Status(newQs);
					serial.update();
				}
				// When another detail of this LPN already holds the new status with the same keys,
				// quantity is merged into it. Supply and audits are then skipped for this detail.
				if(!existingLPNDetailRecordUpdated(skus, oLPNDtl, newQs, removeLPNMap)){
					Map refs = new HashMap();

					oLPNDtl.setInventory_Status(newQs);
					oLPNDtl.update();

					refs.put("FromSupplyType", getSupplyType(origQs));
					refs.put("SupplyType", getSupplyType(newQs));
					adjustInventorySupply(refs, oLPNDtl);
					// Zero-quantity details record no status transition.
					if (oldLPNDtl.getQuantity() > 0) {
						recordAuditsForInventoryTransition(operation,
								oLPNDtl,
								null,
								origQs,
								newQs,
								oldLPNDtl.getQuantity(),
								getAuditRefs(oldLPNDtl)); 
					}
					WMSInventoryAuditMgr.getInstance().audit(operation,oLPN,this,oLPNDtl.getQuantity(), getAuditRefs(oLPNDtl));
					for (Iterator iter = serialList.iterator(); iter.hasNext();) {
						YFS_Global_Serial_Num serial = (YFS_Global_Serial_Num) iter.next();
						serial.setInventory_Status(newQs);
						serial.update();
					}
				}
			}
			// A detail merged away is removed from the list being iterated, so later matches in
			// this loop cannot pick it.
			for (Iterator o= removeLPNMap.keySet().iterator(); o.hasNext();) {
				YFS_LPN_Dtl remLPNDtl = (YFS_LPN_Dtl) removeLPNMap.get((String)o.next());
				if(YFCObject.equals(remLPNDtl.getLPN_Dtl_Key(), oLPNDtl.getLPN_Dtl_Key())){
					i.remove();
				}
			}
		}
		for(Iterator j = children.iterator();j.hasNext();) {
			YFS_LPN_Hdr oLPNHdr  = (YFS_LPN_Hdr)j.next();
			oLPNHdr.setOuter_Most_LPN_No(oLPN.getOuter_Most_LPN_No()); 
			// Child headers are audited only when stamping the outermost number changed them.
			if (oLPNHdr.hasChanged()) {
				WMSInventoryAuditMgr.getInstance().audit(operation,oLPNHdr,this,0.0, getAuditRefs());
			}
			propogateRelevantChanges(operation, oLPNHdr);
		}
	}

	/**
	 * The first matching sibling wins. The current detail is deleted and recorded by its detail
	 * key so the caller can drop it from the list.
	 */
	private boolean existingLPNDetailRecordUpdated(List skus,
			YFS_LPN_Dtl oCurrentLPNDtl, String newQs, Map removeLPNMap) {

		for (Iterator i = skus.iterator(); i.hasNext();) {
			YFS_LPN_Dtl  oLPNDtl  = (YFS_LPN_Dtl)i.next();
			if(!YFCObject.equals(oLPNDtl.getLPN_Dtl_Key(), oCurrentLPNDtl.getLPN_Dtl_Key()) 
					&& isLPNDtlRecordWithNewStatusPresent(oLPNDtl, oCurrentLPNDtl, newQs)){
				oLPNDtl.setQuantity(oLPNDtl.getQuantity()+oCurrentLPNDtl.getQuantity());
				oCurrentLPNDtl.delete();
				removeLPNMap.put(oCurrentLPNDtl.getLPN_Dtl_Key(), oCurrentLPNDtl);
				return true;
			}
		}
		return false;
	}

	/**
	 * The candidate's status is compared with the new status, not the current one. FIFO number,
	 * country of origin and receipt key are not compared.
	 */
	private boolean isLPNDtlRecordWithNewStatusPresent(
			YFS_LPN_Dtl oLPNDtl, YFS_LPN_Dtl oCurrentLPNDtl, String newQs) {
		boolean isSame=true;
		isSame = YFCObject.equals(oLPNDtl.getLPN_No(), oCurrentLPNDtl.getLPN_No());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getInventory_Item_Key(), oCurrentLPNDtl.getInventory_Item_Key());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getInventory_Tag_Key(), oCurrentLPNDtl.getInventory_Tag_Key());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getInventory_Status(), newQs);
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getSegment(), oCurrentLPNDtl.getSegment());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getSegment_Type(), oCurrentLPNDtl.getSegment_Type());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getShip_By_Date(), oCurrentLPNDtl.getShip_By_Date());
		return isSame;
	}


	/**
	 * Item Root compare just on the basis of ID, UOM and ProductClass.
	 */
	private boolean isSameItem(YFCElement e1, YFCElement e2) {
		if(!YFCObject.equals(e1.getAttribute("ItemID"), e2.getAttribute("ItemID")))
			return false;
		else if(!YFCObject.equals(e1.getAttribute("UnitOfMeasure"), e2.getAttribute("UnitOfMeasure")))
			return false;
		else if(!YFCObject.equals(e1.getAttribute("ProductClass"), e2.getAttribute("ProductClass")))
			return false;
		else
			return true;
	}
	/**
	 * Deep copy: attributes, then each child recreated under the same node name, recursively.
	 */
	private void copy(YFCElement from, YFCElement to){
		to.setAttributes(from.getAttributes());
		for(Iterator i = from.getChildren(); i.hasNext();){
			YFCElement fromChild = (YFCElement)i.next();
			YFCElement toChild = to.createChild(fromChild.getNodeName());
			copy(fromChild, toChild);
		}
	}
	/**
	 * The old inventory is adjusted out before the ownership transfer, and the new inventory is
	 * adjusted in after it.
	 */
	public void changeInventoryAttributesForTransferOwnership(YFSContext oEnv, YFCElement eItemInv, YFCElement eNewItemInv){

		adjust(eItemInv, null);

		String invSts=eItemInv.getAttribute("InventoryStatus");
		// The new element takes the old status only when the old one has one. Otherwise it keeps
		// its own status and supply type.
		if(!YFCObject.isVoid(invSts)) {
			String supplyType=this.getSupplyType(invSts);
			eItemInv.setAttribute("SupplyType", supplyType);

			eNewItemInv.setAttribute("InventoryStatus", invSts);
			eNewItemInv.setAttribute("SupplyType", supplyType);
		}
		
		if(getLpnHdr()!=null){
			getLpnHdr().setOrganization_Code("");
		}

		cat.debug("From eItemInv :"+eItemInv);
		cat.debug("To eNewItemInv:"+eNewItemInv);

		YFCDocument oInvUpdateDoc = getDocumentForSupplyUpdate(oEnv,eItemInv,eNewItemInv);
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate();
		oInvUpd.transferInventoryOwnership (oEnv,oInvUpdateDoc);

		adjust(eNewItemInv, null);
	}	
}
