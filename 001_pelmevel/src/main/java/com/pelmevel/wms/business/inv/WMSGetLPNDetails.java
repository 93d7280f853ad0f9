/*
 * Loads the stored details of one LPN and renders them as XML shaped by an output template. Either
 * constructor does all the loading at once. The document form checks the GetLPNDetails root and
 * builds an inventory struct from its Node, EnterpriseCode and LPN element; the struct form checks
 * the struct it is given. Both then set the inventory organization and call readFromDB, which
 * stores the LPN header, its pending-move allocations, its node inventory and its first child LPNs
 * in fields. The getters return those fields, and getLPNDetailsXML renders them, but only after a
 * constructor has reached readFromDB and stored the template.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Pend_Move;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Logic for retrieving LPN details. This includes the LPN header information,
 * all the allocated inventory and the unallocated inventory for the LPN.
 * 
 */
public class WMSGetLPNDetails
{
  
  /**
   * Logger used only for debug tracing of the intermediate lookups.
   */
  private static YFCLogCategory _cat = YFCLogCategory
      .instance(WMSGetLPNDetails.class);

  /**
   * Root of the caller's input document; it stays null on the struct path, so generateXML copies
   * no input attributes and getPLTQBForLPNHdr applies no data security filter.
   */
  private YFCElement _rootNode = null;

  /**
   * Shared helper used for the cache lookup, the serial query and filling receipt, item, tag and
   * serial output.
   */
  private WMSInventoryUtil _oInvUtil = new WMSInventoryUtil();

  /**
   * Child LPNs from WMSGetNodeInventory.getLPNs, sorted by LPN number in readFromDB.
   */
  private List _oFirstChildsList = new ArrayList();

  /**
   * Header data built from the cached header record; readFromDB replaces this default instance
   * with the lookup result.
   */
  private WMSInventoryStruct _oLPNHdrInfo = new WMSInventoryStruct();

  /**
   * Cached header record found by getLPNHdrInfo; generateXML renders it as the LPN element.
   */
  private YFS_LPN_Hdr _oLPNHdr = null;

  /**
   * YFS_LPN_Pend_Move rows for the LPN number, in the order set by getPLTQBForLPNPendMove.
   */
  private List _oLPNAllocationsList = new ArrayList();

  /**
   * Node inventory entries that have an inventory item key, sorted by LPN number.
   */
  private List _oLPNInvtList = new ArrayList();
  
  /**
   * Output template for getLPNDetails; it is null until readFromDB runs, and getLPNDetailsXML
   * throws while it is null.
   */
  private YFCElement _templateRootNode;
  
  private WMSLPNTypeHelper _helper = WMSLPNTypeHelper.getInstance();
  
  /**
   * Name of the input root's child element that carries the caller's own output template.
   */
  private static String TEMPLATE = "Template";
  
  /**
   * Set only in the document constructor, before any processing, so processGetLPNDetails can tell
   * a caller's Template from one that appears during processing.
   */
  private boolean bHasTemplate = false;

  /**
   * public constructor
   */
  public WMSGetLPNDetails()
  {
  }

  /**
   * public constructor
   * 
   * @param oEnv
   * @param inDoc -
   *            input document
   */
  public WMSGetLPNDetails(YFSContext oEnv, YFCDocument inDoc)
  {
    //If no template supplied by user, we must to remove the auto-generated one.
    if(inDoc.getDocumentElement().getChildElement(TEMPLATE) != null) {
      // The check has to come before processGetLPNDetails, because afterwards the root may hold a
      // Template child the caller never sent.
      bHasTemplate = true;
    }

    // Validation and every lookup run here, so a missing node, LPN or organization surfaces as a
    // YFCException from the constructor.
    processGetLPNDetails(oEnv, inDoc);

  }

  /**
   * public constructor
   * 
   * @param oEnv
   * @param oInvStruct.
   *            The inventory structure from which we can retrieve the
   *            information from the LPN
   */
  public WMSGetLPNDetails(YFSContext oEnv, WMSInventoryStruct oInvStruct)
  {
    // The given struct is filled in place: sInventoryOrgCode, sLPN, sLPNType, sOuterMostLPN and
    // sLocationId can all be set by the load.
    processGetLPNDetails(oEnv, oInvStruct);
  }

  /**
   * public method for retrieving the details of the LPN
   * 
   * @param oEnv
   * @return the XML document with the LPN details
   */
  public YFCDocument getLPNDetailsXML(YFSContext oEnv)
  {
    YFCDocument oDoc = null;
    // Only readFromDB sets the template, so an instance made with the no-argument constructor
    // always ends here with WMS00026.
    if (_templateRootNode == null) {
      throw new YFCException("WMS00026");
    }
    // Every call builds a new document from the stored fields and does not read the header again.
    oDoc = generateXML(oEnv,_templateRootNode);
    
    return oDoc;
  }

