package com.pelmevel.wms.business.movecommon;
import com.pelmevel.shared.dbclasses.YFS_Putaway_StrategyDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag;
import com.pelmevel.shared.dbi.YFS_Putaway_Strategy;
import com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.put.WMSItemBridge;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * WMSMoveTaskManager - Handles creation of new Move Task instances.
 */
public class WMSMoveTaskManager {

	private static YFCLogCategory cat = YFCLogCategory.instance( WMSMoveTaskManager.class );

	private YFCDocument oDoc;

	private void loadTagElement(
	    YFCElement tagElement, 
	    YFS_Move_Request oMoveRequest, 
	    YFS_Move_Request_Line oMoveRequestLine
	){
		YFS_Move_Request_Line_Tag oLineTag = oMoveRequestLine.getMove_Request_Line_Tag();
		if(!YFCObject.isNull(oLineTag)){
			YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(this.getContext(), oMoveRequest.getNode_Key(), oMoveRequestLine.getEnterprise_Code(), 
					oMoveRequestLine.getItem_Id(), oMoveRequestLine.getUnit_Of_Measure(), "", "");
			INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnXML(getContext(),oLineTag, tagElement, oItem);
			tagElement.setAttribute("TagNumber", oLineTag.getTag_Number());

			// HIGH_DATE is treated as no date, so no manufacturing date is written.
			if(!YFCObject.isVoid(oLineTag.getLot_Manufacture_Date()) && 
				oLineTag.getLot_Manufacture_Date().compareTo(YFCDate.HIGH_DATE) != 0){
				tagElement.setDateTimeAttribute("ManufacturingDate", oLineTag.getLot_Manufacture_Date());
			}
		}else{
			// With no tag record on the line, only the line's tag number is copied.
			if(!YFCObject.isVoid(oMoveRequestLine.getTag_Number())){
				tagElement.setAttribute("TagNumber", oMoveRequestLine.getTag_Number());
			}
		}
	}

	public YFS_Task_Type determineTaskType( 
		YFS_Task oTask
	) {
		return this.determineTaskType(oTask, false);
	}
	
	public YFS_Task_Type determineTaskType( 
			YFS_Task oTask,
			boolean isAdhocMove
	){

		this.init();
		WMSInventoryStruct oInventoryStruct = new WMSInventoryStruct();
		this.loadInventoryStruct(oInventoryStruct, oTask);

		// A task that names an LPN but no item takes its item, UOM, product class and quantities
		// from the LPN's contents.
		if (!YFCObject.isVoid(oInventoryStruct.sLPN) && YFCObject.isVoid(oInventoryStruct.sItemId)) {
			loadItemDetails(oInventoryStruct);
		}
		else {
			// Over-picked quantity counts toward the quantity used for classification and UOM
			// break-up.
			oInventoryStruct.dQuantity = oTask.getQuantity()+oTask.getOver_Picked_Quantity();
		}
		WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(getContext());
		// Classification is read from the struct before the UOM is derived, so it uses the loaded
		// item and quantity.
		String sItemClassCode1 = oBridge.getItemClassificationCode(oInventoryStruct, "STORAGE1");
		String sItemClassCode2 = oBridge.getItemClassificationCode(oInventoryStruct, "STORAGE2");
		String sItemClassCode3 = oBridge.getItemClassificationCode(oInventoryStruct, "STORAGE3");

		YFS_Location oTargetLocation = this.getLocation(oTask.getTarget_Location_Id(), oTask.getNode_Key());

		YFS_Item_UOM oUOM = YFS_Item_UOM.newInstance(getContext());
		String sUOM = oInventoryStruct.sUOM;
		if(!YFCObject.isVoid(oInventoryStruct.sItemId)){
			sUOM = determineUOM(oInventoryStruct);
		}

		oUOM.setUom(sUOM);
		// The in-memory item carries the struct's original UOM, not the one derived above.
		oUOM.setItem(this.getDummyItem(oInventoryStruct));

		// Classification codes come from the bridge using the STORAGE1 to STORAGE3 codes. The
		// overload at 254 instead asks an item bridge by index 1 to 3.
		return this.determinePutawayTaskType(oInventoryStruct, oUOM, sItemClassCode1, sItemClassCode2, sItemClassCode3, oTargetLocation, isAdhocMove);

	}

