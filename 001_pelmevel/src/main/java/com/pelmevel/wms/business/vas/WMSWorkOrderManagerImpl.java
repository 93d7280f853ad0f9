/*
 * Links value-added-service work orders to warehouse inventory: it creates LPNs, picks activity
 * locations, raises retrieval move requests, moves, adjusts and looks up inventory for work order
 * components, and cancels activity demands and move requests. Several entry points first ask the
 * shared WMSNodeManagerImpl whether the work order's ship node is integrated and return early when
 * it is not. Work order, component, activity detail and tag records become XML documents that go
 * to the inventory update, putaway, move request, activity demand and task services. Private
 * helpers build tag templates and the Audit element, so lookups, moves and adjustments all resolve
 * tags, serials and ship-by dates with the same precedence: detail element, then component, then
 * work order. A retrieval request line shrinks by stock already at the activity location, less
 * what other open work orders have released, which a raw SQL sum computes.
 */
package com.pelmevel.wms.business.vas;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Component_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSWorkOrderManager;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.inv.WMSNodeManagerImpl;
import com.pelmevel.wms.business.move.WMSMoveRequestManager;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.put.WMSActivityDemandManager;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no per-call state: every method builds fresh XML documents and service objects, and only
 * the logger and the node manager instance live across calls.
 */
public class WMSWorkOrderManagerImpl implements WMSWorkOrderManager {

	/**
	 * Logger for the verbose dumps of each service input and output, and for the debug traces of
	 * the released-quantity query.
	 */
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(WMSWorkOrderManagerImpl.class);
	
	/**
	 * One node manager instance serves the integration checks of every public entry point that
	 * makes them.
	 */
	private WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
	