  /**
   * Method to get the LPN_HDR information of the LPN.
   * 
   * @return LPN Header Information
   */
  public WMSInventoryStruct getLPNHdr()
  {
    return _oLPNHdrInfo;
  }

  /**
   * Returns the allocated inventory for the LPN.
   * 
   * @return List of allocated invt. for LPN.
   */
  public List getLPNAllocations()
  {
    // Holds YFS_LPN_Pend_Move records rather than inventory structs.
    return _oLPNAllocationsList;
  }

  /**
   * Returns the unallocated inventory for the LPN. This is inventory reserved
   * in the node but not allocated.
   * 
   * @return List of unallocated invt. for LPN.
   */
  public List getLPNInventory()
  {
    return _oLPNInvtList;
  }

  /**
   * Returns the first child LPNs for this LPN.
   * 
   * @return List of first child LPNs for this LPN
   */
  public List getChildLPNs()
  {
    return _oFirstChildsList;
  }

  /**
   * Struct path: it validates the struct, adds the inventory organization and loads, with no input
   * document of the caller's involved.
   */
  private void processGetLPNDetails(YFSContext oEnv,
      WMSInventoryStruct oInvStruct)
  {
    // Requires a ship node and at least one of LPN number or header key, so a struct with only
    // sLPNHdrKey passes.
    validateInput(oInvStruct);

    // A new GetLPNDetails document has no Template child, so readFromDB looks up the template
    // against this empty document.
    YFCDocument inDoc = YFCDocument
        .createDocument("GetLPNDetails");

    // Has to run before readFromDB, because the header query filters on sInventoryOrgCode and the
    // consumable organization list.
    setInventoryOrgCode(oEnv, oInvStruct);

    // Do the actual heavy lifting
    readFromDB(oEnv, oInvStruct, inDoc);
  }

  private void processGetLPNDetails(YFSContext oEnv, YFCDocument inDoc)
  {
    WMSInventoryStruct oInvStruct = null;

    // Set before getStructFromXML, because validateInput(oEnv) and getPLTQBForLPNHdr both read
    // _rootNode.
    _rootNode = inDoc.getDocumentElement();
    
    if (_rootNode != null)
    {
      // Besides building the struct, this writes LPNNo, LPNType and InventoryOrganizationCode back
      // onto the caller's document.
      oInvStruct = getStructFromXML(oEnv, _rootNode);

    }
    // Do the actual heavy lifting
    readFromDB(oEnv, oInvStruct, inDoc);
        
    if (_rootNode!=null) {
      YFCElement tempElem = _rootNode.getChildElement(TEMPLATE);
      // A Template child that appeared during processing is removed, so the caller's document
      // gains no Template it did not send.
      if (tempElem != null && !bHasTemplate) {
        //Template was auto-generated, so remove it
        _rootNode.removeChild(tempElem);
      }
    }
  }

