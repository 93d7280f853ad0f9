/*
 * Answers a request for alternative pick locations for part of one shipment line, skipping a given
 * location. The XML entry point reads the line key, quantity and excluded location, loads the
 * shipment line and its wave, and hands them to the worker overload. The worker records the
 * quantity as the line's demand in the inventory tracker, builds the line's item-UOM details and
 * runs pick location assignment with the exclusion. It then renders the PLA processors into one
 * Suggestion/SourceList of Source elements. The oWaveReleasePLA field ties the steps together: the
 * output reads back the processors from the same instance that ran doPLA, so assignment must come
 * first.
 */
package com.pelmevel.wms.business.pickplanning.waverelease.alternate;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSSuggestAlternateLocation extends WMSWaveReleaseManager {
  /**
   * Standalone driver: it opens a context, builds one sample request, runs it and commits; any
   * exception is only printed, so a failure skips the commit.
   */
  public static void main(String args[]) {
    YFSContext oEnv = null;
    try {
      oEnv = new YCPContext("YFS", "YFS");

      WMSSuggestAlternateLocation o = new WMSSuggestAlternateLocation();

      // The input root must be named AlternateLocation and carry ShipmentLineKey, Quantity and
      // ExcludeLocationId attributes.
      YFCDocument inDoc = YFCDocument.createDocument("AlternateLocation");
      YFCElement root = inDoc.getDocumentElement();
      root.setAttribute("ShipmentLineKey", "2004011513163522633");
      root.setAttribute("Quantity", "5");
      root.setAttribute("ExcludeLocationId", "AZPH-A6-B33-L1");
      o.suggestAlternateLocations(oEnv, inDoc);

      oEnv.commit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private static YFCLogCategory cat = YFCLogCategory.instance(WMSSuggestAlternateLocation.class);

  /**
   * This one instance both runs doPLA and reports the processor list used for the output, so the
   * two must not be split across instances.
   */
  private WMSWRPLA oWaveReleasePLA = new WMSWRPLA();

  public WMSSuggestAlternateLocation() {
  }

  public YFCDocument suggestAlternateLocations(YFSContext oEnv, YFCDocument inDoc) {
    YFCElement root = inDoc.getDocumentElement();

    // Basic input data ----
    String sShipmentLineKey = root.getAttribute("ShipmentLineKey");
    String sExcludeLocationId = root.getAttribute("ExcludeLocationId");
    double dQty = root.getDoubleAttribute("Quantity");

    // Get Related Data from database ----
    YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, sShipmentLineKey);
    WMSTransactionCacheImpl cache = new WMSTransactionCacheImpl();
    // The wave is found by the line's wave number together with the ship node of the line's
    // shipment.
    YFS_Wave oWave = cache.getWave(oEnv, null, oShipmentLine.getWave_No(), oShipmentLine.getShipment().getShipnode_Key(), false);
    return suggestAlternateLocations(oEnv, oWave, oShipmentLine, dQty, sExcludeLocationId);
  }

  public YFCDocument suggestAlternateLocations(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oShipmentLine,
      double dQty, String sExcludeLocationId) {
    WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
    // The requested quantity is registered as this line's demand in the shared tracker before any
    // planning reads it.
    oTracker.setDemand(oShipmentLine.getShipment_Line_Key(), dQty);

    // Only this one line is planned: the map holds a single entry, keyed by the line object, with
    // its list of valid item UOMs.
    Map lineUomMap = new HashMap();
    WMSWaveCatalogOperations oWaveCatalogOperations = new WMSWaveCatalogOperations(oEnv, oShipmentLine);
    List uomList = oWaveCatalogOperations.getValidItemUomList();
    lineUomMap.put(oShipmentLine, uomList);
    oWaveCatalogOperations.setItemClassificationAttributes();

    // Line counts are computed over every shipment line in the wave, not just this one, and then
    // applied to the single line being planned.
    Map shipmentNumLinesMap = computeShipmentNumLines(0, oWave.getShipmentLineList());
    setOtherLineAttributes(oEnv, oShipmentLine, shipmentNumLinesMap);

    List itemUomDetailList = convertLineMapToItemUomDetailList(oEnv, lineUomMap);

    // The exclusion rule carries only the location id, so planning is otherwise unrestricted.
    WMSPlaExclusionRules oExcludeRule = new WMSPlaExclusionRules();
    oExcludeRule.sLocationId = sExcludeLocationId;
    assignPickLocations(oEnv, itemUomDetailList, oWave, oExcludeRule);

    List colPlaProcessor = oWaveReleasePLA.getOverallPlaProcessorList();
    YFCDocument outDoc = getOutputDocument(oEnv, colPlaProcessor);
    if (cat.isDebugEnabled()) {
      cat.debug("OutDoc:" + outDoc.getString());
    }
    return outDoc;
  }

  //TODO Do I need to do this for Dynamic Locations
  private void assignPickLocations(YFSContext oEnv, List itemUomList, YFS_Wave oWave, WMSPlaExclusionRules oExcludeRule) {
    cat.debug("Inside assignPickLocations:" + itemUomList.size());
    for (Iterator i = itemUomList.iterator(); i.hasNext();) {
      WMSWRItemUomDetail obj = (WMSWRItemUomDetail) i.next();
      cat.debug("Calling PLA for:" + obj.getItem().getItem_Id() + ":" + obj.getItemUom().getUom());
      // Generate pick locations
      oWaveReleasePLA.doPLA(oEnv, oWave, obj, false, oExcludeRule, null);
    }
  }

  /**
   * Exactly one Suggestion with one SourceList is created; an empty processor list, or processors
   * without locations, yields an empty SourceList.
   */
  private YFCDocument getOutputDocument(YFSContext oEnv, List colPLAProcessor) {
    YFCDocument outDoc = YFCDocument.createDocument("AlternateLocation");
    YFCElement eRoot = outDoc.getDocumentElement();
    YFCElement eBestSuggestion = eRoot.createChild("Suggestion");
    YFCElement eSuggestedSourceList = eBestSuggestion.createChild("SourceList");
    for (Iterator i = colPLAProcessor.iterator(); i.hasNext();) {
      WMSPLAProcessor oPLAProcessor = (WMSPLAProcessor) i.next();
      appendSourceElement(oEnv, eSuggestedSourceList, oPLAProcessor, null);
    }
    return outDoc;
  }

  /**
   * Adds one Source per location breakup of the processor. PickQuantity is the quantity planned
   * from that location, AvailableQuantity is the inventory quantity recorded there, and
   * OverAllocatedQty is the planned amount beyond it.
   */
  private static void appendSourceElement(YFSContext oEnv, YFCElement eParent, WMSPLAProcessor oPLAProcessor,
      YFCElement eTplSource) {
    List locationList = oPLAProcessor.getLocationList();
    for (Iterator j = locationList.iterator(); j.hasNext();) {
      WMSLocationBreakup oLoc = (WMSLocationBreakup) j.next();
      YFCElement eSource = eParent.createChild("Source");
      eSource.setAttribute("TaskType", oPLAProcessor.getTaskType());
      eSource.setAttribute("ZoneId", oLoc.oInvStruct.sZoneId);
      eSource.setAttribute("LocationId", oLoc.oInvStruct.sLocationId);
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
