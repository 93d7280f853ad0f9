package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSInventoryUpdateImpl implements WMSInventoryUpdate, WMSInventoryOperations{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryUpdateImpl.class);
	private YFSContext _oEnv = null;
	YFCElement _inpElement = null;
	private WMSInventoryTarget _oSource = null;
	private YFS_Ship_Node _oNode = null;
	/**
	 * When false, serial entries take no attributes or tag from the global serial record; only the
	 * input values are used.
	 */
	private boolean _bMassageSerialDetails = true;
	/**
	 * Turns one serial into a single-unit inventory entry: +1 when creating, -1 when removing. It
	 * then merges that entry into oSerialInvMap by attribute key. If no global serial record is
	 * found, the map is left unchanged.
	 */
	private void setInventoryAttrsForSerial(YFSContext oEnv, YFCElement eSerialElem, YFCElement eItemInv,
			Map oSerialInvMap, boolean bCreate) {
		YFCDocument invListDoc = YFCDocument.createDocument("InventoryList");
		YFCElement invListElem = invListDoc.getDocumentElement();
		YFS_Global_Serial_Num serial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(_oEnv,eSerialElem);
		if (serial != null) {
			cat.debug("Serial Operation: " + bCreate);
			cat.debug("Serial Record Found. Is Serial At Node: " + serial.getAt_Node());
			YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
			YFCElement copyInvElem = invListElem.createChild("Inventory");
			copyInvElem.setAttributes(eItemInv.getAttributes());
			YFCElement copyItemElem = copyInvElem.createChild("InventoryItem");
			copyItemElem.setAttributes(invItemElem.getAttributes());
			YFCElement rcptElem = eItemInv.getChildElement("Receipt");
			if (rcptElem != null) {
				String rcptNo = rcptElem.getAttribute("ReceiptNo");
				if (!YFCObject.isVoid(rcptNo)) {
					YFCElement copyRcptElem = copyInvElem.createChild("Receipt");
					copyRcptElem.setAttributes(rcptElem.getAttributes());
				}
			}
			YFCElement copySerialListElem = copyInvElem.createChild("SerialList");
			YFCElement copySerialElem = (YFCElement) copySerialListElem.importNode(eSerialElem);
			copySerialListElem.appendChild(copySerialElem);
			if (bCreate) {
				copyInvElem.setAttribute("Quantity", 1L);
			} else {
				copyInvElem.setAttribute("Quantity",-1L);
			}
			YFCElement invTagDetail = eItemInv.getChildElement("TagDetail");

			// Tag detail on the item inventory wins only when it has attributes and the serial
			// carries no TagDetail of its own. Otherwise the tag is looked up from the serial's
			// tag number.
			if(invTagDetail!=null && invTagDetail.getAttributes(true) !=null && invTagDetail.getAttributes(true).size()!=0 &&
				YFCObject.isVoid(eSerialElem.getChildElement("TagDetail"))){
				copyInvElem.importNode(invTagDetail);
			}
			else if (!YFCObject.isVoid(serial.getTag_Number())
					&& !YFCObject.equals(eItemInv.getAttribute("TagTrackedInInventory"), "N")
					&& massageSerialDetails()) {
				YFS_Inventory_Tag oTag = INVFactory.getInstance().
					getInventoryUpdate(oEnv,eSerialElem.getAttribute("OrganizationCode",getInventoryOrganizationCode())).
					getTagRecordFromTagNo(_oEnv, serial.getTag_Number(),serial.getInventory_Item_Key());
				// A serial that names a tag with no matching tag record stops the whole operation
				// with WMS00070.
				if (YFCObject.isVoid(oTag)) {
					YFCException e = new YFCException("WMS00070");
					e.setAttribute("TagNumber",serial.getTag_Number());
					e.setAttribute("InventoryTagKey",copyInvElem.getAttribute("InventoryItemKey"));
					throw e;
				}
				YFCElement tagTempElem = YFCDocument.createDocument(
						"TagDetail").getDocumentElement();
				YFCElement tagDetailElem = oTag.getXML(invListDoc,
						tagTempElem, "TagDetail");
				YFCElement copyTagElem = copyInvElem .createChild("TagDetail");
				copyTagElem.setAttributes(tagDetailElem.getAttributes());
				WMSItemUtils.setExtnTagAttributes(tagDetailElem, copyTagElem);
				WMSHouseKeepingUtils.removeUnwantedAttributes(copyTagElem);
				copyInvElem.setAttribute("TagNumber", oTag.getTag_Number());
				copyInvElem.setAttribute("InventoryTagKey", oTag.getInventory_Tag_Key());
			}

			cat.debug("adjustLocationInventory is being called from receiving --- "+!massageSerialDetails());
			if (massageSerialDetails()) {
				// Only removals take the origin, FIFO and receipt from the serial record
				if (!bCreate) {
					if(YFCObject.isVoid(copyInvElem.getAttribute("CountryOfOrigin")))
					copyInvElem.setAttribute("CountryOfOrigin", serial
							.getCountry_Of_Origin());
					if (YFCObject.isVoid(copyInvElem.getAttribute("FifoNo"))
							&& serial.getFifo_No() > 0L)
						copyInvElem.setAttribute("FifoNo", serial.getFifo_No());
					if (YFCObject.isVoid(copyInvElem.getAttribute("ReceiptHeaderKey")))
						copyInvElem.setAttribute("ReceiptHeaderKey", serial.getReceipt_Header_Key());
				}
				if(YFCObject.isVoid(copyInvElem.getAttribute("InventoryStatus")))
					copyInvElem.setAttribute("InventoryStatus", serial.getInventory_Status());
				if (YFCObject.isVoid(copyInvElem.getAttribute("Segment")))
					copyInvElem.setAttribute("Segment", serial.getSegment());
				if (YFCObject.isVoid(copyInvElem.getAttribute("SegmentType")))
					copyInvElem.setAttribute("SegmentType", serial.getSegment_Type());
				// Unlike the fields above, ShipByDate is always overwritten from the serial when
				// the serial has one, even if the input already set it.
				if (!YFCObject.isVoid(serial.getShip_By_Date()))
					copyInvElem.setDateAttribute("ShipByDate", serial.getShip_By_Date());
			}

			// The key must be built only after the serial attributes above are filled in, because
			// they are part of it; building it earlier would merge serials that differ in status,
			// segment or origin.
			String sKey = makeInvAtrrsKey(copyInvElem);
			if (!oSerialInvMap.containsKey(sKey)) {
				oSerialInvMap.put(sKey, copyInvElem);
				cat.debug("Not in map...Adding..." + copyInvElem);
			} else {
				YFCElement invElem = (YFCElement) oSerialInvMap.get(sKey);
				// Merging keeps the sign of the operation. For example, a removal entry at -2
				// becomes -3 with the new serial added, and a create entry at 2 becomes 3.
				double dQty = Math.abs(invElem.getDoubleAttribute("Quantity"));
				YFCElement serialListElem = invElem.getChildElement("SerialList");
				YFCElement serialDtlElem = serialListElem.createChild("SerialDetail");
				serialDtlElem.setAttributes(eSerialElem.getAttributes());
				if( bCreate )
					invElem.setAttribute("Quantity",1 * (dQty + 1));
				else 
					invElem.setAttribute("Quantity",-1 * (dQty + 1));
				cat.debug("Already in map...Adding. qty.." + invElem);
			}
		} else {
			cat.debug("Serial Record Not Found.");
		}
	}

	/**
	 * Builds a pipe-joined grouping key from the inventory attributes and ends it with the
	 * direction. Quantity 1 gives "...|Create|", while -1, and also 0, give "...|Delete|". Serials
	 * with equal keys share one inventory element.
	 */
	private String makeInvAtrrsKey(YFCElement e) {
		StringBuffer s = new StringBuffer();
		s.append(e.getAttribute("InventoryItemKey")).append("|");
		s.append(e.getAttribute("TagNumber")).append("|");
		s.append(e.getAttribute("CountryOfOrigin")).append("|");
		s.append(e.getAttribute("FifoNo")).append("|");
		s.append(e.getAttribute("InventoryStatus")).append("|");
		s.append(e.getAttribute("ReceiptHeaderKey")).append("|");
		s.append(e.getAttribute("SegmentType")).append("|");
		s.append(e.getAttribute("Segment")).append("|");
		s.append(e.getAttribute("ShipByDate")).append("|");
		if( e.getDoubleAttribute("Quantity") > 0 )
			s.append("Create").append("|");
		else 
			s.append("Delete").append("|");
		cat.debug("Key.." + s.toString());
		return s.toString();
	}

	/**
	 * Returns true only when the item both requires tag capture and is always tag controlled, and
	 * after cleaning there is no tag key, no tag number and no TagDetail. This covers TagDetail on
	 * the inventory element itself and on its first serial detail.
	 */
	private boolean shouldTagBeDerived(YFCElement eItemInv)
	{
		YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");
		String itemid = inventoryItem.getAttribute("ItemID");
		String uom = inventoryItem.getAttribute("UnitOfMeasure");
		String org = inventoryItem.getAttribute("EnterpriseCode");

		YFS_Item oItem = getItem(getNode(),org,itemid,uom);
		boolean isTagCaptureRequired = oItem.isTagCaptureRequired(7, _oNode,null);
		if(isTagCaptureRequired && oItem.isItemAlwaysTagControlled())
		{
			cleanTagElement(eItemInv);
			String sInventoryTagKey = eItemInv.getAttribute("InventoryTagKey");
			String sTagNumber = eItemInv.getAttribute("TagNumber");
			YFCElement tagDtlElem = eItemInv.getChildElement("TagDetail");

			if(isTagCaptureRequired && YFCObject.isVoid(sInventoryTagKey) && YFCObject.isVoid(sTagNumber) && YFCObject.isNull(tagDtlElem))
			{
				if(!YFCObject.isVoid(eItemInv.getChildElement("SerialList")))
				{
					YFCElement serialDetailElement = eItemInv.getChildElement("SerialList").getChildElement("SerialDetail");
					if(!YFCObject.isVoid(serialDetailElement))
					{
						tagDtlElem = serialDetailElement.getChildElement("TagDetail");
					}
				}
				if (YFCObject.isNull(tagDtlElem)) {
					cat.debug("TagBeDerived : true");
					return true;
				}
			}
			cat.debug("TagBeDerived : false");
			return false;			
		}
		cat.debug("TagBeDerived : false");
		return false;
	}

	/*
	 *  Copies the tag of the source LPN or location onto the inventory element
	 *  when all of its matching inventory carries the same tag.
	 */
	private void deriveTagInformation(YFCElement eItemInv,boolean lpn) 
	{
		if ( !shouldTagBeDerived(eItemInv)) 
		{
			return;
		}
		YFS_Inventory_Tag oTag = null;
		if(lpn)
		{
			YFS_LPN_Hdr sourceLPN = _oSource.getLpnHdr();
			String sInventoryItemKey = eItemInv.getAttribute("InventoryItemKey");
			List dtlList = sourceLPN.getInventoryList(sInventoryItemKey);
			cat.debug("LPN dtlList : "+dtlList.size());
			// An empty list yields no tag. A tag is copied only when every detail for this item
			// key has the same tag key.
			if(dtlList.size() >0 && (dtlList.size() == 1 || areDetailsHavingSameTag(dtlList)))
			{
				cat.debug("getting LPN tag : ");
				YFS_LPN_Dtl oDtl = (YFS_LPN_Dtl)dtlList.get(0);
				oTag = oDtl.getInventory_Tag();
			}
		}
		else
		{
			YFS_Location oLoc = getLocation(_oEnv,getNode(),_oSource.getLocationId());
			List invList = oLoc.getLocation_InventoryList();
			cat.debug("INV dtlList : "+invList.size());
			// This branch compares every inventory record at the source location, not only those
			// for this item.
			if(invList.size() >0 && (invList.size() == 1 || isInvHavingSameTag(invList)))
			{
				cat.debug("getting INv tag : ");
				YFS_Location_Inventory oDtl = (YFS_Location_Inventory)invList.get(0);
				oTag = oDtl.getInventory_Tag();
			}			
		}
		// When no single tag is found, the element is left unchanged.
		if(oTag != null)
		{
			cat.debug("Tag found : "+oTag.getInventory_Tag_Key());
			YFCDocument tagTempDoc = YFCDocument.createDocument("TagDetail");
			YFCElement tempTagElem = tagTempDoc.getDocumentElement();
			YFCElement tagDetailElem = oTag.getXML(tagTempDoc,tempTagElem, "TagDetail");
			YFCElement copyTagElem = eItemInv.createChild("TagDetail");
			copyTagElem.setAttributes(tagDetailElem.getAttributes());
			WMSItemUtils.setExtnTagAttributes(tagDetailElem, copyTagElem);
			WMSHouseKeepingUtils.removeUnwantedAttributes(copyTagElem);
			eItemInv.setAttribute("TagNumber", oTag.getTag_Number());
			eItemInv.setAttribute("InventoryTagKey", oTag.getInventory_Tag_Key());
			cat.debug("Tag found : "+eItemInv);
		}
	}

	/**
	 * Lists of zero or one detail count as matching. All-null tag keys also count as the same tag.
	 */
	private boolean areDetailsHavingSameTag(List oList)
	{
		if(oList.size() > 1)
		{
			YFS_LPN_Dtl oDtl = (YFS_LPN_Dtl)oList.get(0);
			String tagKey = oDtl.getInventory_Tag_Key();
			for(int i=1;i<oList.size();i++)
			{
				YFS_LPN_Dtl oOtherDtl = (YFS_LPN_Dtl)oList.get(i);
				if(!YFCObject.equals(oOtherDtl.getInventory_Tag_Key(),tagKey))
				{
					return false;
				}
			}
		}
		return true;
	}

	private boolean isInvHavingSameTag(List oList)
	{
		if(oList.size() > 1)
		{
			YFS_Location_Inventory oDtl = (YFS_Location_Inventory)oList.get(0);
			String tagKey = oDtl.getInventory_Tag_Key();
			for(int i=1;i<oList.size();i++)
			{
				YFS_Location_Inventory oOtherDtl = (YFS_Location_Inventory)oList.get(i);
				if(!YFCObject.equals(oOtherDtl.getInventory_Tag_Key(),tagKey))
				{
					return false;
				}
			}
		}
		return true;
	}

	private void raiseDeleteLPNOnSuccessEvent(YFSContext oEnv, YFS_LPN_Hdr oLPN,String sNode) {
		WMSEventBridge.raiseEntityEvent(oEnv, oLPN, "DELETE_LPN", "ON_SUCCESS",
				getNode());
		WMSTransactionCache cache=WMSFactory.getInstance().getCache(oEnv);
		// Both the cached LPN header and its lock entry are cleared by LPN number, so later reads
		// in this transaction do not see the deleted LPN.
		cache.clear(YFS_LPN_Hdr.getTableCode(), oLPN.getLPN_No());
		cache.clear(YFS_LPN_Hdr.getTableCode()+"LOCK", oLPN.getLPN_No());
		autoCompleteOrCancelLPNTasks(oEnv,oLPN,sNode);
	}

	/**
	 * Does nothing unless auto-complete is on. In-progress tasks are completed only when that is
	 * also enabled; every other uncompleted task for the LPN is cancelled.
	 */
	private void autoCompleteOrCancelLPNTasks(YFSContext oEnv, YFS_LPN_Hdr oLPN, String sNode) {
		if (!getAutoCompleteTasks()) {
			cat.debug("Auto complete tasks is turned off...returning....");
			return;
		}
		List lpnTaskList = YFS_TaskCustomDBHome.getInstance().
			getUncompletedTasksForLPN(oEnv, oLPN.getLPN_No(),sNode);
		Set processedTaskIdSet = new HashSet();
		if (cat.isDebugEnabled()){
			cat.debug("uncompleted task list size:" + lpnTaskList.size());
		}

		Iterator i = lpnTaskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
		
			if (processedTaskIdSet.contains(oTask.getTask_Id())){
				cat.debug("Ignoring dependent task :"+oTask.getTask_Id());
				continue;
			}
			if (cat.isDebugEnabled()){
				cat.debug("Task Id: " + oTask.getTask_Id() + " Task Status: " + oTask.getTask_Status());
			}
			// The task is recorded before its status is checked, so an in-progress task that is
			// left alone still causes its dependents to be skipped. Dependents that come before
			// their parent in the list are not skipped.
			populateProcessedTaskSet(oTask,processedTaskIdSet);
			
			if (oTask.isTaskInInProgressStatus()) {
				if(getCompleteInprogressTasks()){
					oTask.registerTaskCompletion();
				} else{
					cat.debug("Complete inprogress tasks is turned off...do nothing....");
					continue;
				}
			} else {
				// Tells the cancellation not to validate the source LPN.
				oTask.setAttribute("ValidateSourceLPN", "N");
				oTask.cancelTask();
			}

		}
	}

	private void populateProcessedTaskSet(YFS_Task oTask, Set processedTaskIdSet) {
		processedTaskIdSet.add(oTask.getTask_Id());
		List dependentTaskList = oTask.getDependendentTaskList();
		Iterator iter = dependentTaskList.iterator();
		while (iter.hasNext()){
			YFS_Task depTask = (YFS_Task)iter.next();
			processedTaskIdSet.add(depTask.getTask_Id());
		}
	}

	public boolean massageSerialDetails() {
		return _bMassageSerialDetails;
	}
	public void setMassageSerialDetails(boolean massageSerialDetails) {
		_bMassageSerialDetails = massageSerialDetails;
	}

	private void validateTransferInputDocument(YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		// The root element must be TransferOwnership, otherwise WMS00024 reports the expected and
		// actual names.
		if (!YFCObject.equals(inElem.getTagName(),"TransferOwnership")) {
			YFCException ex = new YFCException("WMS00024");
			ex.setAttribute("Expected", "TransferOwnership");
			ex.setAttribute("Actual", inElem.getTagName());
			throw ex;
		}
	}
	private void setAuditAttributes(YFCElement srcElem){
		YFCElement auditElem = getAuditElement();
		String adjustType = auditElem.getAttribute("AdjustmentType");
		// An adjustment type given by the caller is kept; the ownership-transfer type is only a
		// default.
		if (YFCObject.isVoid(adjustType)){
			auditElem.setAttribute("AdjustmentType", "TRNSFROWNERSHIP");
		}
	}

	@Override
	public void transferLocationInventoryOwnership(YFSContext oEnv, YFCDocument inXMLDoc) {
		cat.beginTimer("transferInvOwnership");
		if (YFCLogManager.verboseEnabled){
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
		}
		try {
			validateTransferInputDocument(inXMLDoc);
			init(oEnv,inXMLDoc);
			YFCElement srcElement = getSourceElement();
			WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, srcElement, false);
			YFCElement eFromInv = srcElement.getChildElement("FromInventory");
			YFCElement eToInv = srcElement.getChildElement("ToInventory");
			// FromInventory may be omitted only when a CaseId or PalletId identifies the source.
			if (eFromInv == null && YFCObject.isVoid(srcElement.getAttribute("CaseId")) && 
					YFCObject.isVoid(srcElement.getAttribute("PalletId"))){
				YFCException e = new YFCException("WMS00018");
				e.setAttribute("Element", "FromInventory");
				throw e;
			}
			if (eToInv == null){
				YFCException e = new YFCException("WMS00018");
				e.setAttribute("Element", "ToInventory");
				throw e;
			}
			setAuditAttributes(srcElement);
			// This local variable is the one used for the rest of the transfer; the _oSource field
			// is not assigned here.
			WMSInventoryTarget _oSource = getSourceObject(_oEnv,srcElement);
			cat.debug("Input Element After setting audit :" + _inpElement);
			_oSource.getAdjustmentReason((String)_oSource.getAuditRefs().get("ReasonCode"), 
					(String)_oSource.getAuditRefs().get("EnterpriseCode"));
			YFS_LPN_Hdr oLPN;
			boolean bProcessLPN=false;
			if (!YFCObject.isVoid(srcElement.getAttribute("CaseId")) || !YFCObject.isVoid(
					srcElement.getAttribute("PalletId"))){
				bProcessLPN=true;
				oLPN = _oSource.getLpnHdr();
				// Only the outermost LPN may be transferred; an inner case or pallet fails with
				// WMS83_003, naming the outer LPN.
				if (!YFCObject.equals(oLPN.getLPN_No(), oLPN.getOuter_Most_LPN_No())){
					YFCException ex = new YFCException("WMS83_003");
					ex.setAttribute("Eligible LPN", oLPN.getOuter_Most_LPN_No());
					ex.setAttribute("Input LPN",oLPN.getLPN_No());
					throw ex;
				}
				boolean bTransferFullLPN = false;
				double dQuantityPassedInInput = 0.0;
				// A null quantity means the whole LPN is transferred.
				Double quantityPassedInInput = getQuantityPassedInInput(eFromInv);
				if (quantityPassedInInput == null){
					bTransferFullLPN = true;
				}
				else {
					dQuantityPassedInInput = quantityPassedInInput.doubleValue();
				}
				double dTotalQuantityInLPN=0.0;
				// The from-inventory element is dropped once its quantity has been read, so
				// handleLPNs always receives null for it.
				eFromInv = null;
				List dtlList = oLPN.getInventoryList();
				List oChildLPNList = oLPN.getChildLPNList();
				// An LPN with no inventory and no child LPNs only has its organization changed,
				// recursively, and audited.
				if (dtlList.size() <= 0 && oChildLPNList.size() <= 0){
					oLPN.setOrganization_Code(getToOrganizationCode(eToInv));
					oLPN.updateRecursive();
					WMSInventoryAuditMgr.getInstance().audit((short) 0,
							oLPN,_oSource,_oSource.getAuditRefs());
				}
				else {
					handleLPNs(oEnv, _oSource, getSourceElement(), eFromInv, eToInv,
							oLPN, dQuantityPassedInInput, dTotalQuantityInLPN, bTransferFullLPN);
				}
			}
			if (!bProcessLPN){
				callChangeInventoryForTransferOwnership(oEnv,eFromInv,eToInv,_oSource);
			}
		}
		finally {
			cat.debug("Finally : Clearing cache by invoking db updates");
			// Runs even when the transfer throws, so inventory updates already cached are written
			// to the database either way.
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
			cat.endTimer("transferInvOwnership");
		}
	}
	/**
	 * A SerialList takes precedence over Quantity. For example, three SerialDetail elements give
	 * 3.0 even if Quantity is 5. Returns null when there is no from-inventory or neither value is
	 * given.
	 */
	private Double getQuantityPassedInInput(YFCElement eFromInv) {
		Double dPassedQuantityInInput = null;
		if (eFromInv != null){
			YFCElement passedSerialListElem = eFromInv.getChildElement("SerialList");
			if (passedSerialListElem != null){
				YFCNodeList passedSerialDtlList = passedSerialListElem.getElementsByTagName("SerialDetail");
				dPassedQuantityInInput = new Double(passedSerialDtlList.getLength());
			}
			else if (!YFCObject.isVoid(eFromInv.getAttribute("Quantity"))){
				dPassedQuantityInInput = new Double (eFromInv.getDoubleAttribute("Quantity"));
			}
		}
		return dPassedQuantityInInput;
	}
}