  /**
   * The order matters: allocations need the LPN number resolved from the header, and node
   * inventory needs the header's location.
   */
  private void readFromDB(YFSContext oEnv, WMSInventoryStruct oInvStruct,
      YFCDocument inDoc)
  {
    //Get the template for this protocol
    String sAPIName = "getLPNDetails";
    // The template is resolved from inDoc for the getLPNDetails API and is kept for
    // getLPNDetailsXML.
    _templateRootNode = WMSInventoryUtil.getTemplateElement(oEnv,inDoc,sAPIName);
    _cat.debug("The Template in getLPNDetails is : " + _templateRootNode.getString());
    
    // Throws WMS00004 when no header matches, so nothing after this runs for an unknown LPN.
    _oLPNHdrInfo = getLPNHdrInfo(oEnv, oInvStruct);
    
    if(YFCObject.isVoid(oInvStruct.sLPN)&& _oLPNHdrInfo != null)
    {
      // Covers input that gave only a header key: the number comes from the loaded header.
      oInvStruct.sLPN = _oLPNHdrInfo.sLPN;
    }
    
    if (_oLPNHdrInfo != null) {
      // The LPN's current location scopes the node inventory query that follows.
      oInvStruct.sLocationId = _oLPNHdrInfo.sLocationId;
    }
    
    _cat.debug("In readFromDB " + _oLPNHdrInfo);
    // Allocations are found by LPN number alone, with no node or organization filter.
    _oLPNAllocationsList = getLPNAllocations(oEnv, oInvStruct.sLPN);
    _cat.debug("In readFromDB " + _oLPNAllocationsList);
    oInvStruct.sLocationId = _oLPNHdrInfo.sLocationId;
    _cat.debug("Input to getInventory :" + oInvStruct);
    _cat.debug(oInvStruct.sLPN +"|"+ oInvStruct.sLocationId +"|"+ oInvStruct.sOuterMostLPN +"|"+ oInvStruct.sParentLPN +"|"+ oInvStruct.sShipNode +"|"+ oInvStruct.sZoneId +"|"+ oInvStruct.sEnterpriseCode);

    //Get Template Document for getNodeInventory
    YFCDocument inDocForTemplate = YFCDocument.createDocument("NodeInventory");
    // Fetches the getNodeInventory template, drops PendInQty at the location level and the item
    // detail level, and installs it on the environment for WMSGetNodeInventory.
    YFCDocument oDocForGetNodeInv = YCPTemplateManager.getInstance()
            .getTemplateDocument(oEnv,"getNodeInventory",
                inDocForTemplate);

    // Remove PendInQty from the template
    if (oDocForGetNodeInv != null)
    {
      YFCElement oNodeInventoryElement = oDocForGetNodeInv.getDocumentElement();

      if (oNodeInventoryElement.getChildElement("LocationInventoryList") != null
          && oNodeInventoryElement.getChildElement("LocationInventoryList").getChildElement("LocationInventory") != null)
      {
        YFCElement oLocInvElement = oNodeInventoryElement
            .getChildElement("LocationInventoryList").getChildElement(
                "LocationInventory");
        oLocInvElement.removeAttribute("PendInQty");

        if (oLocInvElement.getChildElement("ItemInventoryDetailList") != null
            && oLocInvElement.getChildElement("ItemInventoryDetailList").getChildElement("ItemInventoryDetail") != null)
        {

          oLocInvElement.getChildElement("ItemInventoryDetailList").getChildElement(
              "ItemInventoryDetail").removeAttribute("PendInQty");
        }
      }
      // The trimmed template stays on oEnv only for this call; the finally block below clears it
      // even if the inventory lookup throws.
      oEnv.setApiTemplate("getNodeInventory", oDocForGetNodeInv.getDocument());
    }

    // Get all the Unallocated inventory currently.
    try {
    // oInvStruct now carries the ship node, LPN number, location and outermost LPN, which scope
    // the inventory returned.
    WMSGetNodeInventory oGetNodeMgr = new WMSGetNodeInventory(oEnv, oInvStruct);

    _oLPNInvtList = oGetNodeMgr.getInventory();

    //Drop entries without an inventory item key
    Iterator itr = _oLPNInvtList.iterator();
    // Removes through the iterator because removing from the list while iterating over it would
    // throw ConcurrentModificationException.
    while(itr.hasNext()) {
      
      WMSInventoryStruct oTemp = (WMSInventoryStruct)itr.next();
      if(YFCObject.isVoid(oTemp.sInventoryItemKey))
      {       
        itr.remove();       
      }
    }
    
    //sort _oLPNINVTList in ascending order of LPNs
    Collections.sort(_oLPNInvtList,new Comparator() {
      // With the raw Comparator, only this Object overload implements compare; it casts and hands
      // off to the typed overload below.
      public int compare(Object o1, Object o2) {
        WMSInventoryStruct oInv1 = (WMSInventoryStruct)o1;
        WMSInventoryStruct oInv2 = (WMSInventoryStruct)o2;
        return compare(oInv1,oInv2);
      }

      public int compare(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
        // Compares as plain strings, so "LPN10" sorts before "LPN2" because '1' is less than '2'
        // at the fourth character.
        return oInv1.sLPN.compareTo(oInv2.sLPN);
             }
          });

    // For LPN level details. This is to get the entire hierarchy to get the
    // ChildLPNs
    _oFirstChildsList = oGetNodeMgr.getLPNs();

    //sort _oFirstChildsList in ascending order of LPNs
    Collections.sort(_oFirstChildsList,new Comparator() {
      public int compare(Object o1, Object o2) {
        WMSInventoryStruct oInv1 = (WMSInventoryStruct)o1;
        WMSInventoryStruct oInv2 = (WMSInventoryStruct)o2;
        return compare(oInv1,oInv2);
      }

      public int compare(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
        return oInv1.sLPN.compareTo(oInv2.sLPN);
             }
          });

    // clear API temlate after use 
    } finally {
    // Runs on success and on exception, so later getNodeInventory calls in this context do not get
    // the trimmed template.
    oEnv.clearApiTemplate("getNodeInventory");
    }
    
    _cat.debug("In readFromDB " + _oLPNInvtList);
  }

