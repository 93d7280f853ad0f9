/*
 * Plans pick or retrieval locations for a move request line. A request document is read into a
 * WMSPLAInputStruct, then execute walks the item's units of measure and asks each matching UOM
 * condition for locations until the demand in eaches is covered. getOutputDocument then turns the
 * collected processors into the reply, using the getPickLocationsForMoves template. Processors
 * from every call accumulate in _colPLAProcessor for the life of the instance, so a call's output
 * also includes processors gathered by earlier calls on the same object. The list overload lets
 * callers reuse one input struct across lines with the same target inventory.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.shared.dbi.YFS_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Retrieval_Strategy;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSMoveReqestLinePLA {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveReqestLinePLA.class);
	/**
	 * Filled by callCorePLA and read by getOutputDocument; nothing in this class clears it.
	 */
	private List _colPLAProcessor = new ArrayList();
	
	/**
	 * Runs the planner once outside a server: it builds a context, parses a request from a local
	 * file, logs the result at debug level and commits.
	 */
	public static void main(String[] args) {
		YFSContext oEnv = null;
		try
		{
			oEnv = new YCPContext("YFS", "YFS"); 
			File file = new File("C:/TestData/getpick.txt");
			FileReader reader = new FileReader(file);
			YFCDocument indoc;
			try {
				indoc = YFCDocument.parse(reader);
			} finally {
				reader.close();
			}
			WMSMoveReqestLinePLA pla = new WMSMoveReqestLinePLA();
			YFCDocument outDoc = pla.getPickLocations(oEnv, indoc);
			cat.debug("OutDoc:"+outDoc.getString());
			oEnv.commit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Uses the given pick strategy and the input struct's own inventory statuses; unlike the
	 * seven-argument overload, it does not look up a retrieval strategy.
	 */
	public YFCDocument getPickLocations(YFSContext oEnv, 
			YFCDocument inDoc, YFS_Pick_Strategy oPickStrategy)
	{
		WMSPLAInputStruct oPLAStruct = new WMSPLAInputStruct(oEnv);
		oPLAStruct.readXML(oEnv, inDoc.getDocumentElement());

		oPLAStruct.setPickStrategy(oPickStrategy);
		String sActivityGroup = inDoc.getDocumentElement().getAttribute("ActivityGroup");
		String sActivity = inDoc.getDocumentElement().getAttribute("Activity");

		execute(oEnv, oPLAStruct, sActivityGroup, sActivity, oPLAStruct.getInventoryStatuses(), new ArrayList());
		YFCDocument outDoc = getOutputDocument(oEnv, sActivityGroup, sActivity, oPLAStruct, false);
		return outDoc;
	}
	
	public YFCDocument getPickLocations(YFSContext oEnv, YFCDocument inDoc)
	{
		// Delegates with a fresh empty list, so no earlier input struct can be reused.
		return getPickLocations(oEnv, inDoc, new ArrayList());
	}

	/**
	 * Activity group and activity come from the root element's attributes. The input struct may be
	 * swapped for a matching earlier one from colPLAInputStruct, and the upgrade-UOM flag is
	 * passed as false.
	 */
	public YFCDocument getPickLocations(YFSContext oEnv, YFCDocument inDoc, List colPLAInputStruct)
	{
		WMSPLAInputStruct oPLAStruct = new WMSPLAInputStruct(oEnv);
		oPLAStruct.readXML(oEnv, inDoc.getDocumentElement());
		oPLAStruct = getPLAInputStructIfExists(oEnv, oPLAStruct, colPLAInputStruct);

		String sActivityGroup = inDoc.getDocumentElement().getAttribute("ActivityGroup");
		String sActivity = inDoc.getDocumentElement().getAttribute("Activity");

		return getPickLocations(oEnv, oPLAStruct, sActivityGroup, sActivity, oPLAStruct.getInventoryStatuses(), 
				new ArrayList(), false);
	}

	public YFCDocument getPickLocations(YFSContext oEnv, WMSPLAInputStruct oPLAStruct, String sActivityGroup, String sActivity, String[] sInventoryStatuses, List colPLAStruct, boolean requireUpgradeUOMInfo)
	{
		// The retrieval strategy is set before execute because getPLAItemCondition reads it for
		// any activity group other than OUTBOUND_PICKING.
		YFS_Retrieval_Strategy oRetStrategy = getRetreivalStrategy(oEnv, oPLAStruct, sActivityGroup, sActivity);
		oPLAStruct.setRetrievalStrategy(oRetStrategy);

		execute(oEnv, oPLAStruct, sActivityGroup, sActivity, sInventoryStatuses, colPLAStruct);
		YFCDocument outDoc = getOutputDocument(oEnv, sActivityGroup, sActivity, oPLAStruct, requireUpgradeUOMInfo);
		return outDoc;		
	}
	
	/**
	 * Searches the list linearly with WMSPLAUtils.sameInvStruct on the target inventory struct. On
	 * a match, the old struct is returned with the new exclusion rule and demand copied onto it,
	 * and everything else it holds is kept. Otherwise, the new struct is appended to the caller's
	 * list and returned.
	 */
	private WMSPLAInputStruct getPLAInputStructIfExists(YFSContext oEnv, WMSPLAInputStruct oNewPlaInputStruct, List colPLAInputStruct) {
		boolean bFound = false;
		WMSPLAInputStruct oOldPLAInputStruct = null;
		cat.debug("Size of colPLAInputStruct:"+colPLAInputStruct.size());
		for(Iterator itr = colPLAInputStruct.iterator(); itr.hasNext();) {
			oOldPLAInputStruct = (WMSPLAInputStruct)itr.next();
			if (WMSPLAUtils.sameInvStruct(oOldPLAInputStruct.oTargetInvStruct, oNewPlaInputStruct.oTargetInvStruct)) {
				cat.debug("********** PLA INPUT STRUCT FOUND************");
				bFound = true;
				break;
			}
		}
		
		if (bFound) {
			oOldPLAInputStruct.setExclusionRule(oNewPlaInputStruct.getExclusionRule());
			oOldPLAInputStruct.setDemand(oNewPlaInputStruct.getDemand());
			return oOldPLAInputStruct;
		} else {
			cat.debug("Could not find existing PLA INPUT STRUCT so adding to the list");
			colPLAInputStruct.add(oNewPlaInputStruct);
		}
		return oNewPlaInputStruct;
	}

	private void execute(YFSContext oEnv, WMSPLAInputStruct oPLAStruct, String sActivityGroup, String sActivity, String[] sInventoryStatuses, List colPLAStruct)
	{
		double remainingDemand = oPLAStruct.getDemand(); //Always pass demand in Eaches. Do Not use UOM here.
		
		WMSInventoryStruct oInvStruct = oPLAStruct.oTargetInvStruct;
		// Without an item condition, no location is searched and the whole demand is reported as a
		// shortage below.
		YFS_Pla_Item_Condition oPlaItemCond = getPLAItemCondition(oEnv,oPLAStruct,sActivityGroup);
		if ( oPlaItemCond != null ) {
			Map plaUomCondMap = new HashMap();
			List itemUomList = YCMFactory.getInstance().getUomFactory().getItemUOMList(oEnv, oInvStruct.sItemId, oInvStruct.sUOM, oInvStruct.sEnterpriseCode, oInvStruct.sShipNode);
			// Stops as soon as demand is covered. Example: with a demand of 100, the first UOM's
			// condition yields 60 and leaves 40. A later UOM mapping to the same condition key is
			// skipped, and another yielding 40 brings the demand to 0, which ends the loop.
			for(Iterator uomIte = itemUomList.iterator(); uomIte.hasNext() && remainingDemand > 0;) {
				YFS_Item_UOM oUom = (YFS_Item_UOM) uomIte.next();
				YFS_Pla_Uom_Condition oPlaUomCondition = WMSPLACondition.getMatchedPlaUomCondition(oEnv,oPlaItemCond.getPlaUomConditionList(),oUom.getUom(),oUom.getItem(),oPLAStruct.sNode,"OUTBOUND_PICKING");				
				if ( oPlaUomCondition != null ) {
				    // plaUomCondMap serves only as a set of condition keys, so each UOM condition
				    // is run at most once per call.
				    if (!plaUomCondMap.containsKey(oPlaUomCondition.getPla_Uom_Condition_Key())) {
				        plaUomCondMap.put(oPlaUomCondition.getPla_Uom_Condition_Key(), "");
				        // For retrieval or replenishment outside outbound picking, the struct's
				        // demand is lowered to what is still uncovered before the next search. In
				        // other cases, the struct keeps its original demand while only
				        // remainingDemand shrinks.
				        if ((YFCObject.equals(sActivity, "RETRIEVAL") || YFCObject.equals(sActivity, "Replenishment")) && !YFCObject.equals(sActivityGroup, "OUTBOUND_PICKING") ) { 
				        	oPLAStruct.setDemand(remainingDemand);
				        }
						cat.debug("Calling Retrieval PLA for: " + oUom.getUom() + " for quantity: " + oPLAStruct.getDemand() + " eaches.");
						double retrievedQty = callCorePLA(oEnv, oPLAStruct, oPlaUomCondition, remainingDemand, sActivityGroup, sActivity, sInventoryStatuses, colPLAStruct,oUom);
						cat.debug("Retrieved Quantity:" + retrievedQty);												
						remainingDemand -= retrievedQty;
				    }
				}
			}
		}

		// Any uncovered demand is written to the XML trace with enterprise, item, UOM and product
		// class; nothing is thrown.
		if (remainingDemand > 0.0) {
			cat.xmltrace("Inventory_shortage_detected");
			cat.xmlTraceDetail("EnterpriseCode", oPLAStruct.oTargetInvStruct.sEnterpriseCode);
			cat.xmlTraceDetail("ITEM_ID", oPLAStruct.oTargetInvStruct.sItemId);
			cat.xmlTraceDetail("UOM", oPLAStruct.oTargetInvStruct.sUOM);
			cat.xmlTraceDetail("Product_Class", oPLAStruct.oTargetInvStruct.sProductClass);
		}
	}

	private YFS_Retrieval_Strategy getRetreivalStrategy(YFSContext oEnv, WMSPLAInputStruct oPLAStruct, String sActivityGroup, String sActivity) 
	{
		return WMSPLAUtils.getRetreivalStrategy(oEnv, oPLAStruct.sNode, oPLAStruct.sTargetZoneId, oPLAStruct.sTargetLocationId, sActivityGroup, sActivity);

	}
	
	/**
	 * Converts per-UOM package counts into eaches and totals them per matched UOM condition.
	 * listMap keeps one ConditionGroup per condition, holding the UOM with the smallest unit
	 * quantity; for example, a 12-each and a 6-each UOM under one condition leave the 6-each UOM.
	 * Entries with no positive quantity or no matching condition are skipped.
	 */
	private Map getPLAConditions(YFSContext oEnv, WMSPLAInputStruct oPLAStruct, Map numPackages, String sActivityGroup, Map listMap) {
		Map conditionMap = new HashMap();
		for(Iterator iterator = numPackages.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			YFS_Item_UOM oUom = (YFS_Item_UOM)entry.getKey();

			double dActualQty = getActualQuantity(oEnv, entry);
			if ( dActualQty <= 0 ) {
				continue;
			}
			YFS_Pla_Item_Condition oPlaItemCondition = null;
			if ( YFCObject.equals(sActivityGroup,"OUTBOUND_PICKING") )
				oPlaItemCondition = WMSPLACondition.getCondition(oEnv,oPLAStruct,oUom,oPLAStruct.getPickStrategy(), sActivityGroup, oPLAStruct.sNode,"ItemPick");
			else
				oPlaItemCondition = WMSPLACondition.getCondition(oEnv,oPLAStruct,oUom,oPLAStruct.getRetrievalStrategy(),  sActivityGroup, oPLAStruct.sNode,"Retrieval");
				
			if (oPlaItemCondition == null) continue;

			YFS_Pla_Uom_Condition oPlaUomCondition = WMSPLACondition.getMatchedPlaUomCondition(oEnv,oPlaItemCondition.getPlaUomConditionList(),oUom.getUom(),oUom.getItem(),oPLAStruct.sNode,sActivityGroup);
			if (oPlaUomCondition == null) continue;

			Double oQty = (Double)conditionMap.get(oPlaUomCondition);
			if (oQty == null)
			{
				Double obj = new Double(dActualQty);
				conditionMap.put(oPlaUomCondition, obj);
			}
			else {
				double dTotalConditionQty = oQty.doubleValue()+dActualQty;
				Double obj = new Double(dTotalConditionQty);
				conditionMap.put(oPlaUomCondition, obj);
			}
			ConditionGroup group = (ConditionGroup)listMap.get(oPlaUomCondition);
			if (group == null) {
				group = new ConditionGroup();
				group.oPlaUomCondition = oPlaUomCondition;
				group.uom = oUom;
				listMap.put(oPlaUomCondition, group);
			}
			else if (group.uom.getQuantity() > oUom.getQuantity()) {
				group.uom = oUom;
			}
		}
		return conditionMap;
	}

	private YFS_Pla_Item_Condition getPLAItemCondition(YFSContext oEnv, WMSPLAInputStruct oPLAStruct, String sActivityGroup) {
		YFS_Pla_Item_Condition oPlaItemCondition;
		if ( YFCObject.equals(sActivityGroup,"OUTBOUND_PICKING") ) {
			oPlaItemCondition = WMSPLACondition.getCondition(oEnv,oPLAStruct,oPLAStruct.oTargetInvStruct.sUOM,oPLAStruct.getPickStrategy(), sActivityGroup, oPLAStruct.sNode,"ItemPick");
		}
		else {
			oPlaItemCondition = WMSPLACondition.getCondition(oEnv,oPLAStruct,oPLAStruct.oTargetInvStruct.sUOM,oPLAStruct.getRetrievalStrategy(),  sActivityGroup, oPLAStruct.sNode,"Retrieval");
		}
		return oPlaItemCondition;
	}

	/**
	 * Eaches are the UOM's unit quantity times the package count; for example, 12 per case times 3
	 * packages gives 36.
	 */
	private double getActualQuantity(YFSContext oEnv, Map.Entry oUomEntry) {

		YFS_Item_UOM oUom = (YFS_Item_UOM)oUomEntry.getKey();
		Integer oPackageQty = (Integer)oUomEntry.getValue();
		cat.debug("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		cat.debug("UOM:" + oUom.getUom() + ":Packqty:" + oPackageQty.intValue() +	":UomQty:" + oUom.getQuantity());
		
		if (oPackageQty == null) { //Invalid UOM
			return 0.0;
		}
		
		int dPackQty = oPackageQty.intValue();
		double dTotalQty = (oUom.getQuantity() * dPackQty);

		return dTotalQty;
	}	
	
	/**
	 * dDemand is not passed to the condition's getPickLocations. The returned quantity is the sum
	 * of the processors' available quantities, and the processors are kept on the instance for the
	 * output document.
	 */
	private double callCorePLA(YFSContext oEnv, WMSPLAInputStruct oPLAStruct, YFS_Pla_Uom_Condition oPlaUomCondition, double dDemand, String sActivityGroup, String sActivity, String[] sInventoryStatuses, List colPLAStruct, YFS_Item_UOM oItemUom) {
		
		List colPLAProcessor = oPlaUomCondition.getPickLocations(oPLAStruct, sInventoryStatuses, sActivity, null, new ArrayList(), false, null, null, oItemUom, new ArrayList(), colPLAStruct, null);
		double retrievedQty = getRetrievedQty(colPLAProcessor);
		_colPLAProcessor.addAll(colPLAProcessor);
		return retrievedQty;
	
	
	}
	
	private YFCDocument getOutputDocument(YFSContext oEnv,  String sActivityGroup, String sActivity, WMSPLAInputStruct oPLAInputStruct, boolean requireUpgradeUOMInfo)
	{
		YFCDocument templateDocument = getOutputTemplate(oEnv, oPLAInputStruct, "getPickLocationsForMoves");		
		// Passes the target struct's quantity and every processor collected on this instance so
		// far.
		YFCDocument outDoc = WMSPickLocationAssignmentOutput.getOutputDocument(oEnv, oPLAInputStruct.oTargetInvStruct.dQuantity,sActivityGroup,sActivity, oPLAInputStruct, _colPLAProcessor, templateDocument, requireUpgradeUOMInfo);
		if ( cat.isDebugEnabled() )		
			cat.debug(outDoc.getString());
		return outDoc;
	}
	
	private YFCDocument getOutputTemplate(YFSContext oEnv, WMSPLAInputStruct oPLAInputStruct, String sAPIName)
	{
		// Looks up the named API template for the request's enterprise and throws YFCException
		// WMS00026 when no template is found.
		Map oBuf = new HashMap();
		oBuf.put("EnterpriseCode", oPLAInputStruct.sEnterpriseCode);
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, null, oBuf);
		if (sInTemplateXML == null)
			throw new YFCException("WMS00026",sAPIName);
		return sInTemplateXML;
			
	}	

	/**
	 * Sums getAvailable over the processors; an empty list gives 0.
	 */
	private double getRetrievedQty(List colPLAProcessor) {
		double qty = 0.0;
		for(Iterator itr = colPLAProcessor.iterator(); itr.hasNext(); ) {
			WMSPLAProcessor processor = (WMSPLAProcessor)itr.next();
			qty += processor.getAvailable();
		}
		return qty;
	}
	
	/**
	 * Pairs a UOM condition with the smallest-quantity UOM seen for it in getPLAConditions.
	 */
	private class ConditionGroup {
		public YFS_Pla_Uom_Condition oPlaUomCondition;
		public YFS_Item_UOM uom;
	}
	
}