	/**
	 * Breaks the available quantity (on hand minus pending-out) into packages. A different UOM is
	 * returned only when the break-up is exactly one package of one UOM. For example, 24 units
	 * that break into one case of 24 give the case UOM. Two cases, or one case plus 4 eaches, fall
	 * back to the struct's own UOM. A map with no positive entries also falls back.
	 */
	private String determineUOM(WMSInventoryStruct oInventoryStruct) {
		Map map = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(getContext(),
				oInventoryStruct.sItemId,
				oInventoryStruct.sUOM,
				oInventoryStruct.sProductClass,
				oInventoryStruct.sInventoryOrgCode,
				oInventoryStruct.sShipNode,
				oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty
		);
		int numEntrysGTZero = 0;
		int nonZeroEntries = 0;
		for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			int j = ((Number)entry.getValue()).intValue();
			if (j > 0) {
				numEntrysGTZero++;
				nonZeroEntries += j;
			}
		}

		// Both counts must be 1: a single UOM with a package count of exactly one.
		if (numEntrysGTZero == 1 && nonZeroEntries == 1) {
			for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry entry = (Map.Entry) i.next();
				int j = ((Number)entry.getValue()).intValue();
				if (j > 0) {
					YFS_Item_UOM iu = (YFS_Item_UOM) entry.getKey();
					return iu.getUom();
				}
			}
		}
		return oInventoryStruct.sUOM;
	}

	/**
	 * Loads the item details from the inventory in the LPN when the task only carries LPN details.
	 * @param oInventoryStruct
	 */
	private void loadItemDetails(WMSInventoryStruct oInventoryStruct) {
		WMSInventoryStruct oInpStruct = new WMSInventoryStruct();
		oInpStruct.sShipNode = oInventoryStruct.sShipNode;
		oInpStruct.sLocationId = oInventoryStruct.sLocationId;
		oInpStruct.sLPN = oInventoryStruct.sLPN;
		oInpStruct.sLPNType = oInventoryStruct.sLPNType;
		// The inventory org code is used as the enterprise for the LPN inventory lookup.
		oInpStruct.sEnterpriseCode = oInventoryStruct.sInventoryOrgCode;

		WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory(getContext(), oInpStruct);

		List skuListToConsolidate = oNodeInv.getInventory();
		
		WMSConsolidator consolidator = new WMSConsolidator() {
			public boolean equalsKey(
				WMSInventoryStruct obj1,
				WMSInventoryStruct obj2) {
				return YFCObject.equals(obj1.sInventoryItemKey, obj2.sInventoryItemKey);
			}
		};

		List skuList = new WMSInventoryUtil().consolidate(skuListToConsolidate, consolidator);

		// Zero or several distinct inventory item keys leave the struct untouched. The item id
		// then stays void, so the caller skips the UOM derivation.
		if (skuList.size() != 1) {
			return;
		}

		WMSInventoryStruct oLPNSkuStruct = (WMSInventoryStruct) skuList.get(0);
		oInventoryStruct.sItemId = oLPNSkuStruct.sItemId;
		oInventoryStruct.sUOM = oLPNSkuStruct.sUOM;
		oInventoryStruct.sProductClass = oLPNSkuStruct.sProductClass;

		oInventoryStruct.dQuantity = oLPNSkuStruct.dQuantity;
		oInventoryStruct.dPendOutQty = oLPNSkuStruct.dPendOutQty;
	}

	private YFS_Item getDummyItem(WMSInventoryStruct oInventoryStruct) {
		YFS_Item oItem = YFS_Item.newInstance(getContext());
		oItem.setItem_Id(oInventoryStruct.sItemId);
		oItem.setUom(oInventoryStruct.sUOM);
		oItem.setOrganization_Code(oInventoryStruct.sInventoryOrgCode);
		return oItem;
	}

	/**
	 * 
	 * @param oInventoryStruct
	 * @param oTask
	 */
	private void loadInventoryStruct(
		WMSInventoryStruct oInventoryStruct, 
		YFS_Task oTask
)
	{
		oInventoryStruct.sShipNode = oTask.getNode_Key();
		oInventoryStruct.sLocationId = oTask.getSource_Location_Id();
		oInventoryStruct.sLPN = oTask.getSource_LPN_No();
		oInventoryStruct.sLPNType = oTask.getSource_LPN_Type();
		oInventoryStruct.sItemId = oTask.getItem_Id();
		oInventoryStruct.sInventoryOrgCode = this.getInventoryOrgCode(oTask.getEnterprise_Key());
		oInventoryStruct.sEnterpriseCode = oTask.getEnterprise_Key();
		oInventoryStruct.sProductClass = oTask.getProduct_Class();
		oInventoryStruct.sUOM = oTask.getUnit_Of_Measure();
		oInventoryStruct.sInventoryStatus = oTask.getInventory_Status();
		oInventoryStruct.sSegment = oTask.getSegment();
		oInventoryStruct.sSegmentType = oTask.getSegment_Type();
		oInventoryStruct.sReceiptHeaderKey = oTask.getReceipt_Header_Key();
		// HIGH_DATE is treated as no ship-by date, and the struct field stays unset.
		if(!YFCObject.isVoid(oTask.getShip_By_Date()) &&
				!YFCDateUtils.EQ(oTask.getShip_By_Date(), YFCDate.HIGH_DATE, false)){
			oInventoryStruct.oShipByDate = oTask.getShip_By_Date();
		}
		if(!YFCObject.isVoid(oTask.getTag_Number())){
			// This local document is separate from the oDoc field. It only gives the tag number an
			// element to carry in the struct.
			YFCDocument oDoc = YFCDocument.createDocument("Tag");
			YFCElement element = oDoc.getDocumentElement();
			element.setAttribute("TagNumber", oTask.getTag_Number());
			oInventoryStruct.oTagNode = element;
		}

		// Consumable inventory is included when this struct is used for lookups.
		oInventoryStruct.bConsiderConsumableInventory = true;

	}

	/**
	 * 
	 * @param oPutTask
	 * @param sSrcLoc
	 * @param isAdhocMove
	 * @return
	 */
	private YFS_Task_Type determinePutawayTaskType(
		WMSPutawayManager.Task oPutTask,
		String sSrcLoc, boolean isAdhocMove
	)
	{
		// The clone keeps the source location set below out of the task's own inventory struct.
		WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) oPutTask.getOInv().clone();
		oInventoryStruct.sLocationId = sSrcLoc;

		YFS_Item_UOM oUOM = oPutTask.getOperationlUOM();
		WMSItemBridge oItemBridge = oPutTask.getItemBridge();
		YFS_Location oTargetLocation = oPutTask.getTarget();

		return this.determinePutawayTaskType(oInventoryStruct, oUOM, oItemBridge, oTargetLocation, isAdhocMove);
	}

	private Map oTaskTypeMap = new HashMap();

	private YFS_Task_Type determinePutawayTaskType(
		WMSInventoryStruct oInventoryStruct,
		YFS_Item_UOM oUOM,
		WMSItemBridge oItemBridge,
		YFS_Location oTargetLocation,
		boolean isAdhocMove){
		String sItemClassCode1 = oItemBridge.getItemClassificationCode(oInventoryStruct, 1);
		String sItemClassCode2 = oItemBridge.getItemClassificationCode(oInventoryStruct, 2);
		String sItemClassCode3 = oItemBridge.getItemClassificationCode(oInventoryStruct, 3);

		return determinePutawayTaskType(oInventoryStruct,
			oUOM, 
			sItemClassCode1,
			sItemClassCode2,
			sItemClassCode3,
			oTargetLocation,
			isAdhocMove);
	}

	/**
	 * 
	 * @param oInventoryStruct
	 * @param oUOM
	 * @param sItemClassCode1
	 * @param sItemClassCode2
	 * @param sItemClassCode3
	 * @param oTargetLocation
	 * @return
	 */
	public YFS_Task_Type determinePutawayTaskType(
		WMSInventoryStruct oInventoryStruct,
		YFS_Item_UOM oUOM,
		String sItemClassCode1,
		String sItemClassCode2,
		String sItemClassCode3,
		YFS_Location oTargetLocation)
	{
		return this.determinePutawayTaskType(
				oInventoryStruct,
				oUOM,
				sItemClassCode1,
				sItemClassCode2,
				sItemClassCode3,
				oTargetLocation,
				false);

	}

	public YFS_Task_Type determinePutawayTaskType(
		WMSInventoryStruct oInventoryStruct,
		YFS_Item_UOM oUOM,
		String sItemClassCode1,
		String sItemClassCode2,
		String sItemClassCode3,
		YFS_Location oTargetLocation,
		boolean isAdhocMove)
	{

		this.init();
		List oPutawayStrategyList = new ArrayList();

		YFS_Putaway_Strategy_Detail oPutawayStrategyDetail = null;

		// A UOM that is still a new record counts as no UOM. The LPN type then comes from the
		// inventory struct, not from the UOM.
		String sUOM = oUOM.isNewRecord() ? "" : oUOM.getUom();

		String sLPNType = "";
		if(YFCObject.isVoid(sUOM)){
			sLPNType = oInventoryStruct.sLPNType;
		}else{
			sLPNType = oUOM.getLPN_Type();
		}
		
        YFS_Location oSourceLocation = this.getLocation(oInventoryStruct.sLocationId, oInventoryStruct.sShipNode);
        // A single space is the same blank value the strategy query uses for unset columns. It
        // stays the zone when the location is not found.
        String sSourceZoneId = " ";
		if( !YFCObject.isNull(oSourceLocation) )
		{
			sSourceZoneId = oSourceLocation.getZone_Id();
		}

		String sTargetZoneId = " ";
		String sTargetLocation = "";
		if( !YFCObject.isNull(oTargetLocation) )
		{
			sTargetZoneId = oTargetLocation.getZone_Id();
			sTargetLocation = oTargetLocation.getLocation_Id();
		}

		try{
			oPutawayStrategyList = this.getPutawayStrategy(
				oInventoryStruct,
				oUOM,
				sItemClassCode1,
				sItemClassCode2,
				sItemClassCode3);

			//Iterate over the list of rules and get the appropriate task type.
			StringBuffer keys = new StringBuffer();
			// Strategies arrive most-specific first, because of the DESC ordering. The loop stops
			// at the first strategy that yields a detail, so list order decides which rule wins.
			for(		Iterator i = oPutawayStrategyList.iterator();
						i.hasNext() && oPutawayStrategyDetail == null;){
					
				YFS_Putaway_Strategy oPutawayStrategy = 
					(YFS_Putaway_Strategy) i.next();
				keys.append(oPutawayStrategy.getPutaway_Strategy_Key());

				oPutawayStrategyDetail = this.getPutawayStrategyDetail(
					oPutawayStrategy, 
					sSourceZoneId, 
					sTargetZoneId, 
					sLPNType, isAdhocMove);

				// The keys are joined with "|" for the error, e.g. "K1|K2".
				if( i.hasNext() )
					keys.append("|");
			}

			if(oPutawayStrategyDetail == null) {
				YFCException ex = new YFCException("WMS00287");
				ex.setAttribute("Node", oInventoryStruct.sShipNode);
				ex.setAttribute("EnterpriseCode", oInventoryStruct.sInventoryOrgCode);
				ex.setAttribute("UOM", oUOM.getUom());
				ex.setAttribute("ItemClassification1", sItemClassCode1);
				ex.setAttribute("ItemClassification2", sItemClassCode2);
				ex.setAttribute("ItemClassification3", sItemClassCode3);
				ex.setAttribute("TableName",
								com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail.getTableCode());
				ex.setAttribute("PutawayStrategyKey",keys.toString());	
				// Each value is reported next to a blank, since either may match a rule.
				ex.setAttribute("SourceLPNType" , sLPNType + " OR " + " ");
				ex.setAttribute("SourceZoneId", sSourceZoneId + " OR " + " ");
				ex.setAttribute("TargetZoneId", sTargetZoneId + " OR " + " ");
				throw ex;			
			}

			YFS_Task_Type oTaskType = null;

			// Task types are cached per strategy detail key for the life of this manager. Repeated
			// calls with the same detail return the same object.
			if (!oTaskTypeMap.containsKey(oPutawayStrategyDetail.getPutaway_Strategy_Detail_Key())) {
				oTaskType = oPutawayStrategyDetail.getTaskType();	
				oTaskTypeMap.put(oPutawayStrategyDetail.getPutaway_Strategy_Detail_Key(), oTaskType); 
			}
			oTaskType = (YFS_Task_Type) oTaskTypeMap.get(oPutawayStrategyDetail.getPutaway_Strategy_Detail_Key()); 

			return oTaskType;
		}finally{
			
			// This runs after the return as well as after a throw. It traces only on failure. When
			// getPutawayStrategy throws, the list is still the empty one set above, so the trace
			// fires.
			if(
				(oPutawayStrategyList == null || oPutawayStrategyList.size() == 0) ||
				(oPutawayStrategyDetail == null)
			){
				cat.xmltrace("Unable_to_determine_putaway_task-type/strategy_for_task_from_source_location_to_target_location");
				cat.xmlTraceDetail("Source_Location",oInventoryStruct.sLocationId);
				cat.xmlTraceDetail("Target_Location", sTargetLocation);
				cat.xmlTraceDetail("Enterprise_Code",oInventoryStruct.sInventoryOrgCode);
				if(!YFCObject.isVoid(sUOM)){
					cat.xmlTraceDetail("UOM",sUOM);
				}
				cat.xmlTraceDetail("ItemClassification1",sItemClassCode1);
				cat.xmlTraceDetail("ItemClassification2",sItemClassCode2);
				cat.xmlTraceDetail("ItemClassification3",sItemClassCode3);
				cat.xmlTraceDetail("Source_Zone_ID",sSourceZoneId);
				cat.xmlTraceDetail("Target_Zone_ID",sTargetZoneId);
				if(!YFCObject.isVoid(sLPNType)){
					cat.xmlTraceDetail("Container_Type",sLPNType);
				}			
			}
		}
	}

	private Map oPutawayStrategyMap = new HashMap(); 
	/**
	 * 
	 * @param oInventoryStruct
	 * @param oUOM
	 * @param sItemClassCode1
	 * @param sItemClassCode2
	 * @param sItemClassCode3
	 * @return
	 */
	private List getPutawayStrategy(
		WMSInventoryStruct oInventoryStruct,
		YFS_Item_UOM oUOM,
		String sItemClassCode1,
		String sItemClassCode2,
		String sItemClassCode3
)
	{
		PLTQueryBuilder builder = getPLTQBForPutawayStrategy(oInventoryStruct, oUOM, sItemClassCode1, sItemClassCode2, sItemClassCode3);
		
		// Strategy lists are cached by the readable where clause. Inputs that build the same
		// clause share one query.
		if(!oPutawayStrategyMap.containsKey(builder.getReadableWhereClause())) {
			List oPutawayStrategyList = null;
			// Integer.MAX_VALUE places no limit on the number of rows.
			oPutawayStrategyList = YFS_Putaway_StrategyDBHome.getInstance().listWithWhere(
				this.getContext(),
				builder,
				Integer.MAX_VALUE
			);

    	    // An empty result throws WMS00002 and is never cached, so the next call with the same
    	    // inputs queries again.
    	    if (YFCObject.isNull(oPutawayStrategyList) || oPutawayStrategyList.size() == 0){

    		    YFCException ex = new YFCException("WMS00002");
	    	    ex.setAttribute("TableName",
	    				com.pelmevel.shared.dbi.YFS_Putaway_Strategy.getTableCode());
    			ex.setAttribute("Node", oInventoryStruct.sShipNode);
				ex.setAttribute("EnterpriseCode", oInventoryStruct.sInventoryOrgCode);
			    ex.setAttribute("UOM", oUOM.getUom());
				ex.setAttribute("ItemClassification1", sItemClassCode1);
				ex.setAttribute("ItemClassification2", sItemClassCode2);
				ex.setAttribute("ItemClassification3", sItemClassCode3);
		        throw ex;
    	    }
    	    oPutawayStrategyMap.put(builder.getReadableWhereClause(), oPutawayStrategyList);
		}
		return (List) oPutawayStrategyMap.get(builder.getReadableWhereClause());
	}

	/**
	 * Each column matches either the given value or a single-space blank. A blank acts as a
	 * wildcard. The node must match exactly.
	 */
	PLTQueryBuilder getPLTQBForPutawayStrategy(WMSInventoryStruct oInventoryStruct,
			YFS_Item_UOM oUOM,
			String sItemClassCode1, String sItemClassCode2, String sItemClassCode3) {
	    PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY","=",oInventoryStruct.sShipNode);
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ENTERPRISE_CODE","=",oInventoryStruct.sInventoryOrgCode);
		builder.appendOR();
		builder.appendString("ENTERPRISE_CODE","="," ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("UOM","=",oUOM.getUom());
		builder.appendOR();
		builder.appendString("UOM","="," ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ITEM_CLASSIFICATION_1","=",sItemClassCode1);
		builder.appendOR();
		builder.appendString("ITEM_CLASSIFICATION_1","="," ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ITEM_CLASSIFICATION_2","=",sItemClassCode2);
		builder.appendOR();
		builder.appendString("ITEM_CLASSIFICATION_2","="," ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ITEM_CLASSIFICATION_3","=",sItemClassCode3);
		builder.appendOR();
		builder.appendString("ITEM_CLASSIFICATION_3","="," ");
		builder.appendCloseParenthesis();
		/* Ordered so that the strategies which have an enterprise code first will
		 * be given priority.
		 */
		builder.appendOrderBy("ENTERPRISE_CODE DESC, UOM DESC, " +
				"ITEM_CLASSIFICATION_1 DESC, ITEM_CLASSIFICATION_2 DESC," +
						" ITEM_CLASSIFICATION_3 DESC");
		return builder;
	}
	
	private Map oPutawayStrategyDetailMap = new HashMap();
}