  /**
   * Struct-path checks; both use the same error codes as the document-path checks.
   */
  private void validateInput(WMSInventoryStruct oInvStruct)
  {
    // A missing ship node fails with WMS00054 before either LPN identifier is checked.
    if (YFCObject.isVoid(oInvStruct.sShipNode))
    {
      throw new YFCException("WMS00054");
    }

    if (YFCObject.isVoid(oInvStruct.sLPN)
        && YFCObject.isVoid(oInvStruct.sLPNHdrKey))
    {
      throw new YFCException("WMS00011");
    }
  }
  
  /**
   * Document-path checks; they also write the helper-resolved LPN number and type back onto the
   * LPN element.
   */
  private void validateInput(YFSContext oEnv)
  {
    if(YFCUtils.equals(_rootNode.getNodeName(),"GetLPNDetails")) {
      WMSLPNTypeHelper _helper = WMSLPNTypeHelper.getInstance();
      // A GetLPNDetails root without an LPN child fails with the same WMS00024 used for a wrong
      // root name.
      YFCElement oLPNElem = _rootNode.getChildElement("LPN");
      if(oLPNElem == null)
      {
        YFCException yex = new YFCException("WMS00024");
        throw yex;
      }
      // The number and type come from WMSLPNTypeHelper rather than from the raw attributes, and
      // they are what getStructFromXML reads later.
      String slpn = _helper.getLPN(oEnv,oLPNElem);
      String slpnType = _helper.getLPNType(oEnv,oLPNElem);
      
      if (YFCObject.isVoid(_rootNode.getAttribute("Node"))) {
        throw new YFCException("WMS00054");
      }
      
      // Only one identifier is required: a header key with no number passes, and readFromDB fills
      // in the number from the header.
      if (YFCObject.isVoid(slpn) && YFCObject.isVoid(oLPNElem.getAttribute("LPNHdrKey"))) {
        throw new YFCException("WMS00011");
      }
      
      oLPNElem.setAttribute("LPNNo", slpn);
      oLPNElem.setAttribute("LPNType",slpnType);
    }
    else
    {
        // A wrong root name reports the expected and found element names under labels taken from
        // YFSSystem.getString.
        YFCException yex = new YFCException("WMS00024");
        yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"), "GetLPNDetails");
        yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"), _rootNode.getNodeName());
        throw yex;
    }
  }

  private YFCDocument generateXML(YFSContext oEnv, YFCElement templateRootNode)
  {
    _cat.debug("Inside GenerateXML");

    YFCDocument oDoc = YFCDocument.createDocument();

    YFCElement oRootElem = null;
    // Output is built only when header data exists; otherwise no GetLPNDetails element is created.
    if (_oLPNHdrInfo != null)
    {
      _helper.massageTemplateElement(oEnv,templateRootNode);
      
      oRootElem = oDoc.createElement("GetLPNDetails");
      if (_rootNode != null) {
        // Copies the input root's attributes, including the InventoryOrganizationCode written by
        // getStructFromXML.
        oRootElem.setAttributes(_rootNode.getAttributes());
      }
      _cat.debug("generateXML " + oRootElem.getString());

      // Without an LPN template the output root carries only attributes and no LPN data.
      YFCElement oLPNTemplate = WMSInventoryUtil.getChildTemplate(templateRootNode,"LPN");
      if (oLPNTemplate != null)
      {
        _cat.debug("The LPNTemplate is " + oLPNTemplate.getString());
        
        YFCElement oLPNElem = _oLPNHdr.getXML(oDoc, oLPNTemplate,
            "LPN");
        
        // The header's organization code is used only when the input did not supply one, which is
        // always the case on the struct path.
        if (YFCObject.isVoid(oRootElem.getAttribute("InventoryOrganizationCode")))
        {
          oRootElem.setAttribute("InventoryOrganizationCode", _oLPNHdr
              .getOrganization_Code());
        }
        
        // Appended before the fill calls, which add Allocations, ItemInventoryDetailList and
        // ChildLPNs under it in that order.
        oRootElem.appendChild(oLPNElem);
        
        _helper.massageOutputElement(oEnv,oLPNElem);
        
        fillLPNAllocations(oLPNElem,oLPNTemplate);
        
        fillLPNInventory(oEnv, oLPNElem, oLPNTemplate);
        
        fillLPNList(oEnv,oLPNElem,oLPNTemplate);
      }
    }
    
    oDoc.appendChild(oRootElem);
    return oDoc;
  }
  
