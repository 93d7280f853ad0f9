package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.ysc.business.YSCOrganizationUtils;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds the inventory-ownership transfer and move documents for a move task, using the task's
 * fields and the caller's root element.
 */
public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);
	
    YFSContext _oEnv = null;
    YSCOrganizationUtils _orgUtil = null;

	
	
	/**
	 * True only when exactly one of the zone's dedicated enterprises, other than taskInvOrg, is a
	 * vendor org of taskInvOrg. Zero or several matches give false.
	 */
	private boolean isZoneDedicatedToVendorEnterprise(YFS_Zone oZone, String taskInvOrg)
	{
		List dedicatedEntrList = oZone.getZoneEnterpriseList();
		int cnt = 0;
		for(Iterator i = dedicatedEntrList.iterator(); i.hasNext();)
		{
			YFS_Zone_Enterprise o = (YFS_Zone_Enterprise)i.next();			
			String entrCode = o.getEnterprise_Code();
			// The task's own inventory org is skipped, so a zone dedicated to it is not counted.
			if(YFCObject.equals( taskInvOrg, entrCode))
				continue;
			if(YFS_Inventory_Org_Relationship.newInstance().isVendorOrg(_oEnv, taskInvOrg, entrCode))
			{
				if (cat.isDebugEnabled()) cat.debug("isZoneDedicatedToVendorEnterprise: true..adding count for :" + entrCode);
				cnt++;
			}
		}
		
		if ( cnt == 1)
			return true;
		
		return false;
	}
	
	/**
	 * Transfers inventory at the target location to another inventory org, chosen from the task or
	 * from dedications. On success it records the chosen org on root as TransferToEnterprise.
	 */
	private void changeOwnership(YFS_Task oTask,YFCElement root) {

		boolean doTransfer = false;
		// A requested transfer org that resolves to the task enterprise's inventory org needs no
		// transfer.
		if (   !YFCObject.isVoid(oTask.getInventory_Org_To_Transfer())
			 && areEnterprisesTheSame(oTask.getEnterprise_Key(), oTask.getInventory_Org_To_Transfer()))
		{
			if (cat.isDebugEnabled()) cat.debug("changeOwnership: not called..returning..");
			return;
		}	
		String targetLoc = oTask.getTarget_Location_Id();
		// Without a target location, the target LPN's current location is used instead.
		if (YFCObject.isVoid(targetLoc)) {
			YFS_LPN_Hdr oLPN = getTargetLPN(oTask);
			targetLoc = oLPN.getLPN_Location().getLocation_Id();
		}

		String sNode = oTask.getNode_Key();
		YFS_Location oTargetLocation = getLocation(targetLoc, sNode);
		YFS_Zone oZone = oTargetLocation.getZone();
		String transferToEnterprise = "";
		//	Check Zone allocation rules: use the zone's dedicated enterprises, else the location's SKU dedications
		if ( YFCObject.equals( oZone.getTransfer_Ownership_To_Inventory_Org(), "Y"))
		{
			if (cat.isDebugEnabled()) cat.debug("changeOwnership: Pick For :" + oTask.getInventory_Org_To_Transfer());
			if ( YFCObject.isVoid( oTask.getInventory_Org_To_Transfer()) )
			{	
				// Only orgs that consume the task enterprise's inventory can receive ownership
				// when the task names no transfer org.
				Set<String> oConsumingEnterprises = new HashSet<String>();
				List<YSCInventoryOrgRelationshipStruct> oTransferStructs = YFS_Inventory_Org_Relationship.newInstance().getInventoryOrganizationRelationships(_oEnv, oTask.getEnterprise_Key());
				Iterator<YSCInventoryOrgRelationshipStruct> itr = oTransferStructs.iterator();			
				while( itr.hasNext()){
					YSCInventoryOrgRelationshipStruct transferStruct = itr.next();
					oConsumingEnterprises.add(transferStruct.sConsumingInventoryOrg);							
				}

				// The zone's dedicated enterprises are checked first, in list order, and the first
				// consuming org wins. If the zone has dedications but none match,
				// transferToEnterprise stays empty and nothing is transferred.
				List dedEntrList = oZone.getZoneEnterpriseList();
				if ( dedEntrList.size() > 0)
				{
					for(Iterator<YFS_Zone_Enterprise> oItr = dedEntrList.iterator(); oItr.hasNext(); )
					{
						YFS_Zone_Enterprise o = oItr.next();
						if ( oConsumingEnterprises.contains(o.getEnterprise_Code()))
						{
							transferToEnterprise = o.getEnterprise_Code();
							doTransfer = true;							
							break;
						}			
					}
				}
				else
				{
					// Location SKU dedications are consulted only when the zone has no dedicated
					// enterprises.
					List sdList = oTargetLocation.getSKU_DedicationList();
					if ( sdList.size() > 0)
					{
						for(Iterator<YFS_SKU_Dedication> oItr = sdList.iterator(); oItr.hasNext(); )
						{
							YFS_SKU_Dedication skuded = oItr.next();
							if ( oConsumingEnterprises.contains(skuded.getEnterprise_Code()))
							{
								transferToEnterprise = skuded.getEnterprise_Code();
								doTransfer = true;							
								break;
							}			
						}
					}
					else
					{
						if ( cat.isDebugEnabled()) cat.debug("changeOwnership: no dedications or more than one dedication for zone..cannot transfer ownership..returning");
						// With no zone or location dedications there is no candidate, so ownership
						// stays unchanged.
						return;
					}						
				}
			}
			else
			{
				// An explicit transfer org is used as given when the zone transfers ownership to
				// inventory orgs.
				transferToEnterprise = oTask.getInventory_Org_To_Transfer();
				doTransfer =true;		
			}
		}
		else
		{
			if ( YFCObject.isVoid( oTask.getInventory_Org_To_Transfer()) )
			{	
				Set<String> oConsumingEnterprises = new HashSet<String>();
				List<YSCInventoryOrgRelationshipStruct> oTransferStructs = YFS_Inventory_Org_Relationship.newInstance().getInventoryOrganizationRelationships(_oEnv, oTask.getEnterprise_Key());
				Iterator<YSCInventoryOrgRelationshipStruct> itr = oTransferStructs.iterator();			
				while( itr.hasNext()){
					YSCInventoryOrgRelationshipStruct transferStruct = itr.next();
					oConsumingEnterprises.add(transferStruct.sConsumingInventoryOrg);							
				}

				List dedEntrList = oZone.getZoneEnterpriseList();
				if ( dedEntrList.size() > 0)
				{
					for(Iterator<YFS_Zone_Enterprise> oItr = dedEntrList.iterator(); oItr.hasNext(); )
					{
						YFS_Zone_Enterprise o = oItr.next();
						if ( oConsumingEnterprises.contains(o.getEnterprise_Code()))
						{
							transferToEnterprise = o.getEnterprise_Code();
							doTransfer = true;							
							break;
						}			
					}
				}
				else
				{
					List sdList = oTargetLocation.getSKU_DedicationList();
					if ( sdList.size() > 0)
					{
						for(Iterator<YFS_SKU_Dedication> oItr = sdList.iterator(); oItr.hasNext(); )
						{
							YFS_SKU_Dedication skuded = oItr.next();
							if ( oConsumingEnterprises.contains(skuded.getEnterprise_Code()))
							{
								transferToEnterprise = skuded.getEnterprise_Code();
								doTransfer = true;							
								break;
							}			
						}
					}
					else
					{
						if ( cat.isDebugEnabled()) cat.debug("changeOwnership: no dedications or more than one dedication for zone..cannot transfer ownership..returning");
						return;
					}						
				}								
			}
			else
			{
				transferToEnterprise = oTask.getInventory_Org_To_Transfer();			
				//	Check single dedication. Only if dedicated to the same enterprise, the transfer goes ahead
				List dedEntrList = oZone.getZoneEnterpriseList();
				String dedicatedToEnterprise = "";
				if ( dedEntrList.size() == 1)
				{
					YFS_Zone_Enterprise o = (YFS_Zone_Enterprise)dedEntrList.get(0);
					dedicatedToEnterprise = o.getEnterprise_Code();
				}
				else
				{
					List sdList = oTargetLocation.getSKU_DedicationList();
					if ( sdList.size() == 1)
					{
						YFS_SKU_Dedication skuded = (YFS_SKU_Dedication)sdList.get(0);					
						dedicatedToEnterprise = skuded.getEnterprise_Code();
					}
				}
				// The explicit transfer org must resolve to the same inventory org as that single
				// dedication, or the transfer is abandoned.
				if (!areEnterprisesTheSame(dedicatedToEnterprise , transferToEnterprise))
				{
					if ( cat.isDebugEnabled()) cat.debug("changeOwnership: pick for enterprise and dedcation is for different enterprises");
					return;
				}
				doTransfer =true;		
			}
		}
			
		if ( cat.isDebugEnabled()) cat.debug("changeOwnership: transfer to :" + transferToEnterprise);
		// A target that resolves to the task enterprise's own inventory org needs no transfer.
		if ( !YFCObject.isVoid(transferToEnterprise) && areEnterprisesTheSame(oTask.getEnterprise_Key(),transferToEnterprise))
		{
			if ( cat.isDebugEnabled()) cat.debug("changeOwnership: transfer : From and To Same");
			return;
		}
		if ( !YFCObject.isVoid(transferToEnterprise) && doTransfer)
		{
			WMSInventoryUpdateImpl oInvUpdateImpl = new WMSInventoryUpdateImpl();
			YFCDocument transferDoc = createInputForTransferApi(oTask,root, transferToEnterprise);
			if ( cat.isDebugEnabled()) cat.debug("changeOwnership i/p :" + transferDoc.getDocumentElement().toString());
			oInvUpdateImpl.transferLocationInventoryOwnership(_oEnv, transferDoc);
			// loadElement reads this attribute to set EnterpriseCode, so this must run before the
			// move document is built for the move to use the new owner.
			root.setAttribute("TransferToEnterprise", transferToEnterprise);
		}
		
	}
	
	/**
	 * Returns null when the organization is not found. Otherwise it lists the relationships where
	 * that org's inventory org is the consumable org.
	 */
	private List getOrgRelationList(String sConsumableOrg) {
		YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(getContext(), sConsumableOrg);
		List listInvOrgRelations = null;
		if(!YFCCommon.isVoid(oOrganization))
		{
		String sInvOrg = oOrganization.getInventory_Organization_Code();
		
		    PLTQueryBuilder builder = getPLTQBForInvOrgRelatnship(sInvOrg);
		    // Integer.MAX_VALUE leaves the result count unbounded.
		    listInvOrgRelations = YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		}
		return listInvOrgRelations;
	}
	
	PLTQueryBuilder getPLTQBForInvOrgRelatnship(String sInvOrg) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("CONSUMABLE_INVENTORY_ORG", "=", sInvOrg);
		return builder;
	}
	
	/**
	 * Two codes count as the same when equal, or when both map to the same inventory organization
	 * code. A void code maps to an empty code without a lookup.
	 */
	private boolean areEnterprisesTheSame(String enterpriseKey, String transferToEnterprise)
	{
		if ( YFCObject.equals(enterpriseKey,transferToEnterprise))
			return true;
		String invOrgForEnterprise = !YFCCommon.isVoid(enterpriseKey) ? _orgUtil.getInventoryOrganizationCode(_oEnv, enterpriseKey) : "";
		String invOrgForTransferToEnterprise = !YFCCommon.isVoid(transferToEnterprise) ?_orgUtil.getInventoryOrganizationCode(_oEnv, transferToEnterprise) : "";
		if (YFCObject.equals(invOrgForEnterprise,invOrgForTransferToEnterprise ))
			return true;
		return false;
	}
	private YFCDocument createInputForTransferApi(YFS_Task oTask,YFCElement root, String transferToEnterprise) {		
		YFCDocument inDoc = YFCDocument.createDocument("TransferOwnership");
		YFCElement element = inDoc.getDocumentElement();
		loadTransferElement(element, oTask, root,transferToEnterprise);		
		
		return inDoc;
	}

	private void loadTransferElement(YFCElement element, YFS_Task oTask,	YFCElement root, String transferToEnterprise) {
		element.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());
		element.setAttribute("Node", oTask.getNode_Key());
		YFCElement sourceElement = element.createChild("Source");
		loadTransferSourceElement(sourceElement, oTask, root);
		YFCElement fromInvElement = sourceElement.createChild("FromInventory");
		YFCElement toInvElement = sourceElement.createChild("ToInventory");
		loadInventoryElement(fromInvElement, oTask, root);
		fromInvElement.setAttribute("Quantity", oTask.getQuantity());
		toInvElement.setAttribute("TransferType", "Automatic");
		loadToInventoryElement(toInvElement, oTask, root, transferToEnterprise);
		YFCElement auditElement = element.createChild("Audit");
		loadAuditElement(auditElement, oTask);
	}

	private void loadTransferSourceElement(YFCElement sourceElement, YFS_Task oTask, YFCElement root) {
		// With an item, the inventory is addressed by the target location. Otherwise the LPN
		// attribute name comes from its type, so type "Case" gives "CaseId".
		if (!YFCObject.isVoid(oTask.getItem_Id())) {
			sourceElement.setAttribute("LocationId", oTask.getTarget_Location_Id());
		} else {
			sourceElement.setAttribute(oTask.getSource_LPN_Type() + "Id", oTask.getSource_LPN_No());
		}
	}

	/**
	 * Only the receiving inventory organization is set. Other inventory attributes come from
	 * FromInventory.
	 */
	private void loadToInventoryElement(YFCElement toInvElement, YFS_Task oTask, YFCElement root, String transferToEnterprise) {		
        YFCElement toInvItemElement = toInvElement.createChild("InventoryItem");
		toInvItemElement.setAttribute("InventoryOrganizationCode", transferToEnterprise);
	}
	
	private void loadElement(YFCElement element, YFS_Task oTask,YFCElement root){		
		// Once ownership has been transferred, the move is issued under the receiving enterprise
		// rather than the task's.
		String sEnterprise = YFCObject.isVoid(root.getAttribute("TransferToEnterprise")) ? oTask.getEnterprise_Key() : root.getAttribute("TransferToEnterprise");
		element.setAttribute("EnterpriseCode", sEnterprise);
		element.setAttribute("Node", oTask.getNode_Key());
		YFCElement sourceElement = element.createChild("Source");
		loadSourceElement(sourceElement, oTask, root);
		YFCElement destinationElement = element.createChild("Destination");
		loadDestinationElement(destinationElement, oTask, root);
		YFCElement auditElement = element.createChild("Audit");
		loadAuditElement(auditElement, oTask);
	}

	private void loadAuditElement(YFCElement auditElement, YFS_Task oTask) {
		auditElement.setAttribute("TaskType", oTask.getTask_Type());
		auditElement.setAttribute("ShipmentNo", oTask.getShipment_No());
		auditElement.setAttribute("BolNo", oTask.getBol_No());
		auditElement.setAttribute("PrimeLineNo", oTask.getPrime_Line_No());
		auditElement.setAttribute("OrderNo", oTask.getOrder_No());
		auditElement.setAttribute("ReleaseNo", oTask.getRelease_No());
		auditElement.setAttribute("BatchNo", oTask.getBatch_No());
		auditElement.setAttribute("WaveNo", oTask.getWave_No());
		auditElement.setAttribute("CurrentTaskId", oTask.getTask_Id());
	}

	private void loadSourceElement(YFCElement sourceElement, YFS_Task oTask, YFCElement root) {
		if (YFCObject.isVoid(oTask.getSource_LPN_No()))
		{
			sourceElement.setAttribute("LocationId", oTask.getSource_Location_Id());
		} else
		{
			sourceElement.setAttribute(oTask.getSource_LPN_Type()+ "Id", oTask.getSource_LPN_No());
		}
		if (!YFCObject.isVoid(oTask.getItem_Id())) {
			YFCElement inventoryElement = sourceElement.createChild("Inventory");
			loadInventoryElement(inventoryElement, oTask, root);
			// The over-picked amount is moved along with the task quantity: 10 plus 2 over-picked
			// gives 12.
			inventoryElement.setAttribute("Quantity", oTask.getQuantity()+ oTask.getOver_Picked_Quantity());
		}
	}

	private void loadInventoryElement(YFCElement inventoryElement, YFS_Task oTask, YFCElement root){
		
		cat.debug("oTask.getTag_Number()"+oTask.getTag_Number());
		
		if (!YFCObject.isVoid(oTask.getCountry_Of_Origin()))
		{
			inventoryElement.setAttribute("CountryOfOrigin", oTask.getCountry_Of_Origin());
		}
		// FifoNo is sent only when positive.
		if (oTask.getFifo_No() > 0L) {
			inventoryElement.setAttribute("FifoNo", Long.toString(oTask.getFifo_No()));
		}
		YFCElement eInventory = null;
		 // root may be null here, so every lookup under its Inventory child is guarded.
		 if(!YFCObject.isNull(root)) {
				eInventory= root.getChildElement("Inventory");
		}
		if (!YFCObject.isVoid(oTask.getInventory_Status())) {
			inventoryElement.setAttribute("InventoryStatus", oTask.getInventory_Status());
		}
		if (!YFCObject.isVoid(oTask.getSegment_Type())) {
			inventoryElement.setAttribute("SegmentType", oTask.getSegment_Type());
		}
		if (!YFCObject.isVoid(oTask.getSegment())) {
			inventoryElement.setAttribute("Segment", oTask.getSegment());
		}
		// A void ship-by date is treated as the high date, so it and the null date are both left
		// out.
		YFCDate oShipByDate = YFCObject.isVoid(oTask.getShip_By_Date()) ? YFCDate.HIGH_DATE : oTask.getShip_By_Date();
		if (!oShipByDate.equals(YFCDate.HIGH_DATE) && !oShipByDate.equals(YDate.getNullDate())) {
			inventoryElement.setAttribute("ShipByDate", oTask.getShip_By_Date());
		}
		if (!YFCObject.isVoid(oTask.getReceipt_Header_Key())) {
			inventoryElement.setAttribute("ReceiptHeaderKey", oTask.getReceipt_Header_Key());
		}
		if(!YFCObject.isVoid(oTask.getReceipt_No())) {
			YFCElement receiptElement = inventoryElement.createChild("Receipt");
			loadReceiptElement(receiptElement, oTask, root);
		}
		YFCElement inventoryItemElement = inventoryElement.createChild("InventoryItem");
		loadInventoryItemElement(inventoryItemElement, oTask, root);
		YFCElement tagAttrElem = null;
	    if(!YFCObject.isNull(eInventory)) {
			tagAttrElem = eInventory.getChildElement(
					"TagAttributes");
		}
		// Tag detail is added when either the caller supplied TagAttributes or the task carries a
		// tag number.
		if (!YFCObject.isVoid(tagAttrElem) || !YFCObject.isVoid(oTask.getTag_Number())) {
			YFCElement tagElement = inventoryElement.createChild("TagDetail");
			loadTagElement(tagElement, oTask,root);
		}
		// The task's own serial number takes precedence. The caller's SerialNumberDetail list is
		// used only when the task has none and the list is non-empty.
		if (!YFCObject.isVoid(oTask.getSerial_No())) {
			YFCElement serialListElement = inventoryElement.createChild("SerialList");
			YFCElement serialDetailElement = serialListElement.createChild("SerialDetail");
			serialDetailElement.setAttribute("SerialNo", oTask.getSerial_No());
			serialDetailElement.setAttribute("TaskId", oTask.getTask_Id());
		} else
		{
			YFCElement eSerialDetails = null;
			 if(!YFCObject.isNull(eInventory)) {
					eSerialDetails= eInventory.getChildElement("SerialNumberDetails");
			}
			YFCNodeList eSerialList = null;
			 if(!YFCObject.isNull(eSerialDetails)) {
					eSerialList= eSerialDetails.getElementsByTagName("SerialNumberDetail");
			}
			if(!YFCObject.isNull(eSerialList) && eSerialList.getLength()> 0){
				loadSerialDetails(inventoryElement,oTask,eSerialList);
			}
			
		}
	}

	private void loadReceiptElement(YFCElement receiptElement, YFS_Task oTask,	YFCElement root) {
		receiptElement.setAttribute("ReceiptNo", oTask.getReceipt_No());			
	}
	
	private void loadInventoryItemElement(YFCElement inventoryItemElement,YFS_Task oTask, YFCElement root) {
		inventoryItemElement.setAttribute("ItemID", oTask.getItem_Id());
		inventoryItemElement.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
		inventoryItemElement.setAttribute("ProductClass", oTask.getProduct_Class());
	}
	
}
