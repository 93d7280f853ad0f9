/*
 * Suggests pick locations for one shipment line and quantity while keeping a given location out of
 * the PLA run. The XML entry point loads the line and its wave, then the core overload registers
 * demand, gathers the line's valid item UOMs and sets their attributes. It converts them to detail
 * objects, sorts them and runs PLA on each with the exclusion rule. The processors collected by
 * the shared oWaveReleasePLA field are then written as Source elements under one
 * Suggestion/SourceList.
 */
package com.pelmevel.wms.business.pickplanning.waverelease.alternate;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSLocationBreakup;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPlaExclusionRules;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSShipmentLineInventoryTracker;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRItemUomDetail;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRPLA;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWaveCatalogOperations;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWaveReleaseManager;
import com.pelmevel.wms.core.WMSTransactionCacheImpl;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSSuggestAlternateLocation extends WMSWaveReleaseManager
{
   private static YFCLogCategory cat                            = YFCLogCategory.instance(WMSSuggestAlternateLocation.class);
   /**
    * Holds the PLA state for this instance: assignPickLocations runs doPLA through it, and the
    * processor list is read from it afterwards, so that read must follow the PLA runs.
    */
   private WMSWRPLA              oWaveReleasePLA                = new WMSWRPLA();

   /**
    * Builds a sample request with a fixed line key, a quantity of 5 and one excluded location,
    * runs it and commits; any exception is only printed.
    */
   public static void main(String[] args)
   {
      YFSContext oEnv = null;
      try
      {
         oEnv = new YCPContext("YFS", "YFS");
         WMSSuggestAlternateLocation o = new WMSSuggestAlternateLocation();
         
         YFCDocument inDoc = YFCDocument.createDocument("AlternateLocation");         
         YFCElement root = inDoc.getDocumentElement();
         root.setAttribute("ShipmentLineKey", "2004011513163522633");
         root.setAttribute("Quantity", "5");
         root.setAttribute("ExcludeLocationId", "AZPH-A6-B33-L1");
         
         o.suggestAlternateLocations(oEnv, inDoc);
         oEnv.commit();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Reads ShipmentLineKey, ExcludeLocationId and Quantity from the root element, loads the line
    * by primary key, then delegates to the overload below.
    */
   public YFCDocument suggestAlternateLocations(YFSContext oEnv, YFCDocument inDoc)
   {
      YFCElement root = inDoc.getDocumentElement();
      
      String sShipmentLineKey =root.getAttribute("ShipmentLineKey");
      String sExcludeLocationId = root.getAttribute("ExcludeLocationId");
      double dQty = root.getDoubleAttribute("Quantity");
      
      YFS_Shipment_Line oShipmentLine = null;            
      oShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, sShipmentLineKey);
      
      WMSTransactionCacheImpl cache = new WMSTransactionCacheImpl();      
      // The wave is looked up through a new transaction cache by the line's wave number and its
      // shipment's ship node.
      YFS_Wave oWave = cache.getWave(oEnv, null, oShipmentLine.getWave_No(), oShipmentLine.getShipment().getShipnode_Key(), false);
      
      return suggestAlternateLocations(oEnv, oWave, oShipmentLine, dQty, sExcludeLocationId);
   }

   /**
    * Runs the full suggestion for an already loaded wave and line; dQty is the quantity to plan
    * and sExcludeLocationId the location to exclude.
    */
   public YFCDocument suggestAlternateLocations(YFSContext oEnv, YFS_Wave oWave,
         YFS_Shipment_Line oShipmentLine, double dQty, String sExcludeLocationId)
   {
      // 1. Build Inventory Tracker      
      WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
      // The requested dQty, not the line's own quantity, is registered as the line's demand for
      // this run.
      oTracker.setDemand(oShipmentLine.getShipment_Line_Key(), dQty);
      
      // 2. Build the ItemUOMList for this shipment line
      Map lineUomMap = new HashMap();
      WMSWaveCatalogOperations oWaveCatalogOperations =
         new WMSWaveCatalogOperations(oEnv, oShipmentLine);
      List uomList = oWaveCatalogOperations.getValidItemUomList();
      // The map has a single entry keyed by this line, matching what
      // convertLineMapToItemUomDetailList takes.
      lineUomMap.put(oShipmentLine, uomList);
      
      // 3. Set up line-oriented attributes of the ItemUoms
      oWaveCatalogOperations.setItemClassificationAttributes();
   
      // 4. Set up order conditions from the other lines on the Wave.
      Map shipmentNumLinesMap = computeShipmentNumLines(0, oWave.getShipmentLineList());
      // Line counts come from every shipment line on the wave, so the order conditions set on this
      // line reflect the whole wave.
      setOtherLineAttributes(oEnv, oShipmentLine, shipmentNumLinesMap);
      List itemUomDetailList = convertLineMapToItemUomDetailList(oEnv, lineUomMap);
      
      // 5. Assign pick locations 
      WMSPlaExclusionRules oExcludeRule = new WMSPlaExclusionRules();
      // Only the location id of the rule is filled in; the same rule object is passed to every
      // doPLA call.
      oExcludeRule.sLocationId = sExcludeLocationId;      
      assignPickLocations(oEnv, itemUomDetailList, oWave, oExcludeRule);
      // Read only after all doPLA calls have finished.
      List colPlaProcessor = oWaveReleasePLA.getOverallPlaProcessorList();
      
      // 6. Build the output document
      YFCDocument outDoc = getOutputDocument(oEnv, colPlaProcessor);
      // The guard skips building the XML string when debug logging is off.
      if (cat.isDebugEnabled())cat.debug("OutDoc:"+outDoc.getString());
            
      return outDoc;
   }  
   /**
    * Sort the item UOMs by item, then by UOM quantity, LPN type and UOM, each descending
    */
   private void sortItemUomList(List itemUomList)
   {
	    // The first key pads organization code, item id, default product class and item UOM to
	    // widths 24, 40, 10 and 40 and joins them. Each field then starts at a fixed position, so
	    // one field cannot spill into the next. For example, item "A1" padded to "A1  ..." sorts
	    // before "A10 ..." because a space sorts below '0'.
	    Collections.sort(itemUomList, new Comparator()
		{
			public int compare(Object arg1, Object arg2)
			{
				WMSWRItemUomDetail oLine1 = (WMSWRItemUomDetail) arg1;
				WMSWRItemUomDetail oLine2 = (WMSWRItemUomDetail) arg2;

				String e1 = oLine1.getItem().getOrganization_Code();
				e1 = YFCUtils.RPAD(e1, 24);
				String item1 = oLine1.getItem().getItem_Id();
				item1 = YFCUtils.RPAD(item1, 40);

				String pc1 = oLine1.getItem().getDefault_Product_Class();
				pc1 = YFCUtils.RPAD(pc1, 10);
				String uom1 = oLine1.getItem().getUom();
				uom1 = YFCUtils.RPAD(uom1, 40);
				String str1 = e1 + item1 + pc1 + uom1;

				String e2 = oLine2.getItem().getOrganization_Code();
				e2 = YFCUtils.RPAD(e2, 24);
				String item2 = oLine2.getItem().getItem_Id();
				item2 = YFCUtils.RPAD(item2, 40);

				String pc2 = oLine2.getItem().getDefault_Product_Class();
				pc2 = YFCUtils.RPAD(pc2, 10);
				String uom2 = oLine2.getItem().getUom();
				uom2 = YFCUtils.RPAD(uom2, 40);
				String str2 = e2 + item2 + pc2 + uom2;

				int result = str1.compareTo(str2);
				if (result != 0)
					return result;

				YFS_Item_UOM o1 = oLine1.getItemUom();
				YFS_Item_UOM o2 = oLine2.getItemUom();

				// Larger UOM quantities come first
				if (o1.getQuantity() > o2.getQuantity())
					return -1;
				if (o1.getQuantity() < o2.getQuantity())
					return 1;

				// If both LPN types are void, neither branch returns and the tie falls through to
				// the UOM code.
				if (YFCCommon.isVoid(o1.getLPN_Type()) || YFCCommon.isVoid(o2.getLPN_Type()))
				{
					// UOMs with an LPN type come first
					if (!YFCCommon.isVoid(o1.getLPN_Type()))
					{
						return -1;
					}
					else if (!YFCCommon.isVoid(o2.getLPN_Type()))
					{
						return 1;
					}
				} else
				{
					// When both are set, LPN types compare in descending order, so "PALLET" comes
					// before "CASE".
					if (o1.getLPN_Type().compareTo(o2.getLPN_Type()) > 0)
						return -1;
					else if (o1.getLPN_Type().compareTo(o2.getLPN_Type()) < 0)
						return 1;
				}

				String string1 = o1.getUom();
				String string2 = o2.getUom();
				
				// A null UOM becomes a single space so compareTo cannot fail; codes then sort in
				// descending order.
				string1 = string1 == null ? " " : string1;
				string2 = string2 == null ? " " : string2;
				
				if (string1.compareTo(string2) > 0)
					return -1;
				else if (string1.compareTo(string2) < 0) return 1;
				// Collections.sort is stable, so entries with equal keys keep their incoming
				// order.
				return 0;
			}
		});
   }    
   /**
    * Sorts the item UOMs and runs PLA for each of them, applying the exclusion rule.
    */
   private void assignPickLocations(YFSContext oEnv, List itemUomList, YFS_Wave oWave, WMSPlaExclusionRules oExcludeRule)
   {
      cat.debug("Inside assignPickLocations:"+itemUomList.size());
      
      // The list is sorted in place, so PLA handles each item's larger UOM quantities before its
      // smaller ones.
      sortItemUomList(itemUomList);     
      
      Iterator i = itemUomList.iterator();
      while (i.hasNext())
      {
         WMSWRItemUomDetail obj = (WMSWRItemUomDetail) i.next();
         cat.debug("Calling PLA for:"+obj.getItem().getItem_Id()+":"+obj.getItemUom().getUom());
         oWaveReleasePLA.doPLA(oEnv, oWave, obj, false, oExcludeRule, null);
      }
   }

   /**
    * All processors' locations go flat into one SourceList; an empty processor list yields an
    * empty SourceList.
    */
   private YFCDocument getOutputDocument(YFSContext oEnv, List colPLAProcessor)
   {
      YFCDocument outDoc = YFCDocument.createDocument("AlternateLocation");
      YFCElement eRoot = outDoc.getDocumentElement();            
      YFCElement eBestSuggestion = eRoot.createChild("Suggestion");      
      YFCElement eSuggestedSourceList = eBestSuggestion.createChild("SourceList");      
      
      Iterator i = colPLAProcessor.iterator();
      while (i.hasNext())
      {
         WMSPLAProcessor oPLAProcessor = (WMSPLAProcessor) i.next();         
         appendSourceElement(oEnv, eSuggestedSourceList, oPLAProcessor, null);
      }
      
      return outDoc;
   }
   
   /**
    * Adds one Source per location breakup and repeats the processor's task type on each.
    * PickQuantity is the breakup's planned quantity, while AvailableQuantity is the inventory
    * quantity recorded for that location.
    */
   private static void appendSourceElement(YFSContext oEnv, YFCElement eParent,
         WMSPLAProcessor oPLAProcessor, YFCElement eTplSource)
   {
      List locationList = oPLAProcessor.getLocationList();
      Iterator j = locationList.iterator();
      while (j.hasNext())
      {
         WMSLocationBreakup oLoc = (WMSLocationBreakup) j.next();
         YFCElement eSource = eParent.createChild("Source");
         eSource.setAttribute("TaskType", oPLAProcessor.getTaskType());
         eSource.setAttribute("ZoneId", oLoc.oInvStruct.sZoneId);
         eSource.setAttribute("LocationId", oLoc.oInvStruct.sLocationId);

         // Set other location attributes
         eSource.setAttribute("DedicatedLocation", oLoc.bDedicated);
         eSource.setAttribute("DynamicLocation", oLoc.bDynamic);
         eSource.setAttribute("CrossDockLocation", oLoc.bCrossDock);
         eSource.setAttribute("OverAllocating", oLoc.bOverAllocated);
         eSource.setAttribute("PickQuantity", oLoc.dQuantity);
         eSource.setAttribute("AvailableQuantity", oLoc.oInvStruct.dQuantity);
         eSource.setAttribute("OverAllocatedQty", oLoc.dOverAllocatedQuantity);
      }
   }   

}