  /**
   * Adds an Allocations element whenever the template asks for one, so an LPN with no pending
   * moves gets an empty element.
   */
  private void fillLPNAllocations(YFCElement oRootElem,YFCElement templateRootNode)
  {
    YFCElement otemplateAllocList = WMSInventoryUtil.getChildTemplate(templateRootNode,"Allocations");
    if(otemplateAllocList != null)
    {
      YFCElement oAllocListElem = oRootElem.createChild("Allocations");
      if (_oLPNAllocationsList != null)
      {
        YFCElement otemplateAlloc = WMSInventoryUtil.getChildTemplate(otemplateAllocList,"Allocation");
        if(otemplateAlloc != null)
        {
          Iterator olItr = _oLPNAllocationsList.iterator();
          while (olItr.hasNext())
          {
            YFS_LPN_Pend_Move oPendMove = (YFS_LPN_Pend_Move) olItr.next();

            // Each pending move is rendered with the Allocation template, in the order the query
            // returned it.
            YFCElement oAllocElem = oPendMove.getXML(oAllocListElem
                .getOwnerDocument(), otemplateAlloc, "Allocation");

            oAllocListElem.appendChild(oAllocElem);
          }
        }
      }
      oRootElem.appendChild(oAllocListElem);
    }
  }

  /**
   * Renders the node inventory entries as ItemInventoryDetail elements under the LPN, each with
   * item, receipt, tag and serial data.
   */
  private void fillLPNInventory(YFSContext oEnv, YFCElement oRootElem,YFCElement templateRootNode)
  {
    YFCElement otemplateInvtDetailList = WMSInventoryUtil
        .getChildTemplate(templateRootNode, "ItemInventoryDetailList");
    Map serialMap = new HashMap();//Map will contain inventoryItemKey and list of matching serials
    if(otemplateInvtDetailList != null)
    {
      // getElementsByTagName searches all descendants, so a SerialList anywhere in the detail
      // template triggers a single serial query for the whole list.
      YFCNodeList serialTemplateElemList = otemplateInvtDetailList.getElementsByTagName("SerialList");
      if(serialTemplateElemList.getLength() >0)
    {
      // The map stays empty when no serials are requested, and fillSerialList receives it either
      // way.
      serialMap = _oInvUtil.executeSerialQueryList(oEnv,_oLPNInvtList);
    }


      YFCElement odetailListElem = oRootElem.createChild("ItemInventoryDetailList");
      if (_oLPNInvtList != null)
      {
      YFCElement otemplateInvDetail = WMSInventoryUtil
          .getChildTemplate(otemplateInvtDetailList,"ItemInventoryDetail");
      if(otemplateInvDetail != null)
      {
        Iterator oDItr = _oLPNInvtList.iterator();
        while (oDItr.hasNext())
        {
          WMSInventoryStruct otempInv = (WMSInventoryStruct) oDItr.next();
          _cat.debug("The Receipt in Detail is "+otempInv.sReceiptHeaderKey + " " + otempInv.sReceiptNo);

          YFCElement odetailsElem = otempInv.getXML(otempInv, oRootElem.getOwnerDocument(), otemplateInvDetail, "","ItemInventoryDetail");

          //fill all LPN Types
          _oInvUtil.fillLPNTypeIds(oEnv, otempInv.oLpnTypeMap, odetailsElem);
          
          //populate Receipt Info
          _oInvUtil.fillReceiptInfo(oEnv,otempInv,odetailsElem,otemplateInvDetail);
        
          YFCElement oItemInvTemplate = WMSInventoryUtil.getChildTemplate(otemplateInvDetail,"InventoryItem");
          // An InventoryItem element is added only when the template asks for it and the entry has
          // an item id.
          if (oItemInvTemplate!=null && !YFCObject.isVoid(otempInv.sItemId)) {
            YFCElement oItemInvElem = otempInv.getXML(oRootElem.getOwnerDocument(),oItemInvTemplate, "InventoryItem");
            if(oItemInvElem !=null)
            {
              _oInvUtil.fillItemNode(oEnv, otempInv, oItemInvElem, oItemInvTemplate);
              odetailsElem.appendChild(oItemInvElem);
            }
          }
          _oInvUtil.fillTagElement(oEnv,odetailsElem,otemplateInvDetail,otempInv,"TagDetail");
          
          _oInvUtil.fillSerialList(oEnv,otempInv,odetailsElem,otemplateInvDetail,serialMap);
          
          // Appended after its children are filled, so each detail is complete when it joins the
          // list.
          odetailListElem.appendChild(odetailsElem);          
        }
      }
      }
      oRootElem.appendChild(odetailListElem);
    }
  }

