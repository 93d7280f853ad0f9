/*
 * Produces putaway-location suggestions for one source of inventory described by an input XML
 * element. The constructor reads the input, decides between a simulated putaway
 * (ConsiderCurrentInventory of N) and one based on current inventory, resolves the source,
 * quantity, inventory struct, activity, activity group, outbound shipment and work order, and
 * passes them all to a WMSPutawayManager. getPutawayLocations then asks that manager for tasks and
 * renders each one as a Suggestion with Source and Destination, shaped by a template taken from
 * the input or built by default. Nearly every helper reads or rewrites the shared input element,
 * so the full constructor must run before getPutawayLocations; the no-argument constructor leaves
 * the manager null.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WMSGetPutawayLocations {

  private YFSContext ctx = null;
  /**
   * Set only when current inventory is considered; in a simulated putaway it stays null and the
   * source is described solely by the Source element.
   */
  private WMSInventoryTarget source = null; 

  /**
   * Delegates with clearInventoryCache true, which in turn passes doQuantityAdjustment true.
   */
  public WMSGetPutawayLocations(YFSContext ctx, YFCDocument inDoc) { 
    this(ctx,inDoc,true);
  }
    
  public WMSGetPutawayLocations(YFSContext ctx, YFCDocument inDoc,boolean clearInventoryCache) { 
	  this(ctx,inDoc,clearInventoryCache,true);
  }
        
  /**
   * The order of steps matters: simulatePutaway strips ConsiderCurrentInventory before validation
   * and template handling, the Source element receives Node and EnterpriseCode before it is
   * resolved, and the outbound-container step may fill activity attributes before they are
   * validated.
   */
  public WMSGetPutawayLocations(YFSContext ctx, YFCDocument inDoc,boolean clearInventoryCache,boolean doQuantityAdjustment) { 
	this.ctx = ctx;
    _inpElement = getDocumentElement(ctx,inDoc);
    _cat.debug("1.Input XML is: \n" + _inpElement.getString());
    boolean simulatePutaway = simulatePutaway(_inpElement);
    // Overwrites the field's initial true, and generateOutputXML and setElement later branch on
    // this value.
    _considerCurrentInventory = !simulatePutaway;
	validateInputXML(_inpElement);
    YCPTemplateManager.getInstance().appendTemplate(ctx,"getPutawayLocations",inDoc);
    _cat.debug("2.Input XML is: \n" + _inpElement.getString());
    YFCElement sourceElement = getSourceElement();
    // Copies Node and EnterpriseCode from the root onto Source, so the inventory target and struct
    // built from Source see the same node and enterprise.
    processSourceElement(sourceElement);
    YFCElement elemInv = getInventoryElement();
	// In simulation the LPN comes from the Source attributes as given, after LPN type massaging;
	// otherwise it comes from the header that WMSInventoryTarget resolves.
	if(simulatePutaway) {
      WMSLPNTypeHelper.getInstance().massageInputElement(ctx, sourceElement, false);
	  _cat.debug("SP LPN: " + sourceElement.getAttribute("LPNNo") );
	  if(!YFCObject.isVoid(sourceElement.getAttribute("LPNNo"))) {
        processInvElement(elemInv, sourceElement);
	  }
      // With no Quantity on Source/Inventory this returns the field's current value, which is
      // still 0 during construction.
      _putawayQuantity = getPutawayQuantity();
	} 
	else {
      source = new WMSInventoryTarget(ctx, sourceElement);
	  if(source.getLpnHdr() != null) {
        processInvElement(elemInv, source);
      }
      _putawayQuantity = getPutawayQuantity();
	}
	
	_cat.debug("_putawayQuantity " + _putawayQuantity);
	// Zero is accepted and only negatives are rejected; for example Quantity "-5" raises WMS00057
	// with Quantity "-5.0".
	if(_putawayQuantity < 0) {
		YFCException ex = new YFCException("WMS00057");
		ex.setAttribute("Quantity", Double.toString(_putawayQuantity));
		throw ex;
	}

    WMSInventoryStruct oInventoryStruct = new WMSInventoryStruct();
    WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
    oInvUtil.fillStructFromXML(ctx,sourceElement,oInventoryStruct);
    _cat.debug("Input struct to getNodeInventory");
    oInventoryStruct.printInventoryStruct();
	// When given, InventoryOrgToTransfer replaces the owner inventory org on the struct handed to
	// the manager.
	String invOrgToTransfer = _inpElement.getAttribute("InventoryOrgToTransfer");
	if(!YFCObject.isVoid(invOrgToTransfer))
	  oInventoryStruct.sOwnerInventoryOrg = invOrgToTransfer;
	// Only for a positive quantity taken from current inventory with no LPN header: the map is
	// created on demand and the LPN number query type is set to VOID.
	if(_putawayQuantity > 0) {
      if(source != null && source.getLpnHdr() == null) {
	    if(oInventoryStruct.oQryTypeMap == null) {
	      oInventoryStruct.oQryTypeMap = new HashMap<>();
	    }
	    oInventoryStruct.oQryTypeMap.put("LPNNoQryType","VOID");
      }
	}
	// Runs before validateActivityInformation because, for an outbound container, it may supply
	// ForActivityCode and FromActivityGroup that validation would otherwise find empty.
	setActivityCodeForOutboundContainer(ctx,simulatePutaway,oInventoryStruct);
	validateActivityInformation(_inpElement);
    // Arguments are evaluated left to right, so getActivityGroup, which calls getActivity itself,
    // runs first, and getOutboundShipment sees any ShipmentKey written by the outbound-container
    // step.
    _putawayManager = new WMSPutawayManager(ctx,_inpElement,source,getActivityGroup(ctx),getActivity(ctx),getOutboundShipment(ctx),getWorkOrder(ctx),getEnterpriseCode(),oInventoryStruct,_putawayQuantity,simulatePutaway,clearInventoryCache,doQuantityAdjustment);
  }
  
  public WMSGetPutawayLocations() {
	  
  }
  
  /**
   * Only acts on a real putaway whose struct carries an LPN; the LPN is looked up with its type
   * when the type is known. For an outbound container with a shipment container, it sets
   * ForActivityCode from the first performable activity only if none was given, always sets
   * FromActivityGroup to PACK, and points PutawayReferences at the container's shipment.
   */
  private void setActivityCodeForOutboundContainer(YFSContext ctx , boolean simulatePutaway ,WMSInventoryStruct invStruct) {
    if(simulatePutaway) return;
    // if there is an LPN
    if(YFCObject.isVoid(invStruct.sLPN)) return;
    // ..and its an outbound container
    YFS_LPN_Hdr oLPN = null;
    if(!YFCObject.isVoid(invStruct.sLPNType)) {
      oLPN = WMSFactory.getInstance()
		    .getCache(ctx)
		    .getLPN(ctx,invStruct.sLPN,invStruct.sLPNType,false,false,true); 
    }
    else {
      oLPN = WMSFactory.getInstance()
		    .getCache(ctx)
		    .getLPN(ctx,invStruct.sLPN,false,false,true); 
    }		
    if("Y".equals(oLPN.getIs_Outbound_Container())) {
      // get the container
      YFS_Shipment_Container oContainer = YDMFactory.getCache(ctx).getShipmentContainer(ctx,oLPN.getLPN_No());
      if(oContainer != null) {
        if(YFCObject.isVoid(_inpElement.getAttribute("ForActivityCode"))) {
          // get the activity
          List list = oContainer.getPerformableActivities();
          if(list.size() > 0) {
		    YFS_Activity oActivity = (YFS_Activity)list.get(0);
            _inpElement.setAttribute("ForActivityCode",oActivity.getActivity_Code());
          }
        }
        // override the from activity group
        _inpElement.setAttribute("FromActivityGroup","PACK"); 
        // override the shipment key
        setOutboundShipmentOnInputElement(ctx,oContainer.getShipment_Key());
      }
    }  
  }

  /**
   * Returns null when no ForActivityCode is supplied; a code that matches no ACTIVITY_CODE row
   * raises YCP0045 naming the table and the code.
   */
  private YFS_Activity getActivity(YFSContext ctx) {
    YFS_Activity oActivity = null;
    if(_inpElement != null) {
      String sActivityCode = _inpElement.getAttribute("ForActivityCode");
      if(!YFCObject.isVoid(sActivityCode)) {
		PLTQueryBuilder sWhereClauseBuilder = getActivityQuery(sActivityCode);
	    oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(ctx,sWhereClauseBuilder);
        if(oActivity == null) {
          YFCException e = new YFCException("YCP0045");
          e.setAttribute("TableName", YFS_Activity.getTableCode());
          e.setAttribute("ActivityCode", sActivityCode);
          throw e;
	    }
      }
    }
    return oActivity;
  }
  
  /**
   * Builds an equality condition on ACTIVITY_CODE; package-private, unlike the private lookups
   * that use it.
   */
  PLTQueryBuilder getActivityQuery(String sActivityCode) {
	PLTQueryBuilder builder = new PLTQueryBuilder();
	builder.appendString("ACTIVITY_CODE", "=", sActivityCode);
	return builder;
}

  /**
   * An explicit FromActivityGroup takes precedence, otherwise the activity's base group is used.
   * Either way, PUTAWAY or RETRIEVAL is rejected with WMS00176; for example, ForActivityCode alone
   * whose base group is PUTAWAY still throws.
   */
  private YFS_Base_Activity_Group getActivityGroup(YFSContext ctx) {
	YFS_Activity oActivity = getActivity(ctx);
    YFS_Base_Activity_Group oActivityGroup = null;	
    if(_inpElement != null) {
      String sActivityGroup = _inpElement.getAttribute("FromActivityGroup");
      if(!YFCObject.isVoid(sActivityGroup)) {
		PLTQueryBuilder sWhereClauseBuilder = getBaseActivityQuery(sActivityGroup);
	    oActivityGroup = YFS_Base_Activity_GroupDBHome.getInstance().selectWithWhere(ctx,sWhereClauseBuilder);
        if(oActivityGroup == null) {
	      YFCException e = new YFCException("YCP0045");
          e.setAttribute("TableName", YFS_Base_Activity_Group.getTableCode());
          e.setAttribute("ActivityGroupId", sActivityGroup);
          throw e;
	    }
      }
      else if(oActivity != null) {
		oActivityGroup = oActivity.getBaseActivityGroup();
      }
    } 
    if(oActivityGroup != null && (YFCObject.equals(oActivityGroup.getActivity_Group_Id(),"PUTAWAY") || YFCObject.equals(oActivityGroup.getActivity_Group_Id(),"RETRIEVAL"))) {
      YFCException ex = new YFCException("WMS00176");
      ex.setAttribute("FromActivityGroup", oActivityGroup.getActivity_Group_Id());
      throw ex;
	}
    return oActivityGroup;
  }

  /**
   * Equality condition on ACTIVITY_GROUP_ID for the activity group lookup.
   */
  PLTQueryBuilder getBaseActivityQuery(String sActivityGroup) {
	PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
	sWhereClauseBuilder.appendString("ACTIVITY_GROUP_ID","=",sActivityGroup);
	return sWhereClauseBuilder;
}
  
  /**
   * A void shipment key leaves the input unchanged; otherwise PutawayReferences and Shipment are
   * requested with the true argument and ShipmentKey is written onto them.
   */
  private void setOutboundShipmentOnInputElement(YFSContext ctx , String sShipmentKey) {
    if(_inpElement != null) {
      if(!YFCObject.isVoid(sShipmentKey)) {
        YFCElement refElem = _inpElement.getChildElement("PutawayReferences",true);
		YFCElement shipElem = refElem.getChildElement("Shipment",true);
		shipElem.setAttribute("ShipmentKey",sShipmentKey);
	  }
	}
  }
  
  /**
   * ShipmentKey takes precedence; without it, the shipment is found by ShipmentNo, the root Node
   * and SellerOrganizationCode. validateInputXML has already ensured Shipment and WorkOrder are
   * not both present.
   */
  private YFS_Shipment getOutboundShipment(YFSContext ctx) {
	YFS_Shipment oShipment = null;
	if(_inpElement != null) {
		YFCElement refElem = _inpElement.getChildElement("PutawayReferences");
		if(refElem != null) {
			YFCElement shipElem = refElem.getChildElement("Shipment");
	        if(shipElem != null) {
                String sShipmentKey = shipElem.getAttribute("ShipmentKey"); 
                String sShipmentNo = shipElem.getAttribute("ShipmentNo"); 
                String sNode = getNodeKey(); 
                String sSellerOrgCode = shipElem.getAttribute("SellerOrganizationCode"); 
				if(!YFCObject.isVoid(sShipmentKey)) {
					oShipment = YDMFactory.getCache(ctx).getShipment(ctx,sShipmentKey,false,false,true); 
				}
				else {
					oShipment = YDMFactory.getCache(ctx).getShipmentWithUniqueKeys(ctx,sShipmentNo,sNode,sSellerOrgCode); 	
				}
	        }
		}
	}
	return oShipment;
  }
  
  /**
   * The whole WorkOrder element is handed to the VAS cache, which resolves it from whatever
   * attributes it carries.
   */
  private YFS_Work_Order getWorkOrder(YFSContext ctx) {
	YFS_Work_Order oWorkOrder = null;
	if(_inpElement != null) {
		YFCElement refElem = _inpElement.getChildElement("PutawayReferences");
		if(refElem != null) {
			YFCElement workOrderElem = refElem.getChildElement("WorkOrder");
	        if(workOrderElem != null) {
				oWorkOrder = VASFactory.getInstance().getCache(ctx).getWorkOrder(ctx,workOrderElem,true);
	        }
		}
	}
	return oWorkOrder;
  }

  private String getNodeKey() {
    if(_inpElement == null)
      return null;
    else
      return _inpElement.getAttribute("Node");
  }

  private String getEnterpriseCode() {
    if(_inpElement == null)
      return null;
    else
      return _inpElement.getAttribute("EnterpriseCode");
  }

  private YFCElement getSourceElement() {
    if(_inpElement == null)
      return null;
    else
      return _inpElement.getChildElement("Source");
  }

  private YFCElement getInventoryElement() {
    YFCElement sourceElement = getSourceElement();
    if(sourceElement == null)
      return null;
    else
      return sourceElement.getChildElement("Inventory",true);
  }

  /**
   * Reads Quantity from Source/Inventory when present, otherwise falls back to the field; for
   * example Quantity "12" gives 12.0 and no Quantity gives 0 during construction.
   */
  private double getPutawayQuantity() {
    YFCElement inventoryElement = getInventoryElement();
    if ( !YFCObject.isVoid(inventoryElement.getAttribute("Quantity")) )
      return inventoryElement.getDoubleAttribute("Quantity");
    return _putawayQuantity;
  }

  /**
   * The first child under Template is used as the output template. Without one, a default is built
   * with the input root's name, containing Suggestion, Source, Inventory (with Receipt,
   * InventoryItem and TagDetail) and Destination, all without attributes, so setElement then
   * writes no Inventory attributes and only the child elements.
   */
  private YFCElement getTemplate() {
    if(_inpElement == null)
    {
      return null;
    }
    else
    {
      YFCElement elemTemplate = _inpElement.getChildElement("Template",true);
      //Create dynamically if no template specified.
      if (elemTemplate != null ) {
		  elemTemplate = elemTemplate.getFirstChildElement();
	  }
      if ( elemTemplate == null ) {
        YFCDocument oTemplate = YFCDocument.createDocument(_inpElement.getNodeName());
        elemTemplate    = oTemplate.getDocumentElement();
        YFCElement elemSuggestion = elemTemplate.createChild("Suggestion");
        YFCElement elemSource     = elemSuggestion.createChild("Source");
        YFCElement elemInventory  = elemSource.createChild("Inventory");
        elemInventory.createChild("Receipt");
        elemInventory.createChild("InventoryItem");
        elemInventory.createChild("TagDetail");
        elemSuggestion.createChild("Destination");
      }   
      return elemTemplate;
    }
  }
	
  private void processSourceElement(YFCElement sourceElement) {
    processElement(sourceElement);
  }

  /**
   * Overwrites the element's Node and EnterpriseCode with the root's values, including void ones.
   */
  private void processElement(YFCElement element) {
    element.setAttribute("Node", getNodeKey());
    element.setAttribute("EnterpriseCode", getEnterpriseCode());
  }

  /**
   * Copies LPN number and type from the resolved LPN header; the caller checks that the header is
   * not null.
   */
  private void processInvElement ( YFCElement invElement, WMSInventoryTarget oInvTar) {
    invElement.setAttribute("LPNNo" , oInvTar.getLpnHdr().getLPN_No());
    invElement.setAttribute("LPNType" , oInvTar.getLpnHdr().getLPN_Type());
  }

  /**
   * Simulation variant that copies LPN number and type as they appear on the Source element.
   */
  private void processInvElement ( YFCElement invElement, YFCElement sourceElement) {
    invElement.setAttribute("LPNNo" , sourceElement.getAttribute("LPNNo") );
    invElement.setAttribute("LPNType" , sourceElement.getAttribute("LPNType") );
  }

  /**
   * A missing or void ConsiderCurrentInventory counts as Y, so the default is a real putaway; "N"
   * yields true. The attribute is then removed, which also keeps it off the output root, because
   * generateOutputXML copies all input attributes.
   */
  private boolean simulatePutaway(YFCElement element) { 
     if(!element.hasAttribute("ConsiderCurrentInventory") || YFCObject.isVoid(element.getAttribute("ConsiderCurrentInventory")))
     {
		 element.setAttribute("ConsiderCurrentInventory","Y");
     }
     boolean simulatePutaway = !element.getBooleanAttribute("ConsiderCurrentInventory");
     element.removeAttribute("ConsiderCurrentInventory");
     _cat.debug("simulatePutaway " + simulatePutaway);
     return simulatePutaway;
  }

	/**
	 * Built only by the full constructor and exposed through getPutawayManager.
	 */
	private WMSPutawayManager _putawayManager = null;
    
        public WMSPutawayManager getPutawayManager()
        {
          return _putawayManager;
        }

  private boolean _considerCurrentInventory = true;
  /**
   * Asks the manager for tasks, renders them through the template, then massages LPN types on the
   * output. The timer is closed in finally, so it also ends when suggestion or rendering throws.
   */
  public YFCDocument getPutawayLocations() {
    _cat.beginTimer("<<<----- getPutawayLocations ----->>>");
    try {
      List colTasks = _putawayManager.suggestPutawayTasks();
      _cat.debug("OutPutList: " + colTasks.size() );
      YFCDocument oDocument = generateOutputXML(ctx,source,colTasks);
      WMSLPNTypeHelper.getInstance().massageOutputElement(ctx, oDocument.getDocumentElement());
      return oDocument;
    }
    finally {
      _cat.endTimer("<<<----- getPutawayLocations ----->>>");
    }
  }

  /**
   * A null document raises WMS00029 and a document without a root element raises WMS00024; LPN
   * type input massaging is applied to the root before anything else reads it.
   */
  private YFCElement getDocumentElement(YFSContext ctx, YFCDocument inDoc) {
    _cat.beginTimer("<<<----- getDocumentElement ----->>>");
    try {
      if (inDoc == null)
        throw new YFCException("WMS00029");
      YFCElement element =  inDoc.getDocumentElement();
      if (element == null)
        throw new YFCException("WMS00024");
      WMSLPNTypeHelper.getInstance().massageInputElement(ctx, element, false);
      return element;
    }
    finally {
      _cat.endTimer("<<<----- getDocumentElement ----->>>");
    }
  }
	
  /**
   * At least one of FromActivityGroup or ForActivityCode is required, counting values filled in by
   * the outbound-container step.
   */
  private void validateActivityInformation(YFCElement element) {
    String sFromActivityGroup = element.getAttribute("FromActivityGroup");
    String sForActivityCode   = element.getAttribute("ForActivityCode");
    if(YFCObject.isVoid(sFromActivityGroup) && YFCObject.isVoid(sForActivityCode)) {
	  YFCException ex = new YFCException("WMS00173");
      throw ex;
    }
  }
	
  /**
   * Node, EnterpriseCode and a Source child are required. PutawayReferences may name a Shipment or
   * a WorkOrder but not both, which raises WMS00171.
   */
  private void validateInputXML(YFCElement element) {
    _cat.beginTimer("<<<----- validateInputXML ----->>>");
    try {
      if(YFCObject.isVoid(element.getAttribute("Node"))) {
        throw new YFCException("WMS00054");
      }
      if(YFCObject.isVoid(element.getAttribute("EnterpriseCode"))) {
        throw new YFCException("WMS00030");
      }
      if(element.getChildElement("Source") == null) {
        YFCException e = new YFCException("WMS00024");
        e.setAttribute("xml:/"+ element.getNodeName() + "/" + "Source", null);
        throw e;
      }
	  YFCElement refElem = element.getChildElement("PutawayReferences");
	  if(refElem != null) {
		YFCElement shipmentElem = refElem.getChildElement("Shipment");
		YFCElement workOrderElem = refElem.getChildElement("WorkOrder");
	    if(shipmentElem != null && workOrderElem != null) {
		  YFCException e = new YFCException("WMS00171");
		  throw e;
	    }
	  }
    }
    finally {
      _cat.endTimer("<<<----- validateInputXML ----->>>");
    }
  }
    
    
    
  /**
   * The output root takes the template root's name and all input root attributes. Each task adds
   * one Suggestion carrying its ActivityDemandKey; if the template lacks Suggestion, only the root
   * with attributes is returned.
   */
  private YFCDocument generateOutputXML(YFSContext ctx, WMSInventoryTarget source, List suggestedLocations) {
    YFCElement elemTemplate = getTemplate();
    _cat.debug("Output Template: \n" + elemTemplate.getString());
    YFCElement tplSuggestion = elemTemplate.getChildElement("Suggestion");
    YFCDocument oDocument = YFCDocument.createDocument(elemTemplate.getNodeName());
    YFCElement outputRoot = oDocument.getDocumentElement();
    outputRoot.setAttributes(_inpElement.getAttributes());

    WMSPutawayManager.Task myTask;
    WMSInventoryStruct oInventoryStruct;
    
    Iterator oIter = suggestedLocations.iterator();
    while(oIter.hasNext()) {
      myTask = (WMSPutawayManager.Task)oIter.next();
      oInventoryStruct = myTask.getOInv();
      if(tplSuggestion != null) {
        YFCElement outSuggestion = outputRoot.createChild("Suggestion");
        outSuggestion.setAttribute("ActivityDemandKey",myTask.oActivityDemand.getActivity_Demand_Key());
        YFCElement tplSource = tplSuggestion.getChildElement("Source");
        if(tplSource != null) {
          YFCElement outSource = null;
          // With current inventory the source location is loaded by the target's LocationId and
          // the node, once per task. In simulation, an unsaved location is built from the Source
          // LocationId, and LocationId is set explicitly on the result.
          if(_considerCurrentInventory) {
            YFS_Location location = WMSFactory.getInstance().getCache(ctx).getLocation(ctx,"",source.getLocationId(),getNodeKey(),true,false,false);
            outSource = location.getXML(outputRoot.getOwnerDocument(),tplSource,tplSource.getNodeName());
          }
          else {
		    YFS_Location srcLoc = YFS_Location.newInstance(ctx);
            srcLoc.setLocation_Id(getSourceElement().getAttribute("LocationId"));
            srcLoc.setNode_Key(getNodeKey());
            outSource = srcLoc.getXML(outputRoot.getOwnerDocument(),tplSource,tplSource.getNodeName());
            outSource.setAttribute("LocationId",getSourceElement().getAttribute("LocationId"));
		  }
          outSuggestion.appendChild(outSource);
		  // LPN attributes come from each task's inventory struct, not from the input, and are
		  // written only when an LPN number is present.
		  if(!YFCObject.isVoid(oInventoryStruct.sLPN)) {
			outSource.setAttribute("LPNNo",oInventoryStruct.sLPN);
            outSource.setAttribute("LPNType",oInventoryStruct.sLPNType);
          }
          if(tplSource.getChildElement("Inventory") != null) {
            YFCElement inventory = outSource.createChild("Inventory");
            setElement(ctx,inventory,tplSource.getChildElement("Inventory"),oInventoryStruct,myTask);
          }
        } // end of if tplSource exists
        YFCElement tplTarget = tplSuggestion.getChildElement("Destination");
        // A task without a target location gets a plain copy of the template's Destination element
        // instead of location data.
        if(tplTarget != null) {
          YFS_Location oLocn = myTask.getTarget();
          if(oLocn != null) {
            YFCElement outTarget = oLocn.getXML(outputRoot.getOwnerDocument(),tplTarget,tplTarget.getNodeName());
            outSuggestion.appendChild(outTarget);
          }
          else {
            outSuggestion.importNode(tplTarget);
          }
        }
      } // end of if tplSuggestion exists
    } // end of while(oIter.hasNext())
    return oDocument;
  }
  
  /**
   * Writes only the attributes the template Inventory element declares, then adds Receipt,
   * InventoryItem and TagDetail children when the template asks for them and the matching key is
   * not void.
   */
  private void setElement(YFSContext oEnv, YFCElement inventory,
			YFCElement tplInventory, WMSInventoryStruct oInventoryStruct,
			WMSPutawayManager.Task myTask) {
    if(tplInventory.hasAttribute("AlternateUOM")) {
      inventory.setAttribute("AlternateUOM",myTask.getAltUom());
    }
    if(tplInventory.hasAttribute("Quantity")) {
      // Reports the quantity net of pending outbound; for example dQuantity 10 and dPendOutQty 3
      // give 7.
      inventory.setAttribute("Quantity",(oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty) );
    }
    if(tplInventory.hasAttribute("InventoryStatus")) {
      inventory.setAttribute("InventoryStatus",oInventoryStruct.sInventoryStatus);
    }
    if(tplInventory.hasAttribute("InventoryItemKey")) {
      // In simulation this clears the key on the task's own struct, so when the template also
      // requests an InventoryItem child, the check below finds a void key and no item element is
      // added.
      if(!_considerCurrentInventory)
        oInventoryStruct.sInventoryItemKey = "";
      inventory.setAttribute("InventoryItemKey",oInventoryStruct.sInventoryItemKey);
    }
    if(tplInventory.hasAttribute("Segment")) {
      inventory.setAttribute("Segment",oInventoryStruct.sSegment);
    }
    if(tplInventory.hasAttribute("SegmentType")) {
      inventory.setAttribute("SegmentType",oInventoryStruct.sSegmentType);
    }
    if(tplInventory.hasAttribute("ReceiptHeaderKey")) {
      inventory.setAttribute("ReceiptHeaderKey",oInventoryStruct.sReceiptHeaderKey);
    }
    if(tplInventory.hasAttribute("InventoryTagKey")) {
      inventory.setAttribute("InventoryTagKey",oInventoryStruct.sInventoryTagKey);
    }
    if(tplInventory.hasAttribute("ShipByDate") && oInventoryStruct.oShipByDate != null) {
      // The high date is written as a null ShipByDate; any other date is written as is.
      if(oInventoryStruct.oShipByDate.equals(YDate.getHighDate()))
        inventory.setAttribute("ShipByDate",(YDate)null);
      else
        inventory.setAttribute("ShipByDate",oInventoryStruct.oShipByDate);  
    }
    if(tplInventory.hasAttribute("CountryOfOrigin")) {
      inventory.setAttribute("CountryOfOrigin",oInventoryStruct.sCountryOfOrigin);
    }
	if(tplInventory.hasAttribute("FifoNo"))
    	inventory.setAttribute("FifoNo",oInventoryStruct.lFifoNo);

    YFCElement tplReceipt = tplInventory.getChildElement("Receipt");
    if(tplReceipt != null) {
      if(!YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey)) {
        // The receipt header is loaded by its key alone, with the other lookup values passed
        // empty.
        YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(oEnv,oInventoryStruct.sReceiptHeaderKey,"","","",false);
        YFCElement receipt = oReceipt.getXML(inventory.getOwnerDocument(),tplReceipt,tplReceipt.getNodeName());
        inventory.appendChild(receipt);
      }
    }

    YFCElement tplInventoryItem = tplInventory.getChildElement("InventoryItem");
    if(tplInventoryItem != null) {
      if(!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
        YFS_Inventory_Item oInventoryItem = null;
        // With current inventory the item is loaded through the availability manager for the
        // struct's inventory org; in simulation an unsaved item is assembled from the struct's
        // key, item id, UOM, enterprise and product class.
        if(_considerCurrentInventory) {
          oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv,oInventoryStruct.sInventoryOrgCode).getInventoryItem(oEnv,oInventoryStruct.sInventoryItemKey);
        }
        else {
          oInventoryItem = YFS_Inventory_Item.newInstance(oEnv);
          oInventoryItem.setInventory_Item_Key(oInventoryStruct.sInventoryItemKey);
          oInventoryItem.setItem_Id(oInventoryStruct.sItemId);
          oInventoryItem.setUom(oInventoryStruct.sUOM);
          oInventoryItem.setOrganization_Code(oInventoryStruct.sEnterpriseCode);
          oInventoryItem.setProduct_Class(oInventoryStruct.sProductClass);
        }
        YFCElement elemItem = oInventoryItem.getXML(inventory.getOwnerDocument(),tplInventoryItem,tplInventoryItem.getNodeName());
        inventory.appendChild(elemItem);
      }
    }
    YFCElement tplTag = tplInventory.getChildElement("TagDetail");
    if(tplTag != null) {
      if(!YFCObject.isVoid(oInventoryStruct.sInventoryTagKey)) {
        // Tag details are always loaded through the availability manager, even in simulation.
        YFS_Inventory_Tag oInventoryTag = INVFactory.getInstance().getAvailabilityManager(oEnv,oInventoryStruct.sInventoryOrgCode).getInventoryTag(oEnv,oInventoryStruct.sInventoryTagKey);
        YFCElement eTag = oInventoryTag.getXML(inventory.getOwnerDocument(),tplTag,tplTag.getNodeName());
        inventory.appendChild(eTag);
      }
    }
  }
 
  /**
   * Declared at the end, yet initialized before any constructor body runs, so the constructors can
   * log through it.
   */
  private YFCLogCategory _cat = YFCLogCategory.instance(WMSGetPutawayLocations.class);
  private YFCElement _inpElement = null;
  /**
   * Starts at 0, which getPutawayQuantity returns when Source/Inventory has no Quantity.
   */
  private double _putawayQuantity = 0;
 
}
