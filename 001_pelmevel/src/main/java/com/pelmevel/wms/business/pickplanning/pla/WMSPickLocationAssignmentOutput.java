/*
 * Converts pick location assignment results between in-memory processors and an XML document, in
 * both directions. getOutputDocument builds the document under one Suggestion element, following a
 * template's element names. Each processor adds a Source for every location breakup and an
 * ActivityDemand for every cross-dock shipment. readFromOutput parses such a document back into
 * processors. It does not keep the writer's grouping: each Source becomes its own single-location
 * processor, and all demands are gathered into one extra processor placed after them.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.WMSPLARule;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom;
import com.pelmevel.shared.dbi.YFS_Retrieval_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSPickLocationAssignmentOutput {


  /*
   * Builds the PLA output document for the PLA algorithm, shaped by the given template.
   */
  public static YFCDocument getOutputDocument(YFSContext oEnv, double dDemand, String sActivityGroup, String sActivity, WMSPLAInputStruct oPLAInputStruct, List colPLAProcessor, YFCDocument templateDocument, boolean requireUpgradeUOMInfo) {

    // The output root takes the template root's element name. For Node, ActivityGroup and
    // Activity, only the template attribute's presence matters; its value is never copied, and the
    // real value comes from the arguments.
    YFCElement eTemplateRoot = templateDocument.getDocumentElement();
    YFCDocument outDoc = YFCDocument.createDocument(eTemplateRoot.getNodeName());
    YFCElement eRoot = outDoc.getDocumentElement();

    if (eTemplateRoot.hasAttribute("Node")) {
      eRoot.setAttribute("Node", oPLAInputStruct.sNode);
    }

    if (eTemplateRoot.hasAttribute("ActivityGroup")) {
      eRoot.setAttribute("ActivityGroup", sActivityGroup);
    }

    if (eTemplateRoot.hasAttribute("Activity")) {
      eRoot.setAttribute("Activity", sActivity);
    }

    // Target is written only when the template has one. appendInventoryItem then reads the
    // template Target's Inventory child without a null check, so that child must be present.
    YFCElement eTemplateTarget = eTemplateRoot.getChildElement("Target");
    if (eTemplateTarget != null) {

      YFCElement eTarget = eRoot.createChild("Target");

      if (eTemplateTarget.hasAttribute("ZoneId")) {
        eTarget.setAttribute("ZoneId", oPLAInputStruct.oTargetInvStruct.sZoneId);
      }

      if (eTemplateTarget.hasAttribute("ZoneKey")) {
        eTarget.setAttribute("ZoneKey", oPLAInputStruct.oTargetInvStruct.sZoneKey);
      }

      if (eTemplateTarget.hasAttribute("LocationId")) {
        eTarget.setAttribute("LocationId", oPLAInputStruct.oTargetInvStruct.sLocationId);
      }

      appendInventoryItem(oEnv, oPLAInputStruct.oTargetInvStruct, eTarget, eTemplateTarget);
    }

    // Suggestion, SourceList and Source are read from the template without null checks, so every
    // template passed in must contain all three.
    YFCElement eTplSuggestion = eTemplateRoot.getChildElement("Suggestion");
    YFCElement eTplSourceList = eTplSuggestion.getChildElement("SourceList");
    YFCElement eTplSource = eTplSourceList.getChildElement("Source");
    //Append Best Suggestion
    YFCElement eBestSuggestion = eRoot.createChild("Suggestion");
    YFCElement eSuggestedSourceList = eBestSuggestion.createChild("SourceList");
    // All processors share the one SourceList and the one Suggestion. Sources and demands
    // therefore appear in processor order, one processor's entries after another's.
    Iterator i = colPLAProcessor.iterator();
    while (i.hasNext()) {
      WMSPLAProcessor oPLAProcessor = (WMSPLAProcessor) i.next();
      //Append Source elements
      appendSourceElement(oEnv, eSuggestedSourceList, oPLAProcessor, eTplSource, requireUpgradeUOMInfo);

      appendCrossDockShipments(oEnv, oPLAProcessor, eBestSuggestion);
    }

    return outDoc;
  }


  /**
   * Writes one Source per WMSLocationBreakup in the processor's location list. Only TaskType
   * depends on the template. PickQuantity is the quantity planned from this location, while
   * AvailableQuantity is the quantity held in the location's inventory struct.
   */
  private static void appendSourceElement(YFSContext oEnv, YFCElement eParent, WMSPLAProcessor oPLAProcessor, YFCElement eTplSource, boolean requireUpgradeUOMInfo) {

    List locationList = oPLAProcessor.getLocationList();
    Iterator j = locationList.iterator();
    while (j.hasNext()) {

      WMSLocationBreakup oLoc = (WMSLocationBreakup) j.next();
      YFCElement eSource = eParent.createChild("Source");
      if (eTplSource.hasAttribute("TaskType"))
        eSource.setAttribute("TaskType", oPLAProcessor.getTaskType());
      eSource.setAttribute("ZoneId", oLoc.oInvStruct.sZoneId);
      eSource.setAttribute("LocationId", oLoc.oInvStruct.sLocationId);
      eSource.setAttribute("DynamicLocation", oLoc.bDynamic);
      eSource.setAttribute("CrossDockLocation", oLoc.bCrossDock);
      eSource.setAttribute("OverAllocating", oLoc.bOverAllocated);
      eSource.setAttribute("PickQuantity", oLoc.dQuantity);
      eSource.setAttribute("AvailableQuantity", oLoc.oInvStruct.dQuantity);
      eSource.setAttribute("OverAllocatedQty", oLoc.dOverAllocatedQuantity);
      // SuggestedLPNNo is written only when the breakup marks its LPN as suggested; otherwise the
      // attribute is absent.
      if (oLoc.isSuggestedLPN()) {
        eSource.setAttribute("SuggestedLPNNo", oLoc.oInvStruct.sLPN);
      }
      // PlaZoneSetKey comes from the processor's rule, so every Source written for one processor
      // carries the same key.
      eSource.setAttribute("PlaZoneSetKey", oPLAProcessor.getPLAZoneStruct().getPLARule().getPla_Zone_Set_Key());

      appendInventoryItem(oEnv, oLoc.oInvStruct, eSource, eTplSource);

      if (requireUpgradeUOMInfo) {

        WMSPLARule oPLARule = oPLAProcessor.getPLAZoneStruct().getPLARule();

        // Upgrade UOMs exist only on retrieval zone set rules. Any other rule type yields an empty
        // list, so no PlaUpgradeUomList is written.
        List upgradeUomList = (oPLARule instanceof YFS_Retrieval_Pla_Zone_Set ? ((YFS_Retrieval_Pla_Zone_Set) oPLARule).getPlaUpgradeUomList() : new ArrayList());

        // The container is created only for a non-empty list, before the loop runs. The loop's
        // getChildElement lookup relies on it already existing.
        if (upgradeUomList.size() > 0) {

          eSource.createChild("PlaUpgradeUomList");

        }

        Iterator iter = upgradeUomList.iterator();

        while (iter.hasNext()) {

          YFS_Pla_Upgrade_Uom o = (YFS_Pla_Upgrade_Uom) iter.next();

          YFCElement ePlaUpgradeUom = eSource.getChildElement("PlaUpgradeUomList").createChild("PlaUpgradeUom");

          ePlaUpgradeUom.setAttribute("UOM", o.getUOM());

          ePlaUpgradeUom.setAttribute("Quantity", o.getUomQuantity());

        }

      }

    }

  }


  /**
   * Builds an Inventory element from the struct, shaped by the template's Inventory child, and
   * creates it in the target's owner document so it can be appended there. It adds an
   * InventoryItem only when the template asks for one and the struct has an item key. It then
   * fills receipt, serial, LPN type and tag details, and attaches the finished element last.
   */
  private static void appendInventoryItem( YFSContext oEnv, WMSInventoryStruct oInvStruct, YFCElement eTarget, YFCElement eTemplateTarget) {
	    
	    YFCElement odetailsElem = oInvStruct.getXML(oInvStruct, eTarget.getOwnerDocument(), 
		          eTemplateTarget.getChildElement("Inventory"), "", "Inventory");
    WMSInventoryUtil _oInvUtil = new WMSInventoryUtil();
	    YFCElement tplInventory = eTemplateTarget.getChildElement("Inventory");
	    YFCElement tplInventoryItem = tplInventory.getChildElement("InventoryItem");
	    // A void inventory item key suppresses InventoryItem, even when the template requests it.
	    if (tplInventoryItem != null && !YFCCommon.isVoid(oInvStruct.sInventoryItemKey)) {
	      YFS_Inventory_Item oInventoryItem = null;
	      // The item record is populated from the struct's key, item, UOM, enterprise and product
	      // class fields, and getXML renders those fields.
	      oInventoryItem = YFS_Inventory_Item.newInstance(oEnv);
	      oInventoryItem.setInventory_Item_Key(oInvStruct.sInventoryItemKey);
	      oInventoryItem.setItem_Id(oInvStruct.sItemId);
	      oInventoryItem.setUom(oInvStruct.sUOM);
	      oInventoryItem.setOrganization_Code(oInvStruct.sEnterpriseCode);
	      oInventoryItem.setProduct_Class(oInvStruct.sProductClass);
	      YFCElement elemItem =
	          oInventoryItem.getXML(eTarget.getOwnerDocument(), tplInventoryItem, tplInventoryItem.getNodeName());
	      odetailsElem.appendChild(elemItem);
	    }
	    _oInvUtil.fillReceiptInfo(oEnv, oInvStruct, odetailsElem, eTemplateTarget.getChildElement("Inventory"));
	    _oInvUtil.fillSerialList(oEnv, oInvStruct, odetailsElem, eTemplateTarget.getChildElement("Inventory"));
		_oInvUtil.fillLPNTypeIds(oEnv, oInvStruct.oLpnTypeMap, odetailsElem);
		_oInvUtil.fillTagElement(oEnv, odetailsElem, eTemplateTarget.getChildElement("Inventory"), oInvStruct, "TagDetail");
		
		eTarget.appendChild(odetailsElem);
  }

  /**
   * Adds one ActivityDemand per cross-dock shipment of the processor. The true argument fetches or
   * makes the list on first use, so later processors append to the same ActivityDemandList.
   */
  private static void appendCrossDockShipments(YFSContext oEnv, WMSPLAProcessor oPLAProcessor, YFCElement ele) {

    List crossDockShipments = oPLAProcessor.getCrossDockShipments();
    YFCElement eActivityDemandList = ele.getChildElement("ActivityDemandList", true);

    Iterator itr = crossDockShipments.iterator();
    while (itr.hasNext()) {
      WMSCrossDockShipments oCrossDock = (WMSCrossDockShipments) itr.next();
      YFCElement eActivityDemand = eActivityDemandList.createChild("ActivityDemand");
      // Node and ForActivityCode come from the processor, not from the shipment. Item, class, UOM
      // and segment fields come from the cross-dock entry's inventory struct.
      eActivityDemand.setAttribute("Node", oPLAProcessor.getPLAInputStruct().sNode);
      eActivityDemand.setAttribute("FromActivityGroup", oCrossDock.fromActivityGroup);
      eActivityDemand.setAttribute("ForActivityCode", oPLAProcessor.getActivity());
      eActivityDemand.setAttribute("EnterpriseCode", oCrossDock.oShipment.getEnterprise_Code());
      eActivityDemand.setAttribute("DemandLocationId", oCrossDock.sLocationId);
      eActivityDemand.setAttribute("DemandQty", oCrossDock.dQuantity);
      
      eActivityDemand.setAttribute("ItemId", oCrossDock.oInvStruct.sItemId);
      eActivityDemand.setAttribute("ProductClass", oCrossDock.oInvStruct.sProductClass);
      eActivityDemand.setAttribute("UnitOfMeasure", oCrossDock.oInvStruct.sUOM);
      eActivityDemand.setAttribute("Segment", oCrossDock.oInvStruct.sSegment);
      eActivityDemand.setAttribute("SegmentType", oCrossDock.oInvStruct.sSegmentType);
      eActivityDemand.setAttribute("InventoryStatus", oCrossDock.sInventoryStatus);
      eActivityDemand.setAttribute("ShipmentKey", oCrossDock.oShipment.getShipment_Key());
      
      // OrganizationCode is resolved from the shipment's enterprise code through WMSLocationUtils,
      // not copied directly.
      eActivityDemand.setAttribute("OrganizationCode", WMSLocationUtils.getInventoryOrgCode(oEnv, oCrossDock.oShipment.getEnterprise_Code()));

      // readCrossDockShipments restores a demand only when this Shipment child is present.
      YFCElement eShipment = eActivityDemand.createChild("Shipment");
      
      eShipment.setAttribute("ShipNode", oCrossDock.oShipment.getShipnode_Key());
      eShipment.setAttribute("SellerOrganizationCode", oCrossDock.oShipment.getSeller_Organization_Code());

      eShipment.setAttribute("ShipmentNo", oCrossDock.oShipment.getShipment_No());


    }

  }


  /**
   * Expects a document in the shape getOutputDocument writes. The returned list holds the Source
   * processors first, then one cross-dock processor, which is added only when a Suggestion exists.
   * A document without Suggestion gives an empty list.
   */
  public static List readFromOutput(YFSContext oEnv, YFCDocument inDoc, WMSPLAInputStruct oPLAStruct) {

    List colPLAProcessor = new ArrayList();
    YFCElement eRoot = inDoc.getDocumentElement();
    YFCElement eBestSuggestion = eRoot.getChildElement("Suggestion");

    readSourceElement(oEnv, eRoot, oPLAStruct, colPLAProcessor);

    if (eBestSuggestion != null)
      readCrossDockShipments(oEnv, eBestSuggestion, oPLAStruct, colPLAProcessor);

    return colPLAProcessor;
  }


  private static void readSourceElement(YFSContext oEnv, YFCElement eRoot, WMSPLAInputStruct oPLAStruct, List colPLAProcessor) {

    YFCElement eBestSuggestion = eRoot.getChildElement("Suggestion");
    if (eBestSuggestion == null)
      return;

    YFCNodeList eSourceList = eBestSuggestion.getElementsByTagName("Source");
    if (eSourceList == null)
      return;

    for (int j = 0; j < eSourceList.getLength(); j++) {
      
      com.pelmevel.yfc.dom.YFCElement eSource = (com.pelmevel.yfc.dom.YFCElement) eSourceList.item(j);
      // Each Source gets a fresh zone struct and a processor holding exactly one location.
      // Activity and ActivityGroup are taken from the root attributes, so every processor from one
      // document shares them. Example: a processor written with three locations comes back as
      // three processors.
      WMSPLAZoneStruct oPLAZoneStruct = new WMSPLAZoneStruct(oPLAStruct);
      WMSPLAProcessor oPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);
      oPLAProcessor.setPLAInputStruct(oPLAStruct);
      oPLAProcessor.setActivity(eRoot.getAttribute("Activity"));
      oPLAProcessor.setActivityGroup(eRoot.getAttribute("ActivityGroup"));

      WMSInventoryStruct oInv = new WMSInventoryStruct();
      WMSLocationBreakup oLoc = new WMSLocationBreakup(oInv);

      // Only the processor's task type and the breakup's flags and quantities are read directly
      // here. The remaining inventory fields are filled by readInventoryItem.
      oPLAProcessor.setTaskType(eSource.getAttribute("TaskType"));
      oInv.sZoneId = eSource.getAttribute("ZoneId");
      oLoc.bCrossDock = eSource.getBooleanAttribute("CrossDockLocation");
      oLoc.bDynamic = eSource.getBooleanAttribute("DynamicLocation");
      oLoc.bOverAllocated = eSource.getBooleanAttribute("OverAllocating");
      oLoc.dQuantity = eSource.getDoubleAttribute("PickQuantity");
      oLoc.dOverAllocatedQuantity = eSource.getDoubleAttribute("OverAllocatedQty");

      oInv.sZoneId = eSource.getAttribute("ZoneId");
      oInv.sZoneId = eSource.getAttribute("ZoneId");

      // The inventory fields are read from the Source element itself, which is the same element
      // that received the Source attributes.
      readInventoryItem(oEnv, oLoc.oInvStruct, eSource, oPLAStruct);

      oPLAProcessor.getLocationList().add(oLoc);
      colPLAProcessor.add(oPLAProcessor);
    }

  }

  private static void readInventoryItem(YFSContext oEnv, WMSInventoryStruct oInvStruct, YFCElement eSource, WMSPLAInputStruct oPLAStruct) {

    WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
    oInvUtil.fillStructFromXML(oEnv, eSource, oInvStruct);
    // The enterprise code always comes from the input struct. It replaces whatever
    // fillStructFromXML set.
    oInvStruct.sEnterpriseCode = oPLAStruct.sEnterpriseCode;
  }

  /**
   * Builds a single processor for every ActivityDemand found under the element. Activity and
   * ActivityGroup are taken from the element's parent, which is the root when a Suggestion is
   * passed in.
   */
  private static void readCrossDockShipments(YFSContext oEnv, YFCElement ele, WMSPLAInputStruct oPLAStruct, List colPLAProcessor) {

    YFCNodeList eActivityDemandList = ele.getElementsByTagName("ActivityDemand");
    if (eActivityDemandList == null)
      return;
    
    WMSPLAProcessor oPLAProcessor = new WMSPLAProcessor();
    oPLAProcessor.setPLAInputStruct(oPLAStruct);
    oPLAProcessor.setActivity(ele.getParentElement().getAttribute("Activity"));
    oPLAProcessor.setActivityGroup(ele.getParentElement().getAttribute("ActivityGroup"));

    for (int i = 0; i < eActivityDemandList.getLength(); i++) {

      YFCElement eActivityDemand = (YFCElement) eActivityDemandList.item(i);
      YFCElement eShipment = eActivityDemand.getChildElement("Shipment");

      // Demands lacking a Shipment child are skipped. Only location, inventory status, quantity
      // and shipment identity are restored. Item fields, FromActivityGroup and OrganizationCode
      // written by appendCrossDockShipments are not read back.
      if (eShipment != null) {

        WMSCrossDockShipments oCrossDock = new WMSCrossDockShipments();
        YFS_Shipment oShipment = YFS_Shipment.newInstance(oEnv);
        oShipment.setEnterprise_Code(eActivityDemand.getAttribute("EnterpriseCode"));
        oShipment.setShipment_No(eShipment.getAttribute("ShipmentNo"));
        oShipment.setShipment_Key(eActivityDemand.getAttribute("ShipmentKey"));
        
        oShipment.setShipnode_Key(eShipment.getAttribute("ShipNode"));
        oShipment.setSeller_Organization_Code(eShipment.getAttribute("SellerOrganizationCode"));

        oCrossDock.sLocationId = eActivityDemand.getAttribute("DemandLocationId");
        oCrossDock.sInventoryStatus = eActivityDemand.getAttribute("InventoryStatus");
        oCrossDock.dQuantity = eActivityDemand.getDoubleAttribute("DemandQty");
        oCrossDock.oShipment = oShipment;

        oPLAProcessor.getCrossDockShipments().add(oCrossDock);
      }
    }
    // The processor is added even when no demand had a Shipment child, leaving its cross-dock list
    // empty.
    colPLAProcessor.add(oPLAProcessor);
  }



}