  private void fillLPNList(YFSContext oEnv, YFCElement oRootElem, YFCElement templateRootNode)
  {
    _cat.debug("The LPNList is " + _oFirstChildsList);

    YFCElement otemplateLPNList = WMSInventoryUtil
        .getChildTemplate(templateRootNode,"ChildLPNs");
    if(otemplateLPNList != null)
    {
      // Removes any ChildLPNs element already under the LPN element, so the output holds only the
      // list built here.
      YFCElement tempChild = oRootElem.getChildElement("ChildLPNs");
      if(tempChild != null)
      {
        oRootElem.removeChild(tempChild);
      }
      YFCElement oLPNListElem = oRootElem.createChild("ChildLPNs");
        if (_oFirstChildsList != null)
        {
          YFCElement otemplateLPNElem = WMSInventoryUtil
              .getChildTemplate(otemplateLPNList,"ChildLPN");
        if(otemplateLPNElem != null)
        {
          Iterator olItr = _oFirstChildsList.iterator();
          while (olItr.hasNext())
          {
            // The child template is massaged again on each pass, once per child LPN.
            _helper.massageTemplateElement(oEnv,otemplateLPNElem);
            
            WMSInventoryStruct otempInv = (WMSInventoryStruct) olItr.next();
            YFCElement oLPNElem = null;
            if (otempInv.getLPN_Hdr()!=null) {
              // Each child is rendered from its own header record with the ChildLPN template.
              oLPNElem = otempInv.getLPN_Hdr().getXML(oRootElem.getOwnerDocument(),
                  otemplateLPNElem, "ChildLPN");
              _cat.debug("The Receipt HeaderKey is " + otempInv.getLPN_Hdr().getReceipt_Header_Key());
            }
            _helper.massageOutputElement(oEnv,oLPNElem);

            oLPNListElem.appendChild(oLPNElem);
            }
          }
        }
        oRootElem.appendChild(oLPNListElem);
      }
 
    }

  /**
   * Method to read from the XML document and generate the appropriate struct.
   * If LPN is not given but LPNHeaderKey is given, then we find the LPN from
   * the header key.
   * 
   * @param oEnv
   * @param root - root element of the input document
   * @return the inventory struct built from the input
   */
  private WMSInventoryStruct getStructFromXML(YFSContext oEnv, YFCElement root)
  {
    WMSInventoryStruct retStruct = null;

    // Validation runs first, because it writes the normalized LPNNo and LPNType that are read
    // below.
    validateInput(oEnv);
    
    retStruct = new WMSInventoryStruct();

    retStruct.sShipNode = root.getAttribute("Node");
    retStruct.sEnterpriseCode = root.getAttribute("EnterpriseCode");
    setInventoryOrgCode(oEnv, retStruct);

    // Written back onto the input root, so generateXML later copies it into the output root.
    root.setAttribute("InventoryOrganizationCode",
        retStruct.sInventoryOrgCode);
    
    YFCElement oLPNElem = root.getChildElement("LPN");
    if (oLPNElem != null)
    {
      retStruct.sLPN = oLPNElem.getAttribute("LPNNo");
      retStruct.sLPNType = oLPNElem.getAttribute("LPNType");
      retStruct.sLPNHdrKey = oLPNElem.getAttribute("LPNHdrKey");
    }

    return retStruct;
  }

  /**
   * Sets sInventoryOrgCode, and the consumable organization list when requested, from the
   * enterprise; with no enterprise code the struct is left unchanged.
   */
  private void setInventoryOrgCode(YFSContext oEnv, WMSInventoryStruct retStruct)
  {
    _cat.debug("Inside Inventory Org Code "
        + retStruct.sEnterpriseCode);
    if (!YFCObject.isVoid(retStruct.sEnterpriseCode))
    {
      // Look up the inventory organization code for the input EnterpriseCode
      PLTQueryBuilder builder = getPLTQBForOrg(retStruct.sEnterpriseCode);
      // Finds the organization whose code equals the enterprise code; if none exists, it throws
      // WMS00002 naming the table and the code.
      YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance()
          .selectWithWhere(oEnv, builder);
      if (oOrg == null)
      {
        YFCException yex = new YFCException("WMS00002");
        yex.setAttribute("Table",
            YFS_OrganizationDBHome.getInstance().getTableCode());
        yex.setAttribute("OrganizationCode",
            retStruct.sEnterpriseCode);
        throw yex;
      }
      retStruct.sInventoryOrgCode = oOrg
          .getInventory_Organization_Code();
   
      // Only when the struct asks for consumable inventory; a non-empty list later becomes an IN
      // filter, so organization A with consumables B and C gives ORGANIZATION_CODE
      // IN('A','B','C').
      if (retStruct.bConsiderConsumableInventory){
        YSCInventoryOrgRelationshipStruct oStruct = YFS_Inventory_Org_Relationship.newInstance().getDirectInventoryOrganizationRelationShips(oEnv, retStruct.sInventoryOrgCode);
        
        if(!YFCObject.isVoid(oStruct))
          retStruct.oConsumableInvOrgList = oStruct.consumableOrgList; //facility
      }
    }
  }