	/**
	 * Returns true only when it actually creates the LPN named on the activity detail. It returns
	 * false when the node is not integrated or the LPN is already known, so callers can tell
	 * whether a new container came into being.
	 */
	public boolean createLPNIfNotPresent(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity oActivity,
			YFS_Work_Order_Activity_Dtl oActivityDtl) {
		
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oWorkOrder.getNode_Key());
		// A node that is not integrated gets no LPN created, and the false result reads the same
		// as for an LPN that already exists.
		if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oEnv, oNode))
			return false;
		
		//check if LPN is present, then return		
		
		String sLPNNo = oActivityDtl.getLPN_No();
		String sLPNType = oActivityDtl.getLPN_Type();
		
		// Looks the LPN up through the shared cache by number and type; a non-void header means
		// the container exists and nothing is created.
		YFS_LPN_Hdr oLPNHdr = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, sLPNNo, sLPNType, false);
		
		if(!YFCObject.isVoid(oLPNHdr))
			return false;
		
		YFCDocument locnInventoryDoc = YFCDocument.createDocument("CreateLPN");
		YFCElement createLpnElem = locnInventoryDoc.getDocumentElement();
		createLpnElem.setAttribute("Node", oWorkOrder.getNode_Key());
		createLpnElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
		// Puts an Audit child carrying the work order's document type and key on the request, so
		// the created LPN is tied to this work order.
		putAuditElement(oEnv, createLpnElem, oWorkOrder);
		
		YFCElement lpnElem = createLpnElem.createChild("LPN");		
		// The attribute name comes from the LPN type, so a type of Pallet yields a PalletId
		// attribute; a void type would produce the bare name Id.
		lpnElem.setAttribute(oActivityDtl.getLPN_Type() + "Id", oActivityDtl.getLPN_No());		
		
		YFCElement lpnLocnElem = lpnElem.createChild("LPNLocation");
		// The new LPN is placed at the activity detail's location, so the location must already be
		// set on the detail before this is called.
		lpnLocnElem.setAttribute("LocationId", oActivityDtl.getActivity_Location_Id());
		
		WMSInventoryUpdateImpl oInvUpdate = new WMSInventoryUpdateImpl();
		// Turns off the reason-code requirement so the CreateLPN call goes through without a
		// ReasonCode in the input.
		oInvUpdate.setReasonCodeMandatory(false);
		if(YFCLogUtil.isVerboseEnabled())
			_cat.verbose("createLPN input : " + createLpnElem);		
		
		oInvUpdate.createLPN(oEnv, locnInventoryDoc);
		
		return true;
	}

	/**
	 * Asks WMSInventoryTarget which inventory status a one-unit receipt into the location would
	 * get; bNegative turns it into a one-unit removal. An empty string comes back for a void node
	 * or location, a node that is not integrated, or a location that has no record.
	 */
	public String getTargetInventoryStatus(YFSContext oCtx, String sNodeKey, String sLocationId, boolean bNegative){
		if(YFCObject.isVoid(sLocationId) || YFCObject.isVoid(sNodeKey))
			return "";
		
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oCtx, sNodeKey);
		if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx, oNode))
			return "";
		
		// The query element carries only node and location id, the key that selectWithKey uses to
		// load the full location record.
		YFCElement queryElem = YFCDocument.createDocument(
				YFS_LocationDBHome.getInstance().getXMLName())
				.getDocumentElement();
		queryElem.setAttribute("Node", sNodeKey);
		queryElem.setAttribute("LocationId", sLocationId);
		
		//** we will need to check the validations for specific location
		//hence the complete location record
		
		YFS_Location oLocation = YFS_LocationDBHome
			.getInstance()
			.selectWithKey(oCtx, queryElem);
		
		if(YFCObject.isVoid(oLocation))
			return "";
		
		// The target is built from the location alone, with null for the other argument, so the
		// status depends only on the location's rules and the probe quantity's sign.
		WMSInventoryTarget oInvTarget =new WMSInventoryTarget(oCtx, null, oLocation);
		YFCElement inventoryElem = YFCDocument.createDocument("Inventory").getDocumentElement();
		
		// Only the sign of the quantity matters for the status decision, so a unit of 1 serves as
		// the probe: false sends 1.0 and true sends -1.0.
		double dQuantity = 1.0;		
		if(bNegative){			
			dQuantity = -1.0 * dQuantity;
		}		
		inventoryElem.setDoubleAttribute("Quantity", dQuantity);	
		
		return oInvTarget.getTargetInventoryStatus(inventoryElem);
	}
	
	/**
	 * Asks the putaway engine for a location where the activity detail's activity code can be
	 * done, and returns the first Destination that has a LocationId. An empty string comes back
	 * when the node is not integrated, the engine returns nothing, or no destination names a
	 * location.
	 */
	public String getActivityLocationForActivityDetail(YFSContext oCtx, YFS_Work_Order_Activity_Dtl oActDtl, YFS_Work_Order_Activity oWorkOrderActivity){
		
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oCtx, oWorkOrderActivity.getWork_Order().getNode_Key());
		if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx, oNode))
			return "";
		
		YFS_Work_Order oWorkOrder = oWorkOrderActivity.getWork_Order();
		YFCDocument inDoc = YFCDocument.createDocument("getPutawayLocations");
		YFCElement inDocElem = inDoc.getDocumentElement();
		
		inDocElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
		inDocElem.setAttribute("ForActivityCode", oActDtl.getActivity_Code());
		inDocElem.setAttribute("Node", oWorkOrder.getNode_Key());
		// ConsiderCurrentInventory N and FromActivityGroup VAS go to the putaway engine together
		// with the work order key as its putaway reference.
		inDocElem.setAttribute("ConsiderCurrentInventory", "N");
		inDocElem.setAttribute("FromActivityGroup", "VAS");
		
		YFCElement ptwyRefsElem = inDocElem.createChild("PutawayReferences");
		ptwyRefsElem.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());		
		
		YFCElement sourceElem = inDocElem.createChild("Source");
		
		// The LPN is sent as the source only when the activity detail has one; the attribute name
		// is again built from the LPN type.
		if(!YFCObject.isVoid(oActDtl.getLPN_No()))
			sourceElem.setAttribute(oActDtl.getLPN_Type() + "Id", oActDtl.getLPN_No());
		
		// Item inventory details are added only for item-based work orders; an LPN-only work order
		// is described by its LPN source alone.
		if(!YFCObject.isVoid(oWorkOrder.getItem_ID())){
		
			YFCElement invElem = sourceElem.createChild("Inventory");
			invElem.setAttribute("Quantity", oActDtl.getQuantity_Requested());
			invElem.setAttribute("Segment", oWorkOrder.getSegment());
			invElem.setAttribute("SegmentType", oWorkOrder.getSegment_Type());
			// A ship-by date equal to the high date counts as no date, so it is left off rather
			// than sent as a filter.
			if(!YFCObject.equals(oWorkOrder.getShip_By_Date(), YDate.getHighDate()))
				invElem.setAttribute("ShipByDate", oWorkOrder.getShip_By_Date());
			
			YFCElement invItemElem = invElem.createChild("InventoryItem");		
			invItemElem.setAttribute("ItemID", oWorkOrder.getItem_ID());
			invItemElem.setAttribute("UnitOfMeasure", oWorkOrder.getUom());
			invItemElem.setAttribute("ProductClass", oWorkOrder.getProduct_Class());		
			
			// When the work order has a tag, its values are copied into TagDetail using a template
			// built inline.
			if(!YFCObject.isVoid(oWorkOrder.getWorkOrderTag())){
				YFCElement tagDtlElem = invElem.createChild("TagDetail");
				
				YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();
				
				YFCElement templateElem = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName()).getDocumentElement();
			
				// Every tag column is set blank, then the audit columns are removed, so getXML
				// emits only real tag values. Unlike getWorkOrderTagTemplate, this inline template
				// adds no Extn child.
				Iterator i = YFS_Work_Order_Tag.getXMLAttributeNames().iterator();					
				while(i.hasNext()){
					String sName = (String)i.next();
					templateElem.setAttribute(sName, "");
				}
				templateElem.removeAttribute("Lockid");
				templateElem.removeAttribute("Createts");
				templateElem.removeAttribute("Modifyts");
				templateElem.removeAttribute("Createuserid");
				templateElem.removeAttribute("Modifyuserid");
				templateElem.removeAttribute("Createprogid");
				templateElem.removeAttribute("Modifyprogid");
				
				YFCElement tagElem = oWorkOrderTag.getXML(YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName()), templateElem);
				tagDtlElem.setAttributes(tagElem.getAttributes());
			}		
		}
		
		if(YFCLogUtil.isVerboseEnabled())
			_cat.verbose("getPutawayLocns input : " + inDocElem);
		
		WMSGetPutawayLocations oGetPtwyLocns = new WMSGetPutawayLocations(oCtx, inDocElem.getOwnerDocument());
		YFCDocument outDoc = oGetPtwyLocns.getPutawayLocations();
		
		if(!YFCObject.isVoid(outDoc) && !YFCObject.isVoid(outDoc.getDocumentElement())){
			if(YFCLogUtil.isVerboseEnabled())
				_cat.verbose("getPutawayLocns output : " + outDoc.getDocumentElement());
			
			// Destinations are checked in document order and the first with a non-void LocationId
			// wins, so the engine's ordering decides the result.
			YFCNodeList oNodeList = outDoc.getElementsByTagName("Destination");
			if(YFCObject.isVoid(oNodeList) || oNodeList.getLength() == 0)
				return "";			
			
			for(int i = 0; i < oNodeList.getLength(); i++){
				YFCElement destElem = (YFCElement)oNodeList.item(i);
				if(!YFCObject.isVoid(destElem.getAttribute("LocationId"))){
					return destElem.getAttribute("LocationId");
				}
			}
		}
		
		return "";
	}
	
	/**
	 * Builds and, when needed, submits a released move request that brings stock to the activity
	 * detail's location. It has three cases: an LPN-only work order moves the whole LPN, a
	 * non-DKIT work order moves each component, and a DKIT work order with an item moves the work
	 * order item. Anything else, such as DKIT without an item, ends with bCallMoveReq false and
	 * sends nothing.
	 */
	public void createRetreivalMoveRequest(YFSContext oCtx, YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity oFirstActivity, 
			YFS_Work_Order_Activity_Dtl oActDtl, double dQtyStillTobeMoved, boolean generateTasks){
		
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oCtx, oWorkOrder.getNode_Key());
		if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx, oNode))
			return;
		
		YFCElement moveReqElem = YFCDocument.createDocument("MoveRequest").getDocumentElement();
		
		boolean bCallMoveReq = false;
		
		// StartNoEarlierThan is sent only when it is set and differs from the low date, so an
		// unset start does not pin the request to the low date.
		if(!YFCObject.isVoid(oWorkOrder.getStart_No_Earlier_Than()) &&
				!YFCObject.equals(oWorkOrder.getStart_No_Earlier_Than(), YFCDate.LOW_DATE))
			moveReqElem.setAttribute("StartNoEarlierThan", oWorkOrder.getStart_No_Earlier_Than());
		if(!YFCObject.isVoid(oWorkOrder.getFinish_No_Later_Than()))
			moveReqElem.setAttribute("FinishNoLaterThan", oWorkOrder.getFinish_No_Later_Than());		
		moveReqElem.setAttribute("FromActivityGroup", "VAS");		
		moveReqElem.setAttribute("Node", oWorkOrder.getNode_Key());
		moveReqElem.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
		moveReqElem.setAttribute("Priority", oWorkOrder.getPriority());
		moveReqElem.setAttribute("Release", "Y");
		
		YFCElement moveReqLinesElem = moveReqElem.createChild("MoveRequestLines");
		
		// LPN-only case: an LPN with no item ID and a requested quantity of zero means the whole
		// LPN is moved. The line names the LPN and target location and gives no item or quantity.
		if(!YFCObject.isVoid(oWorkOrder.getLPN_No()) && YFCObject.isVoid(oWorkOrder.getItem_ID()) &&
				oWorkOrder.getQuantity_Requested() == 0){
			
			bCallMoveReq = true;
			
			YFCElement moveReqLineElem = moveReqLinesElem.createChild("MoveRequestLine");		
			if(!YFCObject.isVoid(oWorkOrder.getLPN_No())){
				moveReqLineElem.setAttribute(oWorkOrder.getLPN_Type() + "Id", oWorkOrder.getLPN_No());
			}			
			
			moveReqLineElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
			moveReqLineElem.setAttribute("Segment", oWorkOrder.getSegment());
			moveReqLineElem.setAttribute("SegmentType", oWorkOrder.getSegment_Type());		
			moveReqLineElem.setAttribute("TargetLocationId", oActDtl.getActivity_Location_Id());
			
		}else if(!YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DKIT")){		
			
			List oWorkOrderComponentList = oWorkOrder.getWorkOrderComponentList();
			
			// One line per component; its quantity is the work order quantity still to move times
			// the component quantity per unit.
			for(int i =0; i  < oWorkOrderComponentList.size(); i++){
				YFS_Work_Order_Component oWorkOrderComp = (YFS_Work_Order_Component)oWorkOrderComponentList.get(i);
				
				YFCElement moveReqLineElem = moveReqLinesElem.createChild("MoveRequestLine");			
				
				moveReqLineElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
				moveReqLineElem.setAttribute("ItemId", oWorkOrderComp.getItem_ID());
				moveReqLineElem.setAttribute("UnitOfMeasure", oWorkOrderComp.getUom());
				moveReqLineElem.setAttribute("ProductClass", oWorkOrderComp.getProduct_Class());
				
				// For example, 4 units still to move of a component used 3 per unit gives a
				// RequestQuantity of 12.
				moveReqLineElem.setAttribute("RequestQuantity", (dQtyStillTobeMoved * oWorkOrderComp.getComponent_Quantity()));
				moveReqLineElem.setAttribute("Segment", oWorkOrderComp.getSegment());
				moveReqLineElem.setAttribute("SegmentType", oWorkOrderComp.getSegment_Type());
				moveReqLineElem.setAttribute("SerialNo", oWorkOrderComp.getSerial_No());
								
				if(!YFCObject.equals(oWorkOrderComp.getShip_By_Date(), YDate.getHighDate()))
					moveReqLineElem.setAttribute("ShipByDate", oWorkOrderComp.getShip_By_Date());
				
				moveReqLineElem.setAttribute("TargetLocationId", oActDtl.getActivity_Location_Id());
				
				// The template is rebuilt for each component even though it does not depend on the
				// component.
				YFCElement template = getWorkOrderCompTagTemplate(oCtx);
								
				YFS_Work_Order_Component_Tag oWorkOrderCompTag = oWorkOrderComp.getWorkOrderComponentTag();
				
				// Components with a tag carry its values on a MoveRequestLineTag child.
				// getAlreadyAvailableQty and computeReleasedComponentQty later read that child to
				// narrow their lookups.
				if(!YFCObject.isVoid(oWorkOrderCompTag)){
					
					YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_Component_TagDBHome.getInstance().getXMLName());
					YFCElement tempElem = tempDoc.getDocumentElement();			
					tempElem = oWorkOrderCompTag.getXML(tempDoc, template);
					
					YFCElement moveReqLinetagElem = moveReqLineElem.createChild("MoveRequestLineTag");
					moveReqLinetagElem.setAttributes(tempElem.getAttributes());
				}
				
				// Net stock already at the target location cuts the line down. With a request of
				// 12 and net 5, the line asks for 7; with net 12 or more the line is dropped; with
				// net 0 the full 12 stays.
				double dNetQty = computeNetAvailQty(oCtx, moveReqElem, moveReqLineElem);
				if(dNetQty > 0 ){
					
					 double dReqQty = moveReqLineElem.getDoubleAttribute("RequestQuantity");
					
					// Removing the line while looping is safe because the loop walks the component
					// list, not the DOM children.
					if(dNetQty >= dReqQty)				
						moveReqLinesElem.removeChild(moveReqLineElem);
					else{				
						moveReqLineElem.setAttribute("RequestQuantity", (dReqQty - dNetQty));
						bCallMoveReq = true;
					}
				}else{
					bCallMoveReq = true;				
				}			
			}
			
			// When every component line was dropped because enough stock is already there, the
			// request is not sent even if an earlier flag was set.
			YFCNodeList oNodeList = moveReqLinesElem.getChildNodes();
			
			if(YFCObject.isVoid(oNodeList) || oNodeList.getLength() <= 0)
				bCallMoveReq = false;
			
		}else if(!YFCObject.isVoid(oWorkOrder.getItem_ID())){
			
			// DKIT case with an item: a single line for the work order item itself, for the full
			// quantity still to move, with no net-availability reduction.
			bCallMoveReq = true;
			
			YFCElement moveReqLineElem = moveReqLinesElem.createChild("MoveRequestLine");		
			if(!YFCObject.isVoid(oWorkOrder.getLPN_No())){
				moveReqLineElem.setAttribute(oWorkOrder.getLPN_Type() + "Id", oWorkOrder.getLPN_No());
			}
			
			moveReqLineElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
			moveReqLineElem.setAttribute("ItemId", oWorkOrder.getItem_ID());
			moveReqLineElem.setAttribute("UnitOfMeasure", oWorkOrder.getUom());
			moveReqLineElem.setAttribute("ProductClass", oWorkOrder.getProduct_Class());
			moveReqLineElem.setAttribute("RequestQuantity", dQtyStillTobeMoved);
			moveReqLineElem.setAttribute("Segment", oWorkOrder.getSegment());
			moveReqLineElem.setAttribute("SegmentType", oWorkOrder.getSegment_Type());
			moveReqLineElem.setAttribute("SerialNo", oWorkOrder.getSerial_No());
							
			if(!YFCObject.equals(oWorkOrder.getShip_By_Date(), YDate.getHighDate()))
				moveReqLineElem.setAttribute("ShipByDate", oWorkOrder.getShip_By_Date());
			
			moveReqLineElem.setAttribute("TargetLocationId", oActDtl.getActivity_Location_Id());
			
			// The work order tag template includes Extn attributes, so extended tag values also
			// reach the MoveRequestLineTag.
			YFCElement template = getWorkOrderTagTemplate(oCtx);
			
			YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();
			
			if(!YFCObject.isVoid(oWorkOrderTag)){			
				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
				YFCElement tempElem = tempDoc.getDocumentElement();			
				tempElem = oWorkOrderTag.getXML(tempDoc, template);
				
				YFCElement moveReqLinetagElem = moveReqLineElem.createChild("MoveRequestLineTag");
				moveReqLinetagElem.setAttributes(tempElem.getAttributes());
			}			
		}		
		
		if(YFCLogUtil.isVerboseEnabled())
			_cat.verbose("createMoveRequest input : " + moveReqElem);
		
		// The move request creator is called only when at least one line is still needed;
		// generateTasks decides whether tasks are made along with the request.
		if(bCallMoveReq){
			YFCDocument outDoc = WMSFactory.getInstance().getMoveRequestCreator(oCtx)
					.createMoveRequest(moveReqElem.getOwnerDocument(), generateTasks);
			
			if(YFCLogUtil.isVerboseEnabled())
				if(!YFCObject.isVoid(outDoc) && !YFCObject.isVoid(outDoc.getDocumentElement()))
					_cat.verbose("createMoveRequest output : " + outDoc.getDocumentElement());
			
		}		
	}	
	
	/**
	 * Net quantity usable for the line, found as stock at the target location minus component
	 * quantity released to open work orders there, never below zero. Available 10 with 4 released
	 * gives 6; available 3 with 5 released gives 0.
	 */
	private double computeNetAvailQty(YFSContext oEnv, YFCElement oMoveReqElem, YFCElement oMoveReqLineElem){
		
		double dAvailQty = getAlreadyAvailableQty(oEnv, oMoveReqElem, oMoveReqLineElem);
		double dWOReleasedQty = 0.00;
		// The released-quantity SQL runs only when some stock is available, because with nothing
		// available the result is 0 whatever the released amount is.
		if(dAvailQty > 0)
			dWOReleasedQty = computeReleasedComponentQty(oEnv, oMoveReqElem, oMoveReqLineElem);		
		
		return Math.max(dAvailQty - dWOReleasedQty, 0); 
		
	}
	
	/**
	 * Looks up inventory at the line's target location for the line's item, segment, ship-by date,
	 * tag and serial. It returns on-hand plus pending-in minus pending-out of the first
	 * LocationInventory found: 8 on hand, 2 in, 3 out gives 7. It returns 0 when nothing is found.
	 */
	private double getAlreadyAvailableQty(YFSContext oEnv, YFCElement oMoveReqElem, YFCElement oMoveReqLineElem){
		
		double dTotalQty = 0.00;
		
		YFCDocument oDoc = YFCDocument.createDocument("NodeInventory");
		YFCElement oRootElem = oDoc.getDocumentElement();
		
		oRootElem.setAttribute("LocationId", oMoveReqLineElem.getAttribute("TargetLocationId"));
		oRootElem.setAttribute("EnterpriseCode", oMoveReqLineElem.getAttribute("EnterpriseCode"));
		oRootElem.setAttribute("Node", oMoveReqElem.getAttribute("Node"));
		
		YFCElement oInvElem = oRootElem.createChild("Inventory");
		
		// CaseId and PalletId are copied from the line; component lines never set them, while
		// LPN-based lines carry them through the LPN-type attribute.
		oInvElem.setAttribute("CaseId", oMoveReqLineElem.getAttribute("CaseId"));
		oInvElem.setAttribute("PalletId", oMoveReqLineElem.getAttribute("PalletId"));
		// A blank segment type becomes SegmentTypeQryType VOID rather than an empty SegmentType;
		// segment below and the activity demand filters follow the same convention.
		if (YFCObject.isVoid(oMoveReqLineElem.getAttribute("SegmentType")))
			oInvElem.setAttribute("SegmentTypeQryType", "VOID");
		else 
			oInvElem.setAttribute("SegmentType", oMoveReqLineElem.getAttribute("SegmentType"));
		if (YFCObject.isVoid(oMoveReqLineElem.getAttribute("Segment")))
			oInvElem.setAttribute("SegmentQryType", "VOID");
		else 
			oInvElem.setAttribute("Segment", oMoveReqLineElem.getAttribute("Segment"));
		oInvElem.setAttribute("ShipByDate", oMoveReqLineElem.getAttribute("ShipByDate"));				
		
		YFCElement oInvItemElem = oInvElem.createChild("InventoryItem");
		oInvItemElem.setAttribute("ItemID", oMoveReqLineElem.getAttribute("ItemId"));
		oInvItemElem.setAttribute("UnitOfMeasure", oMoveReqLineElem.getAttribute("UnitOfMeasure"));
		oInvItemElem.setAttribute("ProductClass", oMoveReqLineElem.getAttribute("ProductClass"));		
		
		// Tag values on the line, including Extn ones through setExtnTagAttributes, narrow the
		// lookup to matching tagged inventory.
		YFCElement oInputTagElem = oMoveReqLineElem.getChildElement("MoveRequestLineTag");
		if(oInputTagElem != null){	
			YFCElement oTagDetail = oInvElem.createChild("TagDetail");		
			oTagDetail.setAttributes(oInputTagElem.getAttributes());
			WMSItemUtils.setExtnTagAttributes(oInputTagElem, oTagDetail);

		}
		
		// A serial number on the line turns into a SerialList filter with a single SerialDetail.
		if(!YFCObject.isVoid(oMoveReqLineElem.getAttribute("SerialNo"))){
			YFCElement oSerialsElem = oInvElem.createChild("SerialList");
			YFCElement oSerialElem = oSerialsElem.createChild("SerialDetail");
			oSerialElem.setAttribute("SerialNo", oMoveReqLineElem.getAttribute("SerialNo"));
		}
		
		YFCDocument oOutDoc = WMSFactory.getInstance().getWMSInventoryLookup().getNodeInventory(oEnv, oDoc);
		YFCElement oOutRoot = oOutDoc.getDocumentElement();
		// Only the first LocationInventory under the list is read; if the lookup returns more, the
		// rest are not added.
		YFCElement oOutInvListElem = oOutRoot.getChildElement("LocationInventoryList");
		if (oOutInvListElem != null) {
			YFCElement oOutInvElem = oOutInvListElem.getChildElement("LocationInventory");
			if (oOutInvElem != null) {
				dTotalQty = oOutInvElem.getDoubleAttribute("Quantity") + oOutInvElem.getDoubleAttribute("PendInQty") - oOutInvElem.getDoubleAttribute("PendOutQty");
			}
		}
		
		if(YFCLogUtil.isDebugEnabled()) 
			_cat.debug(dTotalQty + " units of this component is already available at VAS location: " + oMoveReqLineElem.getString());
		
		return dTotalQty;		
	}
	
	/** 
	 * Computes net component quantity released by open work orders for the component existing in the move request line 
	 * @param oEnv for YFSContext
	 * @param oMoveReqElem toplevel MoveRequest element
	 * @param oMoveReqLineElem MoveRequestLine whose net released quantity across open work orders for this component item needs to be computed
	 * @return release component qty
	 * */	
	private double computeReleasedComponentQty(YFSContext oEnv, YFCElement oMoveReqElem, YFCElement oMoveReqLineElem){		
		
		double dReleasedQty = 0.00;
		
		// get where clause for work order component tag
		StringBuffer  sWorkOrdCompTagTableStr = new StringBuffer(200); //right outer join to work order component tags
		StringBuffer  sWorkOrdCompTagWhereClause = new StringBuffer(200);//where clauses to compare all work order component tag details 
		sWorkOrdCompTagTableStr.append(" ");
		
		// Without a tag on the line, the join and tag clause stay empty and the query ignores
		// component tags.
		YFCElement oInputTagElem = oMoveReqLineElem.getChildElement("MoveRequestLineTag");
		
		if(oInputTagElem != null) {				 
			
			HashMap oCommonAttrMap = new HashMap();
			// collect the tag attributes, including the Extn ones, that are inventory tag attributes
			java.util.Map tagAttrMap = new HashMap();
			// Extn attributes are added after the base attributes, so an Extn value replaces a
			// base attribute of the same name; only names that are inventory tag attributes are
			// kept.
			tagAttrMap.putAll(oInputTagElem.getAttributes());
			if (!YFCObject.isVoid(oInputTagElem.getChildElement("Extn")))
			tagAttrMap.putAll(oInputTagElem.getChildElement("Extn").getAttributes());
			
			Iterator i = tagAttrMap.entrySet().iterator();
			while (i.hasNext()) {
				java.util.Map.Entry oMapEntry = (java.util.Map.Entry) i.next();
				String sAttrName =  (String) oMapEntry.getKey();
				String sAttrValue =  (String) oMapEntry.getValue();
				if (YFS_Inventory_Tag.getXMLAttributeNames().contains(sAttrName))
					oCommonAttrMap.put(sAttrName, sAttrValue);
			}
			YFCElement oQryElem = YFCDocument.createDocument("Qry").getDocumentElement();			
			YFCElement oComplexQryElem = oQryElem.createChild("ComplexQuery");
			oComplexQryElem.setAttribute("Operator", "AND");
			YFCElement oAndElem = oComplexQryElem.createChild("And");
			// this for loop will generate the query for WorkOrderComponentTag using the info in the map  
			i = oCommonAttrMap.entrySet().iterator();
			while (i.hasNext()) {
				java.util.Map.Entry oMapEntry = (java.util.Map.Entry) i.next();
				String sAttrName =  (String) oMapEntry.getKey();
				String sAttrValue =  (String) oMapEntry.getValue();
				// Each non-empty tag value adds an OR pair: the component tag either equals the
				// value or is blank. The pairs are joined by AND, so components with no value for
				// an attribute still count.
				if (!YFCObject.isVoid(sAttrValue)) {
					YFCElement oOrElem = oAndElem.createChild("Or");
					YFCElement oAttrElem = oOrElem.createChild("Exp");
					oAttrElem.setAttribute("Name", sAttrName);
					oAttrElem.setAttribute("Value", sAttrValue);
					oAttrElem = oOrElem.createChild("Exp");
					oAttrElem.setAttribute("Name", sAttrName);
					// ManufacturingDate is a date column, so blank is stated as the null date;
					// other attributes are blank as a space with QryType VOID.
					if (YFCObject.equals(sAttrName, "ManufacturingDate")) //Date Attribute
					oAttrElem.setAttribute("Value", YDate.getNullDate());
					else {// String Attribute
						oAttrElem.setAttribute("Value", " ");
						oAttrElem.setAttribute("QryType", "VOID");
					}					
				}
			}
			if(YFCLogUtil.isDebugEnabled())
				_cat.debug("ComplexQueryElem: " + oQryElem.toString());
			PLTQueryBuilder sWorkOrderCompTagWhereClause1Builder = YFS_Work_Order_Component_TagDBHome.getInstance().getWhereClausePS(oQryElem);
			if(YFCLogUtil.isDebugEnabled())
				_cat.debug("WorkOrderCompTagWhereClause: " + sWorkOrderCompTagWhereClause1Builder.getReadableWhereClause());
			if (!YFCObject.isVoid(sWorkOrderCompTagWhereClause1Builder)) {
				sWorkOrdCompTagTableStr = sWorkOrdCompTagTableStr.append(" RIGHT OUTER JOIN YFS_WORK_ORDER_COMP_TAG YFS_WORK_ORDER_COMP_TAG ON " +								
						" YFS_WORK_ORDER_COMP_TAG.WORK_ORDER_COMPONENT_KEY = YFS_WORK_ORDER_COMPONENT.WORK_ORDER_COMPONENT_KEY ");
				// Values are written into the SQL text instead of bound, because executeQuery runs
				// the string through a plain Statement with no parameters.
				sWorkOrderCompTagWhereClause1Builder.disablePreparedStatement();
				sWorkOrdCompTagWhereClause.append(" AND ").append(sWorkOrderCompTagWhereClause1Builder.getWhereClause());
				if(YFCLogUtil.isDebugEnabled())
					_cat.debug("WorkOrderCompTagWhereClause: " + sWorkOrdCompTagWhereClause);
			}					
			// Query builders for WorkOrderComponentTag End
		}
			
		// The whole statement is assembled by hand and sent as raw SQL; the where-clause text from
		// the builder is the complete query.
		PLTQueryBuilder sSqlQueryBuilder = new PLTQueryBuilder(false);
		sSqlQueryBuilder
		.append("SELECT ")
		.append(YFSEntityDBHome.YANTRA_IDENTIFIER)
		.append("SUM((YFS_WORK_ORDER_ACTY_DTL.QUANTITY_RELEASED - YFS_WORK_ORDER_ACTY_DTL.QUANTITY_COMPLETED) * YFS_WORK_ORDER_COMPONENT.COMPONENT_QUANTITY) ")
		.append("FROM YFS_WORK_ORDER YFS_WORK_ORDER ")
		.append(",")
		.append("YFS_WORK_ORDER_ACTY_DTL YFS_WORK_ORDER_ACTY_DTL")
		.append(",")
		.append("YFS_WORK_ORDER_COMPONENT YFS_WORK_ORDER_COMPONENT ")
		.append(sWorkOrdCompTagTableStr.toString())
		.append("WHERE YFS_WORK_ORDER.WORK_ORDER_KEY = YFS_WORK_ORDER_COMPONENT.WORK_ORDER_KEY ")
		.append("AND YFS_WORK_ORDER.WORK_ORDER_KEY = YFS_WORK_ORDER_ACTY_DTL.WORK_ORDER_KEY ")
		.appendAND()
		.appendString("YFS_WORK_ORDER.ENTERPRISE_CODE", "=", oMoveReqLineElem.getAttribute("EnterpriseCode"))
		.appendAND().appendString("YFS_WORK_ORDER.NODE_KEY", "=", oMoveReqElem.getAttribute("Node"))
		.append("AND YFS_WORK_ORDER.STATUS < '1400' ")
		.appendAND().appendString("YFS_WORK_ORDER_ACTY_DTL.ACTIVITY_LOCATION_ID", "=", oMoveReqLineElem.getAttribute("TargetLocationId"))
		.appendAND().appendString("YFS_WORK_ORDER_COMPONENT.ITEM_ID", "=", oMoveReqLineElem.getAttribute("ItemId"))
		.appendAND().appendString("YFS_WORK_ORDER_COMPONENT.UOM", "=", oMoveReqLineElem.getAttribute("UnitOfMeasure"))
		.appendAND().appendString("YFS_WORK_ORDER_COMPONENT.PRODUCT_CLASS", "=", oMoveReqLineElem.getAttribute("ProductClass"))
		.append(sWorkOrdCompTagWhereClause)
		.append("AND YFS_WORK_ORDER_ACTY_DTL.QUANTITY_RELEASED > 0 ")
		.append("AND YFS_WORK_ORDER_ACTY_DTL.QUANTITY_RELEASED - YFS_WORK_ORDER_ACTY_DTL.QUANTITY_COMPLETED > 0");
		// This has the same reason as the tag clause: the text goes to a plain Statement, so no
		// placeholders may be left in it.
		sSqlQueryBuilder.disablePreparedStatement();
		dReleasedQty = executeQuery(oEnv, sSqlQueryBuilder.getWhereClause(), YFS_Work_OrderDBHome.getInstance());
		if(YFCLogUtil.isDebugEnabled())
		_cat.debug("Work Order Released Qty: " + dReleasedQty);
				
		return dReleasedQty;
	}

	/**
	 * Runs the raw query on the connection for the given entity's database and returns the first
	 * column of the first row, or 0 when no row comes back. An SQLException is rethrown wrapped in
	 * YFCException, and the statement is closed in finally on every path.
	 */
	private double executeQuery(YFSContext oEnv, String sSqlQuery,YFCEntityDBHome entityDBHome) {
		
		Statement stmt=null;
		ResultSet oRs=null;
		if(YFCLogUtil.isDebugEnabled())
		_cat.debug("Query to compute Work Order Released Qty: " + sSqlQuery);
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,entityDBHome).createStatement();
			_cat.sqldebug("Executing sql [" + sSqlQuery + "]");
			_cat.beginTimer("computeReleasedComponentQty() SQL");
			oRs = stmt.executeQuery(sSqlQuery);
			_cat.endTimer("computeReleasedComponentQty() SQL");
			// A SUM over no matching rows still gives one row whose value is SQL NULL, which
			// getDouble turns into 0.
			if(oRs.next())
				return oRs.getDouble(1);
			oRs.close();
		} catch (SQLException ex) {
			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			YFSEntityDBHome.closeStatement(stmt);
		}
		return 0.00;
	}
	
	/**
	 * Moves the quantity to consume onto the activity detail's LPN and location. It goes first
	 * through each inventory child of detailElem, for that child's Quantity minus TaskQuantity,
	 * and then for any remainder without detail filters. It returns the total actually found and
	 * moved.
	 */
	public double moveInvBeingConsumedIfPresent(YFSContext oEnv, YFS_Work_Order oWorkOrder, 
			YFS_Work_Order_Component oWorkOrderComp, YFS_Work_Order_Activity_Dtl oSourceActivityDtl, 
			YFS_Work_Order_Activity_Dtl oActivityDtl, YFCElement detailElem, double dQtyToMove){
		
		//check for the source activity detail and if qty being consumed against WO
		//is present then MoveActivityConsumption
		double dQtyMoved = 0.00;
		
		if (!YFCObject.isVoid(detailElem)) {
			Iterator iter = detailElem.getChildren();
			while (iter.hasNext()) {
				YFCElement inventoryElem = (YFCElement) iter.next();
				// A missing TaskQuantity counts as 0, so a child with Quantity 5 and TaskQuantity
				// 2 moves 3; a child fully covered by tasks is skipped.
				double dTaskCompletedQty = inventoryElem.getDoubleAttribute("TaskQuantity",0);
				double dTotalQuantity = inventoryElem.getDoubleAttribute("Quantity");
				double dDtlQtyToMove = dTotalQuantity - dTaskCompletedQty;
				if (dDtlQtyToMove > 0)
					dQtyMoved += moveInventoryForQty(oEnv, oWorkOrder, oWorkOrderComp, oSourceActivityDtl, oActivityDtl, inventoryElem, dDtlQtyToMove);
			}
		}
		// Only what the detail-driven moves did not cover is looked for again without the detail's
		// tag, serial and ship-by filters.
		if(dQtyToMove - dQtyMoved > 0)
			dQtyMoved += moveInventoryForQty(oEnv, oWorkOrder, oWorkOrderComp, oSourceActivityDtl, oActivityDtl, null, dQtyToMove - dQtyMoved);
			
			return dQtyMoved;
	}
	
		/**
		 * Takes matching inventory at the source activity detail's location and LPN in list order
		 * until the quantity is covered, and returns the quantity taken. Needing 10 with records
		 * of 6 and 8 takes 6, then 4. An empty list returns 0.
		 */
		private double moveInventoryForQty(YFSContext oEnv, YFS_Work_Order oWorkOrder, 
				YFS_Work_Order_Component oWorkOrderComp, YFS_Work_Order_Activity_Dtl oSourceActivityDtl, 
				YFS_Work_Order_Activity_Dtl oActivityDtl, YFCElement detailElem, double dQtyToMove){
			double dQtyMoved = 0.00;

		List oInventoryList = getInventoryList(oEnv, oWorkOrder, oWorkOrderComp, oSourceActivityDtl, detailElem);	

		if(YFCObject.isVoid(oInventoryList) || oInventoryList.size() == 0)
			return 0.00;
		else{
			double dMovableQty = 0.00;
			for(int i =0; i < oInventoryList.size(); i++){
				WMSInventoryStruct oInvStruct = (WMSInventoryStruct)oInventoryList.get(i);
				if(oInvStruct.dQuantity > dQtyToMove)
					dMovableQty = dQtyToMove;
				else
					dMovableQty = oInvStruct.dQuantity;
				dQtyToMove -= dMovableQty;
				dQtyMoved += dMovableQty;
				
				// only move inventory that is not already at the activity LPN and location
				if((!YFCObject.equals(oInvStruct.sLPN, oActivityDtl.getLPN_No()) || !YFCObject.equals(oInvStruct.sLPNType, oActivityDtl.getLPN_Type()) ||
						!YFCObject.equals(oInvStruct.sLocationId, oActivityDtl.getActivity_Location_Id())) && dMovableQty > 0)
					moveInvetoryToActivityLocn(oEnv, oWorkOrder, oWorkOrderComp, oInvStruct, oActivityDtl, detailElem,
							dMovableQty);
				
				// The loop stops as soon as the quantity is covered, so later inventory records
				// are left alone.
				if(dQtyToMove <=0)
					break;
			}			
		}		
		return dQtyMoved;
	}

	/**
	 * Sends a MoveLocationInventory from one inventory record to the activity detail's LPN and
	 * location. Item fields come from the component when one is given, otherwise from the work
	 * order. Tag and serial come first from detailElem's TagDetail and SerialDetail.
	 */
	private void moveInvetoryToActivityLocn(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Work_Order_Component oWorkOrderComp,
			WMSInventoryStruct oInvStruct, YFS_Work_Order_Activity_Dtl oActivityDtl,
			YFCElement detailElem, double dMovableQty) {
		
		YFCElement moveLocnInvElem = YFCDocument.createDocument("MoveLocationInventory").getDocumentElement();
		
		// The enterprise is the inventory record's owning organization, not the work order's
		// enterprise, so stock owned by another organization is moved under its own owner.
		moveLocnInvElem.setAttribute("EnterpriseCode", oInvStruct.sInventoryOrgCode);
		moveLocnInvElem.setAttribute("Node", oWorkOrder.getNode_Key());
		putAuditElement(oEnv, moveLocnInvElem, oWorkOrder);
		
		YFCDate oShipByDate = null;
		YFCElement tagDtlElem = null;
		YFCElement serialDtlElem = null;
		if (!YFCObject.isVoid(detailElem)){			
			if (!YFCObject.isVoid(detailElem.getAttribute("ShipByDate")))
				oShipByDate = detailElem.getDateAttribute("ShipByDate");
			tagDtlElem = detailElem.getChildElement("TagDetail");
			serialDtlElem = detailElem.getChildElement("SerialDetail");
		}

		YFCElement sourceElem = moveLocnInvElem.createChild("Source");
		if(!YFCObject.isVoid(oInvStruct.sLPN) && !YFCObject.isVoid(oInvStruct.sLPNType))
			sourceElem.setAttribute(oInvStruct.sLPNType + "Id", oInvStruct.sLPN);
		if(!YFCObject.isVoid(oInvStruct.sLocationId))
			sourceElem.setAttribute("LocationId", oInvStruct.sLocationId);

		YFCElement inventoryElem = sourceElem.createChild("Inventory");

		inventoryElem.setDoubleAttribute("Quantity", dMovableQty);

		YFCEntity oItemEntity = oWorkOrder;
		if(!YFCObject.isVoid(oWorkOrderComp))
			oItemEntity = oWorkOrderComp;

		inventoryElem.setAttribute("Segment", (String)oItemEntity.getAttrForXMLName("Segment"));
		inventoryElem.setAttribute("SegmentType", (String)oItemEntity.getAttrForXMLName("SegmentType"));
		YDate oTempShipByDate = (YDate)oItemEntity.getAttrForXMLName("ShipByDate");
		if(!YFCObject.equals(oTempShipByDate, YDate.getHighDate()))
			inventoryElem.setAttribute("ShipByDate", oTempShipByDate);
		// A ShipByDate on the detail element overrides the one taken from the item entity, and the
		// entity's date is skipped when it equals the high date.
		if (!YFCObject.isVoid(oShipByDate))
			inventoryElem.setDateAttribute("ShipByDate", oShipByDate);			

		YFCElement invItemElem = inventoryElem.createChild("InventoryItem");		
		invItemElem.setAttribute("ItemID", (String)oItemEntity.getAttrForXMLName("ItemID"));
		invItemElem.setAttribute("UnitOfMeasure", (String)oItemEntity.getAttrForXMLName("Uom"));
		invItemElem.setAttribute("ProductClass", (String)oItemEntity.getAttrForXMLName("ProductClass"));

		// Tag precedence: detail TagDetail, else the component's tag when a component is given,
		// else the work order's tag. When a component has no tag, the work order tag is not used.
		if(!YFCObject.isVoid(tagDtlElem)){
			YFCElement tagElem = inventoryElem.createChild("TagDetail");
			tagElem.setAttributes(tagDtlElem.getAttributes());
			WMSItemUtils.setExtnTagAttributes(tagDtlElem, tagElem);	
		}else if(!YFCObject.isVoid(oWorkOrderComp)){						
			if(!YFCObject.isVoid(oWorkOrderComp.getWorkOrderComponentTag())){
				YFCElement template = getWorkOrderCompTagTemplate(oEnv);
				YFS_Work_Order_Component_Tag oWorkOrderCompTag = oWorkOrderComp.getWorkOrderComponentTag();

				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_Component_TagDBHome.getInstance().getXMLName());
				YFCElement tempElem = tempDoc.getDocumentElement();			
				tempElem = oWorkOrderCompTag.getXML(tempDoc, template);

				YFCElement tagElem = inventoryElem.createChild("TagDetail");
				tagElem.setAttributes(tempElem.getAttributes());
				WMSItemUtils.setExtnTagAttributes(tempElem, tagElem);	
			}
		}else{
			if(!YFCObject.isVoid(oWorkOrder.getWorkOrderTag())){
				YFCElement template = getWorkOrderTagTemplate(oEnv);
				YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();

				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
				YFCElement tempElem = tempDoc.getDocumentElement();			
				tempElem = oWorkOrderTag.getXML(tempDoc, template);

				YFCElement tagElem = inventoryElem.createChild("TagDetail");
				tagElem.setAttributes(tempElem.getAttributes());
				WMSItemUtils.setExtnTagAttributes(tempElem, tagElem);	
			}
		}

		// A detail SerialDetail is used only when it has a SerialNo, and its other attributes are
		// carried along; otherwise the item entity's serial number, if any, is used.
		if(!YFCObject.isVoid(serialDtlElem) && !YFCObject.isVoid(serialDtlElem.getAttribute("SerialNo"))){
			YFCElement serialListElem = inventoryElem.createChild("SerialList");			
			YFCElement serialElem = serialListElem.createChild("SerialDetail");
			serialElem.setAttributes(serialDtlElem.getAttributes());
			serialElem.setAttribute("SerialNo", serialDtlElem.getAttribute("SerialNo"));

		}else{
			String sSerialNo = (String)oItemEntity.getAttrForXMLName("SerialNo");
			if(!YFCObject.isVoid(sSerialNo)){
				YFCElement serialListElem = inventoryElem.createChild("SerialList");			
				YFCElement serialElem = serialListElem.createChild("SerialDetail");
				serialElem.setAttribute("SerialNo", sSerialNo);
			}
		}

		// Destination LPN and location are each set only when present on the activity detail, so a
		// detail without an LPN moves loose stock to the location.
		YFCElement destElem = moveLocnInvElem.createChild("Destination");

		if(!YFCObject.isVoid(oActivityDtl.getLPN_No()) && !YFCObject.isVoid(oActivityDtl.getLPN_Type()))
			destElem.setAttribute(oActivityDtl.getLPN_Type() + "Id", oActivityDtl.getLPN_No());

		if(!YFCObject.isVoid(oActivityDtl.getActivity_Location_Id())){
			destElem.setAttribute("LocationId", oActivityDtl.getActivity_Location_Id());
		}

		WMSInventoryUpdateImpl oInvUpdate = new WMSInventoryUpdateImpl();
		oInvUpdate.setReasonCodeMandatory(false);
		if(YFCLogUtil.isVerboseEnabled())
			_cat.verbose("moveLocnInv Input: " + moveLocnInvElem);

		oInvUpdate.moveLocationInventory(oEnv, moveLocnInvElem.getOwnerDocument());
	}

	/**
	 * Moves the work order's LPN from its current location to the activity detail's location. It
	 * does nothing when the node is not integrated or the LPN is already there. Ownership comes
	 * from the LPN's organization.
	 */
	public void moveLPNToActivityLocation(YFSContext oCtx,
			YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity oActivity,
			YFS_Work_Order_Activity_Dtl oActivityDtl) {
		
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oCtx, oWorkOrder.getNode_Key());
		if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx, oNode))
			return;
		
		// The LPN header and its location are read without a void check, so the work order must
		// name an existing LPN.
		YFS_LPN_Hdr oLPNHdr = WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx, oWorkOrder.getLPN_No(), oWorkOrder.getLPN_Type(), true);
		
		if(YFCObject.equals(oLPNHdr.getLPN_Location().getLocation_Id(), oActivityDtl.getActivity_Location_Id()))
			return;
		
		YFCElement moveLocnInvElem = YFCDocument.createDocument("MoveLocationInventory").getDocumentElement();
		
		moveLocnInvElem.setAttribute("EnterpriseCode", oLPNHdr.getOrganization_Code());
		moveLocnInvElem.setAttribute("Node", oWorkOrder.getNode_Key());
		putAuditElement(oCtx, moveLocnInvElem, oWorkOrder);
		
		YFCElement sourceElem = moveLocnInvElem.createChild("Source");
		sourceElem.setAttribute(oWorkOrder.getLPN_Type() + "Id", oWorkOrder.getLPN_No());
		sourceElem.setAttribute("LocationId", oLPNHdr.getLPN_Location().getLocation_Id());
		
		YFCElement destElem = moveLocnInvElem.createChild("Destination");
		// A destination LPN is given only when the activity detail names a different LPN. When it
		// names the same one, only the location is set, so the LPN is moved to the location rather
		// than into itself.
		if(!YFCObject.isVoid(oActivityDtl.getLPN_No()) && !YFCObject.isVoid(oActivityDtl.getLPN_Type()) &&
				(!YFCObject.equals(oActivityDtl.getLPN_No(), oWorkOrder.getLPN_No()) ||
				!YFCObject.equals(oActivityDtl.getLPN_Type(), oWorkOrder.getLPN_Type())))
			destElem.setAttribute(oActivityDtl.getLPN_Type() + "Id", oActivityDtl.getLPN_No());
		
		if(!YFCObject.isVoid(oActivityDtl.getActivity_Location_Id())){
			destElem.setAttribute("LocationId", oActivityDtl.getActivity_Location_Id());
		}		
		
		WMSInventoryUpdateImpl oInvUpdate = new WMSInventoryUpdateImpl();
		oInvUpdate.setReasonCodeMandatory(false);
		if(YFCLogUtil.isVerboseEnabled())
			_cat.verbose("moveLocnInv LPN Input: " + moveLocnInvElem);
		
		oInvUpdate.moveLocationInventory(oCtx, moveLocnInvElem.getOwnerDocument());
	}	
	
	/**
	 * Sums the quantity of every inventory record that getInventoryList finds at the source
	 * activity detail's LPN and location, so callers can see how much could be consumed without
	 * moving anything. An empty or void list gives 0.
	 */
	public double getAvailableQty(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Work_Order_Component oWorkOrderComp,
			YFS_Work_Order_Activity_Dtl oSourceActivityDtl, YFCElement detailElem) {

		List oInventoryList = getInventoryList(oEnv, oWorkOrder, oWorkOrderComp, oSourceActivityDtl, detailElem);	

		double dQtyAvailable = 0.00;
		
		if(!YFCObject.isVoid(oInventoryList) && oInventoryList.size() != 0){
			for(int i =0; i < oInventoryList.size(); i++){
				WMSInventoryStruct oInvStruct = (WMSInventoryStruct)oInventoryList.get(i);
				dQtyAvailable += oInvStruct.dQuantity;				
			}
		}
		
		return dQtyAvailable;
	}

	/**
	 * Fills a WMSInventoryStruct from the source activity detail's location and LPN and the item
	 * entity, then runs WMSGetNodeInventory. Ship-by date, tag and serial follow the same
	 * precedence as the move and adjust builders, so lookup and move describe the same stock.
	 */
	private List getInventoryList(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			YFS_Work_Order_Component oWorkOrderComp, YFS_Work_Order_Activity_Dtl oSourceActivityDtl, YFCElement detailElem) {
		
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
		oInvStruct.sEnterpriseCode = oWorkOrder.getEnterprise_Code();
		oInvStruct.sShipNode = oWorkOrder.getNode_Key();
		oInvStruct.sLocationId = oSourceActivityDtl.getActivity_Location_Id(); 
		oInvStruct.sLPN = oSourceActivityDtl.getLPN_No();
		oInvStruct.sLPNType = oSourceActivityDtl.getLPN_Type();		
		
		YFCDate oShipByDate = null;
		YFCElement tagDtlElem = null;
		YFCElement serialDtlElem = null;
		if (!YFCObject.isVoid(detailElem)){			
			if (!YFCObject.isVoid(detailElem.getAttribute("ShipByDate")))
				oShipByDate = detailElem.getDateAttribute("ShipByDate");
			tagDtlElem = detailElem.getChildElement("TagDetail");
			serialDtlElem = detailElem.getChildElement("SerialDetail");
		}
		
		YFCEntity oItemEntity = oWorkOrder;
		if(!YFCObject.isVoid(oWorkOrderComp))
			oItemEntity = oWorkOrderComp;
		
		oInvStruct.sItemId = (String)oItemEntity.getAttrForXMLName("ItemID");
		oInvStruct.sUOM = (String)oItemEntity.getAttrForXMLName("Uom");
		oInvStruct.sProductClass = (String)oItemEntity.getAttrForXMLName("ProductClass");
		
		oInvStruct.sSegment = (String)oItemEntity.getAttrForXMLName("Segment");
		oInvStruct.sSegmentType = (String)oItemEntity.getAttrForXMLName("SegmentType");		
		YDate oTempShipByDate = (YDate)oItemEntity.getAttrForXMLName("ShipByDate");
		// The entity's ship-by date is used only when it is not the high date; a ShipByDate on the
		// detail element then overrides it.
		if(!YFCObject.equals(oTempShipByDate, YDate.getHighDate()))
			oInvStruct.oShipByDate = oTempShipByDate;
		if (!YFCObject.isVoid(oShipByDate))
			oInvStruct.oShipByDate = oShipByDate.getYDate();			
		
		// Tags are copied into a standalone TagDetail element, Extn attributes included, for the
		// inventory finder to match on.
		if(!YFCObject.isVoid(tagDtlElem)){
			YFCElement tagElem = YFCDocument.createDocument("TagDetail").getDocumentElement();
			tagElem.setAttributes(tagDtlElem.getAttributes());
			WMSItemUtils.setExtnTagAttributes(tagDtlElem, tagElem);	
			oInvStruct.oTagNode = tagElem;
		}else if(!YFCObject.isVoid(oWorkOrderComp)){						
			if(!YFCObject.isVoid(oWorkOrderComp.getWorkOrderComponentTag())){
				YFCElement template = getWorkOrderCompTagTemplate(oEnv);
				YFS_Work_Order_Component_Tag oWorkOrderCompTag = oWorkOrderComp.getWorkOrderComponentTag();

				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_Component_TagDBHome.getInstance().getXMLName());
				YFCElement tempElem = tempDoc.getDocumentElement();			
				tempElem = oWorkOrderCompTag.getXML(tempDoc, template);

				YFCElement tagElem = YFCDocument.createDocument("TagDetail").getDocumentElement();
				tagElem.setAttributes(tempElem.getAttributes());
				WMSItemUtils.setExtnTagAttributes(tempElem, tagElem);	
				oInvStruct.oTagNode = tagElem;
			}
		}else{
			if(!YFCObject.isVoid(oWorkOrder.getWorkOrderTag())){
				YFCElement template = getWorkOrderTagTemplate(oEnv);
				YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();

				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
				YFCElement tempElem = tempDoc.getDocumentElement();			
				tempElem = oWorkOrderTag.getXML(tempDoc, template);

				YFCElement tagElem = YFCDocument.createDocument("TagDetail").getDocumentElement();
				tagElem.setAttributes(tempElem.getAttributes());
				WMSItemUtils.setExtnTagAttributes(tempElem, tagElem);	
				oInvStruct.oTagNode = tagElem;
			}
		}
		
		if(!YFCObject.isVoid(serialDtlElem) && !YFCObject.isVoid(serialDtlElem.getAttribute("SerialNo"))){	
			oInvStruct.oSerialElement = serialDtlElem;
		}else{
			String sSerialNo = (String)oItemEntity.getAttrForXMLName("SerialNo");
			if(!YFCObject.isVoid(sSerialNo)){
				YFCElement serialElem = YFCDocument.createDocument("SerialDetail").getDocumentElement();
				serialElem.setAttribute("SerialNo", sSerialNo);
				oInvStruct.oSerialElement = serialElem;
			}
		}		
		
		// Consumable inventory is included here; callGetNodeInventory leaves this flag at its
		// default.
		oInvStruct.bConsiderConsumableInventory = true;
		WMSGetNodeInventory oGetNodeInv = new WMSGetNodeInventory(oEnv, oInvStruct);
		
		List oInventoryList = oGetNodeInv.getInventory();		
		
		return oInventoryList;
	}	
	
	/**
	 * Adjusts inventory at the activity detail's LPN and location by dQtyToAdjust, whose sign
	 * chooses add or remove. Each positive inventory child of detailElem is adjusted first with
	 * its own details. The rest goes through without them. With -10 and children of 4 and 3, it
	 * adjusts -4 and -3 and then the remaining -3.
	 */
	public void adjustLocationInventory(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Work_Order_Component oWorkOrderComp,
			YFS_Work_Order_Activity_Dtl oActivityDtl, YFCElement detailElem,
			double dQtyToAdjust, YFS_Global_Serial_Num oParentSerial) {
		
		// boolean for positive or negative inventory updates
		boolean bNegativeOperation = false;
		if (dQtyToAdjust < 0)
			bNegativeOperation = true;
		
		
		if (!YFCObject.isVoid(detailElem)) {
			Iterator iter = detailElem.getChildren();
			while (iter.hasNext()) {
				YFCElement inventoryElem = (YFCElement) iter.next();
				double dQuantity = inventoryElem.getDoubleAttribute("Quantity");
				// Children with zero or negative Quantity are skipped; child quantities are always
				// positive here, and the adjustment's sign comes from bNegativeOperation.
				if (dQuantity > 0){
					if (bNegativeOperation) {
						dQtyToAdjust = dQtyToAdjust + dQuantity;
						dQuantity = -1*dQuantity;
					}
					else
						dQtyToAdjust = dQtyToAdjust - dQuantity;
					adjustInventoryForQty(oEnv, oWorkOrder, oWorkOrderComp, oActivityDtl, inventoryElem, dQuantity, oParentSerial, bNegativeOperation);					
				}
			}
		}
		//if quantity still left, adust it too
		if(dQtyToAdjust != 0)
			adjustInventoryForQty(oEnv, oWorkOrder, oWorkOrderComp, oActivityDtl, null, dQtyToAdjust, oParentSerial, bNegativeOperation);
	}
	
	/**
	 * Builds an AdjustLocationInventory for one quantity at the activity detail's LPN and
	 * location. Item, tag, serial and ship-by date follow the same precedence as the move builder.
	 * Ownership is then changed if required, and the update is made without a reason code.
	 */
	private void adjustInventoryForQty(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Work_Order_Component oWorkOrderComp,
			YFS_Work_Order_Activity_Dtl oActivityDtl, YFCElement detailElem,
			double dQtyToAdjust, YFS_Global_Serial_Num oParentSerial, boolean bNegativeOperation) {
		
		YFCElement adjustLocnInvElem = YFCDocument.createDocument("AdjustLocationInventory").getDocumentElement();
		
		adjustLocnInvElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
		adjustLocnInvElem.setAttribute("Node", oWorkOrder.getNode_Key());
		putAuditElement(oEnv, adjustLocnInvElem, oWorkOrder);
		
		YFCDate oShipByDate = null;
		YFCElement tagDtlElem = null;
		YFCElement serialDtlElem = null;
		if (!YFCObject.isVoid(detailElem)){			
			if (!YFCObject.isVoid(detailElem.getAttribute("ShipByDate")))
				oShipByDate = detailElem.getDateAttribute("ShipByDate");
			tagDtlElem = detailElem.getChildElement("TagDetail");
			serialDtlElem = detailElem.getChildElement("SerialDetail");
		}

		YFCElement sourceElem = adjustLocnInvElem.createChild("Source");
		if(!YFCObject.isVoid(oActivityDtl.getLPN_No()) && !YFCObject.isVoid(oActivityDtl.getLPN_Type()))
			sourceElem.setAttribute(oActivityDtl.getLPN_Type() + "Id", oActivityDtl.getLPN_No());
		if(!YFCObject.isVoid(oActivityDtl.getActivity_Location_Id()))
			sourceElem.setAttribute("LocationId", oActivityDtl.getActivity_Location_Id());

		YFCElement inventoryElem = sourceElem.createChild("Inventory");

		inventoryElem.setDoubleAttribute("Quantity", dQtyToAdjust);

		YFCEntity oItemEntity = oWorkOrder;
		if(!YFCObject.isVoid(oWorkOrderComp))
			oItemEntity = oWorkOrderComp;

		inventoryElem.setAttribute("Segment", (String)oItemEntity.getAttrForXMLName("Segment"));
		inventoryElem.setAttribute("SegmentType", (String)oItemEntity.getAttrForXMLName("SegmentType"));
		YDate oTempShipByDate = (YDate)oItemEntity.getAttrForXMLName("ShipByDate");
		if(!YFCObject.equals(oTempShipByDate, YDate.getHighDate()))
			inventoryElem.setAttribute("ShipByDate", oTempShipByDate);
		if (!YFCObject.isVoid(oShipByDate))
			inventoryElem.setAttribute("ShipByDate", oShipByDate);

		YFCElement invItemElem = inventoryElem.createChild("InventoryItem");		
		invItemElem.setAttribute("ItemID", (String)oItemEntity.getAttrForXMLName("ItemID"));
		invItemElem.setAttribute("UnitOfMeasure", (String)oItemEntity.getAttrForXMLName("Uom"));
		invItemElem.setAttribute("ProductClass", (String)oItemEntity.getAttrForXMLName("ProductClass"));

		if(!YFCObject.isVoid(tagDtlElem)){
			YFCElement tagElem = inventoryElem.createChild("TagDetail");
			tagElem.setAttributes(tagDtlElem.getAttributes());
			WMSItemUtils.setExtnTagAttributes(tagDtlElem, tagElem);	
		}else if(!YFCObject.isVoid(oWorkOrderComp)){						
			if(!YFCObject.isVoid(oWorkOrderComp.getWorkOrderComponentTag())){
				YFCElement template = getWorkOrderCompTagTemplate(oEnv);
				YFS_Work_Order_Component_Tag oWorkOrderCompTag = oWorkOrderComp.getWorkOrderComponentTag();

				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_Component_TagDBHome.getInstance().getXMLName());
				YFCElement tempElem = tempDoc.getDocumentElement();			
				tempElem = oWorkOrderCompTag.getXML(tempDoc, template);

				YFCElement tagElem = inventoryElem.createChild("TagDetail");
				tagElem.setAttributes(tempElem.getAttributes());
				WMSItemUtils.setExtnTagAttributes(tempElem, tagElem);	
			}
		}else{
			if(!YFCObject.isVoid(oWorkOrder.getWorkOrderTag())){
				YFCElement template = getWorkOrderTagTemplate(oEnv);
				YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();

				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
				YFCElement tempElem = tempDoc.getDocumentElement();			
				tempElem = oWorkOrderTag.getXML(tempDoc, template);

				YFCElement tagElem = inventoryElem.createChild("TagDetail");
				tagElem.setAttributes(tempElem.getAttributes());
				WMSItemUtils.setExtnTagAttributes(tempElem, tagElem);	
			}
		}

		if(!YFCObject.isVoid(serialDtlElem) && !YFCObject.isVoid(serialDtlElem.getAttribute("SerialNo"))){
			YFCElement serialListElem = inventoryElem.createChild("SerialList");			
			YFCElement serialElem = serialListElem.createChild("SerialDetail");
			serialElem.setAttributes(serialDtlElem.getAttributes());
			serialElem.setAttribute("SerialNo", serialDtlElem.getAttribute("SerialNo"));
			// Each serial adjustment gives a serial quantity of -1 or 1, following the sign of the
			// whole operation.
			if (bNegativeOperation)
				serialElem.setAttribute("Quantity", "-1");
			else
				serialElem.setAttribute("Quantity", "1");
			// With a parent serial, DKIT work orders get a blank ParentSerialKey and other work
			// orders get the parent's global serial key.
			if (!YFCObject.isVoid(oParentSerial)) {
				if (YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DKIT"))
					serialElem.setAttribute("ParentSerialKey", " ");
				else
					serialElem.setAttribute("ParentSerialKey", oParentSerial.getGlobal_Serial_Key());
				
			}
		}else{
			String sSerialNo = (String)oItemEntity.getAttrForXMLName("SerialNo");
			if(!YFCObject.isVoid(sSerialNo)){
				YFCElement serialListElem = inventoryElem.createChild("SerialList");			
				YFCElement serialElem = serialListElem.createChild("SerialDetail");
				serialElem.setAttribute("SerialNo", sSerialNo);
				if (!YFCObject.isVoid(oParentSerial)) {
					if (YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DKIT"))
						serialElem.setAttribute("ParentSerialKey", " ");
					else
						serialElem.setAttribute("ParentSerialKey", oParentSerial.getGlobal_Serial_Key());
				}
			}
		}
		
		// The Audit child that putAuditElement added is read back and passed, with the Source
		// element, to changeInventoryOwnershipIfRequired for the activity location. The order
		// matters: the audit must exist before this call.
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		YFCElement oAuditElem = adjustLocnInvElem.getChildElement("Audit", true);			
		containerUtil.changeInventoryOwnershipIfRequired(oEnv, sourceElem, oAuditElem, 
				null, oWorkOrder.getEnterprise_Code(), oWorkOrder.getNode_Key(), oActivityDtl.getActivity_Location_Id());
		
		WMSInventoryUpdateImpl oInvUpdate = new WMSInventoryUpdateImpl();
		oInvUpdate.setReasonCodeMandatory(false);
		if(YFCLogUtil.isVerboseEnabled())
			_cat.verbose("adjustLocnInv input : " + adjustLocnInvElem);
		
		oInvUpdate.adjustLocationInventory(oEnv, adjustLocnInvElem.getOwnerDocument());
	}

	/**
	 * Reduces unsatisfied activity demands raised for this work order by the quantity to cancel
	 * and returns the part that could not be cancelled. It returns the input unchanged when the
	 * node is not integrated or the quantity is zero or less.
	 */
	public double handleActivityDemandsForWorkOrder(YFSContext oCtx,
			YFCElement inDocElem, YFS_Work_Order oWorkOrder,
			double dQtyToCancelActDemand) {
		
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oCtx, oWorkOrder.getNode_Key());
		if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx, oNode))
			return dQtyToCancelActDemand;
		
		if(dQtyToCancelActDemand <= 0)
			return dQtyToCancelActDemand;
		
		WMSActivityDemandManager oActivityDemandMgr = new WMSActivityDemandManager();
		YFCElement actDemandElem = YFCDocument.createDocument(YFS_Activity_DemandDBHome.getInstance().getXMLName()).getDocumentElement();
		
		actDemandElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
		actDemandElem.setAttribute("Node", oWorkOrder.getNode_Key());
		actDemandElem.setAttribute("DemandSatisfied", "N");
		actDemandElem.setAttribute("ForWorkOrderKey", oWorkOrder.getWork_Order_Key());
		
		// DKIT work orders have demands on the work order item itself, so one query and one
		// reduction cover them.
		if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DKIT")){					
			actDemandElem.setAttribute("ItemId", oWorkOrder.getItem_ID());
			actDemandElem.setAttribute("UnitOfMeasure", oWorkOrder.getUom());
			actDemandElem.setAttribute("ProductClass", oWorkOrder.getProduct_Class());
			actDemandElem.setAttribute("Segment", oWorkOrder.getSegment());
			if(YFCObject.isVoid(oWorkOrder.getSegment()))
				actDemandElem.setAttribute("SegmentQryType", "VOID");
			actDemandElem.setAttribute("SegmentType", oWorkOrder.getSegment_Type());
			if(YFCObject.isVoid(oWorkOrder.getSegment_Type()))
				actDemandElem.setAttribute("SegmentTypeQryType", "VOID");
			
			List oActivityDemandList = oActivityDemandMgr.getActivityDemands(oCtx, actDemandElem.getOwnerDocument());		
			dQtyToCancelActDemand = modifyActivityDemandForQty(oCtx, inDocElem, oActivityDemandList, dQtyToCancelActDemand);			
		}
		else{
			// Each component's demands are reduced by the full quantity on their own, and the
			// result is the largest leftover. Cancelling 5 with component demands of 3 and 10
			// leaves 2 and 0, so 2 is returned. An empty component list returns the input
			// quantity.
			double dMaxQtyFailedToCancel = 0;
			List oWorkOrderCompList = oWorkOrder.getWorkOrderComponentList();
			for(int i = 0; i < oWorkOrderCompList.size(); i++){
				YFS_Work_Order_Component oWorkOrderComponent = (YFS_Work_Order_Component)oWorkOrderCompList.get(i);
				
				actDemandElem.setAttribute("ItemId", oWorkOrderComponent.getItem_ID());
				actDemandElem.setAttribute("UnitOfMeasure", oWorkOrderComponent.getUom());
				actDemandElem.setAttribute("ProductClass", oWorkOrderComponent.getProduct_Class());
				actDemandElem.setAttribute("Segment", oWorkOrderComponent.getSegment());
				// The query element is reused across components, so a VOID query type left by an
				// earlier component must be removed when this component has a segment, or it would
				// wrongly filter on a void segment.
				if(YFCObject.isVoid(oWorkOrderComponent.getSegment()))
					actDemandElem.setAttribute("SegmentQryType", "VOID");
				else if (actDemandElem.hasAttribute("SegmentQryType"))
					actDemandElem.removeAttribute("SegmentQryType");
				actDemandElem.setAttribute("SegmentType", oWorkOrderComponent.getSegment_Type());
				if(YFCObject.isVoid(oWorkOrderComponent.getSegment_Type()))
					actDemandElem.setAttribute("SegmentTypeQryType", "VOID");
				else if (actDemandElem.hasAttribute("SegmentTypeQryType"))
					actDemandElem.removeAttribute("SegmentTypeQryType");
				
				List oActivityDemandList = oActivityDemandMgr.getActivityDemands(oCtx, actDemandElem.getOwnerDocument());
				double dTempQty = modifyActivityDemandForQty(oCtx, inDocElem, oActivityDemandList, dQtyToCancelActDemand);
				if (dTempQty > dMaxQtyFailedToCancel)
					dMaxQtyFailedToCancel = dTempQty;
				if (i == oWorkOrderCompList.size() - 1)
					dQtyToCancelActDemand = dMaxQtyFailedToCancel;
			}	
		}	
			
		return dQtyToCancelActDemand;
	}
	
	/**
	 * Walks the demands in list order, lowering each unsatisfied one with positive quantity until
	 * the quantity to cancel is used up, and returns what is left. Cancelling 7 against demands of
	 * 5 and 4 sets the first to 0 and the second to 2, then returns 0.
	 */
	public static double modifyActivityDemandForQty(YFSContext oEnv, YFCElement inDocElem, List oActivityDemandList, double dQtyToCancelActDemand){
		if(!YFCObject.isVoid(oActivityDemandList) && oActivityDemandList.size() != 0){
			if(dQtyToCancelActDemand <= 0)
				return dQtyToCancelActDemand;
			
			WMSActivityDemandManager oActivityDemandMgr = new WMSActivityDemandManager();			
			// One modify element is reused for each demand; only ActivityDemandKey and DemandQty
			// change between calls.
			YFCElement modifyActDemandElem = YFCDocument.createDocument(YFS_Activity_DemandDBHome.getInstance().getXMLName()).getDocumentElement();
			
			for(int i = 0; i < oActivityDemandList.size(); i++){
				
				YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand)oActivityDemandList.get(i);
				
				if(!YFCObject.equals(oActivityDemand.getDemand_Satisfied(), "Y") && oActivityDemand.getDemand_Qty() > 0){
					
					modifyActDemandElem.setAttribute("ActivityDemandKey", oActivityDemand.getActivity_Demand_Key());
					// A demand smaller than the remaining quantity is zeroed and the difference
					// carried on; an equal or larger one absorbs the rest, so 5 against 5 leaves
					// 0.
					if(dQtyToCancelActDemand > oActivityDemand.getDemand_Qty()){
						modifyActDemandElem.setAttribute("DemandQty", 0L);
						dQtyToCancelActDemand = dQtyToCancelActDemand - oActivityDemand.getDemand_Qty();
					}else{
						modifyActDemandElem.setAttribute("DemandQty", (oActivityDemand.getDemand_Qty() - dQtyToCancelActDemand));
						dQtyToCancelActDemand = 0;
					}
					
					oActivityDemandMgr.modifyActivityDemand(oEnv, modifyActDemandElem.getOwnerDocument());			
				}				
				// Returns as soon as nothing is left to cancel, so later demands are not touched.
				if(dQtyToCancelActDemand <= 0)
					return 0;
			}
		}
		
		return dQtyToCancelActDemand;
	}
	
	/**
	 * Returns every inventory record at the activity detail's location and node that matches the
	 * component's item, product class and UOM. No segment, tag, serial or LPN filter applies, and
	 * consumable inventory is not asked for.
	 */
	public List callGetNodeInventory(YFSContext oEnv, YFS_Work_Order_Activity_Dtl oActDtl,
			YFS_Work_Order oOldWorkOrder,
			YFS_Work_Order_Component oWorkOrderComponent) {
		List quantity = new ArrayList();
		WMSInventoryStruct oSourceInvInput = new WMSInventoryStruct();
		oSourceInvInput.sShipNode = oOldWorkOrder.getNode_Key();
		oSourceInvInput.sLocationId = oActDtl.getActivity_Location_Id();
		oSourceInvInput.sEnterpriseCode = oOldWorkOrder.getEnterprise_Code();
		oSourceInvInput.sItemId = oWorkOrderComponent.getItem_ID();
		oSourceInvInput.sProductClass = oWorkOrderComponent.getProduct_Class();
		oSourceInvInput.sUOM = oWorkOrderComponent.getUom();
		
		WMSGetNodeInventory _sourceInventoryFinder = new WMSGetNodeInventory(
				oEnv, oSourceInvInput);
		List looseInventoryList = _sourceInventoryFinder.getInventory();

		 for (Iterator itr = looseInventoryList.iterator(); itr.hasNext();){
		 WMSInventoryStruct struct = (WMSInventoryStruct) itr.next();
		 quantity.add(new Double(struct.dQuantity));
		 }
		return looseInventoryList; // This contains Inventory Details
	}
	
	public YFS_Task callSplitTask(YFSContext oEnv, YFS_Task oTask, double dNewTaskQty) {
		
		
		// Delegates to the task proxy's split with null as the last argument, returning the task
		// it produces for the new quantity.
		return WMSTaskProxyImpl.splitTask(oEnv, oTask, dNewTaskQty, null);		
	}
	
	/**
	 * Passes the caller's AdjustLocationInventory document as is; unlike adjustInventoryForQty, it
	 * adds no audit, no ownership check and no reason-code override.
	 */
	public void callAdjustLocnInv(YFSContext oEnv, YFCDocument inputDoc) {
		WMSInventoryUpdateImpl oInvUpdImpl = new WMSInventoryUpdateImpl();
		oInvUpdImpl.adjustLocationInventory(oEnv, inputDoc);
	}
	
	public void createMoveTask(YFSContext oCtx, YFS_Task oNewTask) {
		
		// A new move task manager is created for each call, bound to the given context.
		WMSMoveTaskManager oMoveTaslMngr = new WMSMoveTaskManager(oCtx);		
		oMoveTaslMngr.createTask(oNewTask);		
	}
	
	/**
	 * Builds a template for getXML on work order tags: every tag attribute blank, an Extn child
	 * with every extended attribute when there are any, and the audit columns removed. The XML it
	 * yields therefore holds only tag values that can be copied into inventory TagDetail elements.
	 */
	private YFCElement getWorkOrderTagTemplate(YFSContext oCtx){
		
		YFCElement workOrderTagTempElem = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName()).getDocumentElement();
		
		Iterator i = YFS_Work_Order_Tag.getXMLAttributeNames().iterator();					
		while(i.hasNext()){
			String sName = (String)i.next();
			workOrderTagTempElem.setAttribute(sName, "");
		}
		
		Set extnAttrs = YFS_Work_Order_Tag.getXMLExtendedAttributeNames();
		if(!YFCObject.isVoid(extnAttrs)){
			YFCElement extnElem = workOrderTagTempElem.createChild("Extn");
			Iterator i1 = extnAttrs.iterator();
			while(i1.hasNext()){
				String sName = (String)i1.next();
				extnElem.setAttribute(sName, "");
			}
		}
		
		// The lock, timestamp, user and program audit columns are dropped so they never get copied
		// into inventory tag filters.
		workOrderTagTempElem.removeAttribute("Lockid");
		workOrderTagTempElem.removeAttribute("Createts");
		workOrderTagTempElem.removeAttribute("Modifyts");
		workOrderTagTempElem.removeAttribute("Createuserid");
		workOrderTagTempElem.removeAttribute("Modifyuserid");
		workOrderTagTempElem.removeAttribute("Createprogid");
		workOrderTagTempElem.removeAttribute("Modifyprogid");	
		
		_cat.debug("Work Order Tag Template: \n" + workOrderTagTempElem);
		
		return workOrderTagTempElem;		
	}
	
	/**
	 * Builds the same kind of template for work order component tags, with Extn attributes
	 * included and audit columns removed.
	 */
	private YFCElement getWorkOrderCompTagTemplate(YFSContext oCtx){
		
		YFCElement workOrderCompTagTempElem = YFCDocument.createDocument(YFS_Work_Order_Component_TagDBHome.getInstance().getXMLName()).getDocumentElement();
		
		Iterator i = YFS_Work_Order_Component_Tag.getXMLAttributeNames().iterator();					
		while(i.hasNext()){
			String sName = (String)i.next();
			workOrderCompTagTempElem.setAttribute(sName, "");
		}
		
		Set extnAttrs = YFS_Work_Order_Component_Tag.getXMLExtendedAttributeNames();
		if(!YFCObject.isVoid(extnAttrs)){
			YFCElement extnElem = workOrderCompTagTempElem.createChild("Extn");
			Iterator i1 = extnAttrs.iterator();
			while(i1.hasNext()){
				String sName = (String)i1.next();
				extnElem.setAttribute(sName, "");
			}
		}
		
		workOrderCompTagTempElem.removeAttribute("Lockid");
		workOrderCompTagTempElem.removeAttribute("Createts");
		workOrderCompTagTempElem.removeAttribute("Modifyts");
		workOrderCompTagTempElem.removeAttribute("Createuserid");
		workOrderCompTagTempElem.removeAttribute("Modifyuserid");
		workOrderCompTagTempElem.removeAttribute("Createprogid");
		workOrderCompTagTempElem.removeAttribute("Modifyprogid");
		
		_cat.debug("Work Order Component Tag Template: \n" + workOrderCompTagTempElem);
		
		return workOrderCompTagTempElem;		
	}
	
	/**
	 * Adds an Audit child with the work order's document type and key to an inventory request;
	 * adjustInventoryForQty later reads it back by name.
	 */
	private void putAuditElement(YFSContext oCtx, YFCElement apiElem, YFS_Work_Order oWorkOrder){
				
		YFCElement auditElem = apiElem.createChild("Audit");
		auditElem.setAttribute("DocumentType", oWorkOrder.getDocument_Type());
		auditElem.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
	}
	
	/**
	 * Keeps the older signature: task generation is always turned on.
	 */
	public void createRetreivalMoveRequest(YFSContext oCtx, YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity oFirstActivity, 
			YFS_Work_Order_Activity_Dtl oActDtl, double dQtyStillTobeMoved){
		createRetreivalMoveRequest(oCtx, oWorkOrder, oFirstActivity, oActDtl, dQtyStillTobeMoved, true);
	}
	
	/** 
	 * Cancels all open move requests associated with input work order
	 * @param oCtx  for YFSContext
	 * @param oWorkOrder  whose associated move requests should get cancelled
	 */	
	public void cancelMoveRequests(YFSContext oCtx, YFS_Work_Order oWorkOrder) {
		// Every matching move request is loaded with no row limit, and each one is cancelled one
		// by one.
		List oMoveRequestList = new ArrayList();
		PLTQueryBuilder whereClauseBuilder = getMoveRequestQuery(oWorkOrder);
		YFS_Move_RequestDBHome.getInstance().listWithWhere(oCtx, whereClauseBuilder,"", oMoveRequestList, java.lang.Integer.MAX_VALUE);
		if(oMoveRequestList != null) {
			YFCDocument moveReqDoc = YFCDocument.createDocument("MoveRequest");
			YFCElement moveReqElem = moveReqDoc.getDocumentElement();
			for(int i=0; i< oMoveRequestList.size(); i++) {
				YFS_Move_Request oMoveRequest = (YFS_Move_Request)oMoveRequestList.get(i);
				if(oMoveRequest!=null) {
					// A single MoveRequest document is reused; each pass overwrites the key before
					// the cancel call, so no values carry over from the previous request.
					moveReqElem.setAttribute("MoveRequestKey", oMoveRequest.getMove_Request_Key());
					// Every cancellation gives the SYSTEM_CANCELLATION reason code.
					moveReqElem.setAttribute("ReasonCode", "SYSTEM_CANCELLATION");
					WMSMoveRequestManager oMgr = new WMSMoveRequestManager(oCtx);
					oMgr.cancelMoveRequest(moveReqDoc);
				}
			}
		}
	}
	
	/** 
	 * Builds a PLTQueryBuilder to fetch all move request for input work order
	 * @param oWorkOrder whose move requests should be fetched
	 */	
	PLTQueryBuilder getMoveRequestQuery(YFS_Work_Order oWorkOrder) {
		// Filters by the work order key; the key is appended through appendString.
		PLTQueryBuilder whereClauseBuilder = new PLTQueryBuilder();
		whereClauseBuilder.appendString("WORK_ORDER_KEY", "=", oWorkOrder.getWork_Order_Key());
		// Only VAS move requests that are not CLOSED are selected, so finished requests are never
		// cancelled again.
		whereClauseBuilder.appendAND().append("FROM_ACTIVITY_GROUP='VAS' AND STATUS <> 'CLOSED'");
		return whereClauseBuilder;
	}
}