  PLTQueryBuilder getPLTQBForOrg(String sEnterpriseCode)
  {
    PLTQueryBuilder builder = new PLTQueryBuilder();
    builder.appendString("ORGANIZATION_CODE", "=", sEnterpriseCode);
    return builder;
  }

  private WMSInventoryStruct getLPNHdrInfo(YFSContext oEnv,
      WMSInventoryStruct oInvStruct)
  {
    // Always false here, so the first condition getPLTQBForLPNHdr appends gets no leading AND.
    boolean isWhereClause = false;

    if (oInvStruct.sEnterpriseCode != null
        && !oInvStruct.sEnterpriseCode.trim().equals(""))
    {
      // The ship node must belong to the enterprise, otherwise WMS00040 is thrown; the matching
      // row is used only for this check.
      PLTQueryBuilder builder = getPLTQBForOrgEnterprise(oInvStruct);

      YFS_Org_Enterprise oOrgEnterprise = YFS_Org_EnterpriseDBHome.getInstance()
          .selectWithWhere(oEnv, builder);
      if (oOrgEnterprise == null)
      {
        YFCException e = new YFCException("WMS00040");
        e.setAttribute(
            "EnterpriseOrganizationKey",
            oInvStruct.sEnterpriseCode);
        e
            .setAttribute("OrganizationKey",
                oInvStruct.sShipNode);
        throw e;
      }
    }
    
    PLTQueryBuilder builder = getPLTQBForLPNHdr(oEnv,oInvStruct, isWhereClause);
    builder.appendWhereByDefault();
    
    _oLPNHdr = YFS_LPN_HdrDBHome.getInstance()
        .selectWithWhere(oEnv, builder);
    if (_oLPNHdr==null) {
      throw new YFCException("WMS00004");
    }
    
    //Warm up the cache
    WMSFactory.getInstance().getCache(oEnv);
    // The header is replaced by the cached record with the same LPN number, so all later data
    // comes from the cache.
    _oLPNHdr = _oInvUtil.getLPNFromCache(oEnv,_oLPNHdr.getLPN_No());
    
    // The outermost LPN is stored on the struct that readFromDB later passes to
    // WMSGetNodeInventory.
    oInvStruct.sOuterMostLPN = _oLPNHdr.getOuter_Most_LPN_No();
    if(YFCObject.isVoid(oInvStruct.sLPN)) {
      // A lookup by header key alone gets its number and type from the header here.
      oInvStruct.sLPN = _oLPNHdr.getLPN_No();
      oInvStruct.sLPNType = _oLPNHdr.getLPN_Type();
    }

    return _oInvUtil.fillObjectFromLPNHdr(oEnv,_oLPNHdr);
  }

  /**
   * Joins every supplied filter with AND; isWhereClause decides whether an AND comes first. For
   * example, a header key plus a number gives LPN_HDR_KEY = ... AND LPN_NO = ....
   */
  PLTQueryBuilder getPLTQBForLPNHdr(YFSContext oEnv, WMSInventoryStruct oInvStruct, boolean isWhereClause)
  {
    PLTQueryBuilder builder = new PLTQueryBuilder(false);
    
    if (!YFCObject.isVoid(oInvStruct.sLPNHdrKey))
    {
      if(isWhereClause) {
        builder.appendAND();
      }
      builder.appendString("LPN_HDR_KEY", "=",oInvStruct.sLPNHdrKey);
      isWhereClause = true;
    }

    if (!YFCObject.isVoid(oInvStruct.sLPN))
    {
      if(isWhereClause) {
        builder.appendAND();
      }
      builder.appendString("LPN_NO","=",oInvStruct.sLPN);
      isWhereClause = true;
    }

    if (!YFCObject.isVoid(oInvStruct.sLPNType))
    {
      if(isWhereClause) {
        builder.appendAND();
      }
      builder.appendString("LPN_TYPE", "=",oInvStruct.sLPNType);
      isWhereClause = true;
    }

    if (!YFCObject.isVoid(oInvStruct.sInventoryOrgCode))
    {
      if(isWhereClause) {
        builder.appendAND();
      }
      // With no consumable organizations the filter is a plain equality on the inventory
      // organization.
      if( YFCCommon.isVoid(oInvStruct.oConsumableInvOrgList)){
        builder.appendString("ORGANIZATION_CODE","=",oInvStruct.sInventoryOrgCode);
      }
      else
      {
        if (oInvStruct.oConsumableInvOrgList.size() > 0)
        {

          // append facility orgs using IN clause
          builder.append("ORGANIZATION_CODE IN('"
              + oInvStruct.sInventoryOrgCode + "'");

          int iSize = oInvStruct.oConsumableInvOrgList.size();
          for(int i = 0;i < iSize;i++)
          {
            builder.append(",'");
            builder.append((String) oInvStruct.oConsumableInvOrgList.get(i) + "'");
          }
          builder.append(")");
        }
      }
      
      isWhereClause = true;
    }    
    
    // Data security applies only on the document path, when DataAccessFilter has
    // ApplyDataSecurityFilters="Y" and at least one data security group is returned.
    if (_rootNode != null)
    {
      YFCElement dataAccessFilterElem = _rootNode.getChildElement("DataAccessFilter");
      if (dataAccessFilterElem != null)
      {
        String sApplyDataSecurity = dataAccessFilterElem
            .getAttribute("ApplyDataSecurityFilters");
        if (!YFCObject.isVoid(sApplyDataSecurity)
            && "Y".equals(sApplyDataSecurity))
        {
          // Should apply data security filters
          String[] sDSG = WMSInventoryUtil.getDataSecurityGroups(oEnv);
          if (!YFCObject.isVoid(sDSG) && sDSG.length > 0)
          {
            PLTQueryBuilder builderDSG = new PLTQueryBuilder(false);
            builderDSG.appendStringForIN("ORGANIZATION_CODE", sDSG);
            if(isWhereClause) {
              builder.appendAND();
            }
            builder.appendQueryBuilder(builderDSG);
          }
        }
      }
    }
    
    // Keeps headers whose outermost LPN has an LPN location row at the ship node; the subquery is
    // tied to the outer query through OUTER_MOST_LPN_NO.
    if (!YFCObject.isVoid(oInvStruct.sShipNode))
    {
      if(isWhereClause) {
        builder.appendAND();
      }
      builder.append(" EXISTS ( SELECT '1' FROM  ").append(
          YFS_LPN_LocationDBHome.getInstance().getTableCode()).append(" "
          + YFS_LPN_LocationDBHome.getInstance().getTableCode());
      PLTQueryBuilder builder2 = new PLTQueryBuilder();
      builder2.appendString(
          YFS_LPN_LocationDBHome.getInstance().getTableCode() + ".NODE_KEY",
          "=",
          oInvStruct.sShipNode);
      builder2.appendAND().append(
          YFS_LPN_LocationDBHome.getInstance().getTableCode()
              + ".OUTER_MOST_LPN_NO = "
              + YFS_LPN_HdrDBHome.getInstance().getTableCode()
              + ".OUTER_MOST_LPN_NO )");
      builder.appendQueryBuilder(builder2);
    }
    
    return builder;
  }

  /**
   * Compares ORGANIZATION_KEY with the ship node and ENTERPRISE_ORGANIZATION_KEY with the
   * enterprise code.
   */
  PLTQueryBuilder getPLTQBForOrgEnterprise(WMSInventoryStruct oInvStruct)
  {
    PLTQueryBuilder builder = new PLTQueryBuilder();
    builder.appendString("ORGANIZATION_KEY","=",oInvStruct.sShipNode);
    builder.appendAND();
    builder.appendString("ENTERPRISE_ORGANIZATION_KEY","=", oInvStruct.sEnterpriseCode);
    return builder;
  }

  private List getLPNAllocations(YFSContext oEnv, String sLPN)
  {
    PLTQueryBuilder sWhereClauseBuf = getPLTQBForLPNPendMove(sLPN);
    // Integer.MAX_VALUE as the limit makes the query return every matching row.
    List oLPNAllocations = YFS_LPN_Pend_MoveDBHome.getInstance()
        .listWithWhere(oEnv, sWhereClauseBuf, Integer.MAX_VALUE);
    return oLPNAllocations;
  }

  PLTQueryBuilder getPLTQBForLPNPendMove(String sLPN)
  {
    PLTQueryBuilder builder = new PLTQueryBuilder();
    builder.appendString("LPN_NO","=", sLPN);
    builder.appendSpace();
    // Sorts by node, then target location, then detail key, then LPN number, which sets the order
    // of the Allocation elements in the output.
    builder.appendOrderBy("NODE_KEY ,TARGET_LOCATION_ID ,LPN_DTL_KEY ,LPN_NO");
    return builder;
  }

}
