/*
 * Extends the activity demand record with warehouse-specific XML output, input checks and identity
 * rules. On output, getXML lets the LPN type helper adjust the template and the result. When the
 * template asks for ReceivedQuantity, it sums receipt lines by item and unit of measure for the
 * demand's LPN and shipment, adding one output element for each extra group. On input, readXML
 * recomputes the satisfied flag, rejects changes to key fields on existing records unless
 * validation is switched off, checks the demand location and bounds the quantities. equals
 * compares by the activity demand key, or else by the natural-key fields, and the update and
 * delete methods raise entity events after the database work.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandBase;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class YFS_Activity_DemandImpl extends com.pelmevel.shared.dbi.YFS_Activity_Demand {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Activity_DemandImpl.class);

	public YFS_Activity_DemandImpl() {		
		super();
	}
	
    /**
     * The template is massaged before the base class builds the element, and the result is
     * massaged after. ReceivedQuantity is worked out only when the template asks for it. When
     * several item/UOM groups are found, the earlier elements have already been appended to the
     * document root, and the element returned here is the last group.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
    	
    	WMSLPNTypeHelper.getInstance().massageTemplateElement(getDBContext(), template);    	
    	
    	cat.debug("inside getXML template is : " + template);
    	YFCElement outElement = super.getXML(doc, template, elementName);
    	if (template != null && template.hasAttribute("ReceivedQuantity")) {
			 outElement = this.massageOutElement(doc, outElement, elementName);
    	}
    	
    	WMSLPNTypeHelper.getInstance().massageOutputElement(getDBContext(), outElement);
    	
    	cat.debug("inside getXML: " + outElement);
    	
		return outElement;
    }

	/**
	 * Sets ReceivedQuantity from the receipt lines that carry this demand's LPN and belong to a
	 * receipt of this demand's shipment. Each result row is one item/UOM group. Example: rows (A,
	 * 5, EA) and (B, 3, CS) give two elements: the first, with ReceivedQuantity 5, is appended to
	 * the document root, and the returned one has 3.
	 */
	private YFCElement massageOutElement(YFCDocument doc, YFCElement outElement, String elementName) {
		// Without an LPN the received quantity is the satisfied quantity
			if(YFCObject.isVoid(getLPN_No()))
				outElement.setAttribute("ReceivedQuantity", getSatisfied_Qty());
			else if (!YFCObject.isVoid(getLPN_No())) {
				// Sum the received quantity per item and unit of measure
				PLTQueryBuilder builder = new PLTQueryBuilder(false);
				// WHERE (1 = 1) lets every later condition begin with AND.
				builder.append("SELECT ITEM_ID, SUM(QUANTITY), UOM FROM YFS_RECEIPT_LINE WHERE (1 = 1)");
				builder.appendAND().appendString("LPN_NO", "=", getLPN_No());
				// With no item on the demand, every non-blank item on the LPN is summed; otherwise
				// only the demand's own item is summed.
				if (YFCObject.isVoid(getItem_Id()))
					builder.appendAND().append("ITEM_ID > ' '");
				else
					builder.appendAND().appendString("ITEM_ID", "=", getItem_Id());
				
				// The subquery's opening parenthesis is part of the literal text and is closed by
				// the next call, so both calls must stay together.
				builder.appendAND().append("RECEIPT_HEADER_KEY IN ").append("(SELECT RECEIPT_HEADER_KEY " + "FROM YFS_RECEIPT_HEADER WHERE").appendString("SHIPMENT_KEY", "=", getShipment_Key());
				builder.appendCloseParenthesis();
				builder.appendGroupBy("ITEM_ID, UOM");
				Statement stmnt = null;
				ResultSet oRS = null;
				try { 
					YFSContext oEnv = (YFSContext) this.getDBContext();
					stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Receipt_LineDBHome.getInstance()).createStatement();
					// Prepared-statement mode is switched off before the text is read, because the
					// query runs through a plain Statement with no bind step.
					builder.disablePreparedStatement();
		            oRS = stmnt.executeQuery(builder.getWhereClause());
	                this.cat.sqldebug("Executing sql [" + builder.getWhereClause() + "]");					
					int counter = 0;
	                while (oRS.next()) {
	                	counter++;
	                	// The previous group's element is massaged here because getXML only
	                	// massages the element that is finally returned. Its attributes are copied
	                	// so that the new element keeps the demand's other fields.
	                	if (counter > 1) {	// split the order line 
	                		WMSLPNTypeHelper.getInstance().massageOutputElement(getDBContext(), outElement);
	                		doc.getDocumentElement().appendChild(outElement);
		                	YFCElement outElement1 = doc.createElement(elementName);
		                	outElement1.setAttributes(outElement.getAttributes());
		                	outElement = outElement1;
	                	}
	                	// Item and unit of measure are taken from the row only when the demand has
	                	// none of its own, and they are trimmed of padding.
	                	if (YFCUtils.isVoid(this.getItem_Id()) && !YFCObject.isVoid(oRS.getString(1)))
	                		outElement.setAttribute("ItemId", oRS.getString(1).trim());
	                	if (YFCUtils.isVoid(this.getUom()) && !YFCObject.isVoid(oRS.getString(3)))
	                		outElement.setAttribute("UnitOfMeasure", oRS.getString(3).trim());
	                	// The SUM column is read as text and parsed; the GROUP BY keeps each row
	                	// to a single item and UOM.
	                	outElement.setAttribute("ReceivedQuantity",Double.parseDouble(oRS.getString(2).trim()));
	                	// For a finite demand with zero demand quantity, the received sum is
	                	// reported as the demand quantity. For a satisfied demand with zero
	                	// satisfied quantity, the sum is reported as the satisfied quantity.
	                	if(!YFCCommon.equals("Y", this.getIs_Infinite_Demand()) && this.getDemand_Qty()==0)
	                		outElement.setAttribute("DemandQty",Double.parseDouble(oRS.getString(2).trim()));	                	
	                	if(YFCCommon.equals("Y", this.getDemand_Satisfied())&&this.getSatisfied_Qty()==0)
	                		outElement.setAttribute("SatisfiedQty", Double.parseDouble(oRS.getString(2).trim()));
	                }
		        } catch (SQLException sqlex) {
		        	// SQL failures are rethrown wrapped in YFCException.
		        	YFCException.throwException(new YFCException(sqlex));
		        } finally {
		        	// The result set is closed before the statement, and a failure while closing
		        	// is also wrapped.
		        	try {
			        	if (oRS != null)
			        			oRS.close();
			        	YFSEntityDBHome.closeStatement(stmnt);
		            } catch (SQLException se) {
		                throw new YFCException(se);
		            }
		        }
			}
		return outElement;
	}

	/**
	 * With no order header record loaded, an Order child is added, holding only OrderNo and
	 * DocumentType, and only when an order number is set. Otherwise the header's own XML, built
	 * from the same template, is appended.
	 */
	protected void getOrderXML(YFCElement retVal, YFCElement template) {
    	if (this.getOrder_Header() == null) {
    		if (!YFCObject.isVoid(this.getOrder_No())) {
    			YFCElement orderElem = retVal.createChild("Order");
    			orderElem.setAttribute("OrderNo", this.getOrder_No());
    			orderElem.setAttribute("DocumentType", this.getDocument_Type());
    		}
    		return;
    	}
    	YFCElement child = this.getOrder_Header().getXML(retVal.getOwnerDocument(),template, "Order");
    	retVal.appendChild(child);
    }

    /**
     * Throws WMS00076 with the table code and the old and new values when attrName has an old
     * value and validation has not been switched off through ignoreValidation.
     */
    private void disallowModification(String attrName)
    {
        if(isModified(attrName))
        if(!isIgnoreValidation())
        {
            YFCException e = new YFCException("WMS00076");
            e.setAttribute("TableName", getTableCode());
            e.setAttribute(attrName + "(old)", getOldValue(attrName).toString());
            e.setAttribute(attrName + "(new)", getValue(attrName).toString());
            throw e;
        }
    }

	/**
	 * An attribute counts as modified when an old value is held for it.
	 */
	private boolean isModified(String attrName)
    {
        return getOldValue(attrName) != null;
    }	
	
	public YFS_Activity_Demand readXML(YFCElement element)
    {
        // The base class applies the element first, so every check below runs on the incoming
        // values.
        YFS_Activity_Demand oOld = super.readXML(element);
        // For an existing record, a changed DemandQty recomputes the satisfied flag. Demand 10
        // with satisfied 4 gives N; demand 4 with satisfied 4 gives Y.
        if(!isNewRecord())
        {
        	if(getOldValue("DemandQty")!=null)
        		if(getDemand_Qty()>getSatisfied_Qty())
        			setDemand_Satisfied("N");
        		else
        			setDemand_Satisfied("Y");
        	// Every key and natural-key attribute listed below must then be unchanged, or the read
        	// fails.
        	disallowModification("ActivityDemandKey");
            disallowModification("Node");
            disallowModification("FromActivityGroup");
            disallowModification("ForActivityCode");
            disallowModification("ShipmentKey");
            disallowModification("WorkOrderKey");
            disallowModification("OrganizationCode");
            disallowModification("ItemId");
            disallowModification("UnitOfMeasure");
            disallowModification("ProductClass");
            disallowModification("Segment");
            disallowModification("SegmentType");
            disallowModification("InventoryStatus");
            disallowModification("ForMoveRequestLineKey");
            disallowModification("ForWorkOrderKey");
            disallowModification("ForShipmentLineKey");
        } else {
        	// A new record always starts unsatisfied.
        	setDemand_Satisfied("N");
        }        
        // A demand location must exist at the demand's node and may not be VIRTUAL or INTRANSIT.
        // WMS00002 and WMS00067 carry the node and location ID back to the caller.
        if (!YFCObject.isVoid(getDemand_Location_Id())) {
            PLTQueryBuilder sWhereClauseBuilder = getLocationQuery(getNode_Key(), getDemand_Location_Id());
            YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(getDBContext(), sWhereClauseBuilder);
            if (oLoc == null) {// user has passed a invalid location
                YFCException e = new YFCException("WMS00002");
                e.setAttribute("TableName", YFS_Location.getTableCode());
                e.setAttribute("Node", getNode_Key());
                e.setAttribute("LocationId", getDemand_Location_Id());
                throw e;
            } else if (YFCObject.equals(oLoc.getLocation_Type(), "VIRTUAL") || YFCObject.equals(oLoc.getLocation_Type(), "INTRANSIT")) {					
					YFCException e = new YFCException("WMS00067");
					e.setAttribute("TableName", YFS_Location.getTableCode());
					e.setAttribute("Node", getNode_Key());
					e.setAttribute("LocationId", getDemand_Location_Id());
					e.setAttribute("LocationType", oLoc.getLocation_Type());
					throw e;
			}
        }
        // A demand with no item carries no quantities.
        if(YFCObject.isVoid(getItem_Id())) {
			setSatisfied_Qty(0.0D);
			setDemand_Qty(0.0D);
		}
		// Satisfied quantity is capped at the demand quantity, so 12 satisfied against 10 demanded
		// becomes 10. The satisfied flag set above is not recomputed after this cap or after the
		// zeroing.
		if(getSatisfied_Qty() > getDemand_Qty())
			setSatisfied_Qty(getDemand_Qty());
        return oOld;
    }
	
	/**
	 * Builds the where clause that matches one location by node key and location ID.
	 */
	PLTQueryBuilder getLocationQuery(String sNodeKey, String sDemand_Location_Id) {
        PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
        sWhereClauseBuilder.appendString("NODE_KEY", "=", sNodeKey);
        sWhereClauseBuilder.appendAND().appendString("LOCATION_ID", "=", sDemand_Location_Id);        
        return sWhereClauseBuilder;
	}
    
	/**
	 * The hash covers the natural-key fields that equals compares and readXML locks on an existing
	 * record. Null fields enter the text as "null", and the activity demand key is not part of it.
	 */
	@Override
	public int hashCode() {
        String key = getNode_Key() + getFrom_Activity_Group() + 
        		getFor_Activity_Code() + getShipment_Key() + getWork_Order_Key() + getFor_Shipment_Line_Key() +
        		getFor_Work_Order_Key() + getFor_Move_Request_Line_Key() +  
        		getOrganization_Code() + getItem_Id() + getUom() + getProduct_Class()+    	
        		getInventory_Status() + getSegment_Type() + getSegment();        
		
        // The concatenated text is never null, so getHashCode never takes its zero branch here.
        int iHashCode = getHashCode(key);
       
        if(cat.isDebugEnabled())
        	this.cat.debug("Inside hascode..." + iHashCode);
        
        return iHashCode;
        
    } 	    

	
	 private int getHashCode(Object o)
	    {
	        return o != null ? o.hashCode() : 0;
	    }
	 
	 /**
	  * After the base class runs, each unique attribute present on the element overrides the field
	  * already set.
	  */
	 public void setUniqueAttributes(YFCElement element) {
			// Attributes present with a null value are stored as a blank
			
			super.setUniqueAttributes(element);
			
				if(element.hasAttribute("Node"))
				{
					String Node_KeyValue = element.getAttribute("Node");
					Node_KeyValue=Node_KeyValue == null ? " ":Node_KeyValue;
					setNode_Key(Node_KeyValue);
				}
						
				if(element.hasAttribute("FromActivityGroup"))
				{
					String From_Activity_GroupValue = element.getAttribute("FromActivityGroup");
					From_Activity_GroupValue=From_Activity_GroupValue == null ? " ":From_Activity_GroupValue;
					setFrom_Activity_Group(From_Activity_GroupValue);
				}
						
				if(element.hasAttribute("ForActivityCode"))
				{
					String For_Activity_CodeValue = element.getAttribute("ForActivityCode");
					For_Activity_CodeValue=For_Activity_CodeValue == null ? " ":For_Activity_CodeValue;
					setFor_Activity_Code(For_Activity_CodeValue);
				}
						
				if(element.hasAttribute("ShipmentKey"))
				{
					String Shipment_KeyValue = element.getAttribute("ShipmentKey");
					Shipment_KeyValue=Shipment_KeyValue == null ? " ":Shipment_KeyValue;
					setShipment_Key(Shipment_KeyValue);
				}
				
				if(element.hasAttribute("ForShipmentLineKey"))
				{
					String For_Shipment_Line_KeyValue = element.getAttribute("ForShipmentLineKey");
					For_Shipment_Line_KeyValue=For_Shipment_Line_KeyValue == null ? " ":For_Shipment_Line_KeyValue;
					setFor_Shipment_Line_Key(For_Shipment_Line_KeyValue);
				}
						
				if(element.hasAttribute("WorkOrderKey"))
				{
					String Work_Order_KeyValue = element.getAttribute("WorkOrderKey");
					// an empty work order key is stored as null
					Work_Order_KeyValue=Work_Order_KeyValue == null || Work_Order_KeyValue.length() == 0? null :Work_Order_KeyValue;
					setWork_Order_Key(Work_Order_KeyValue);
				}
				
				if(element.hasAttribute("ForWorkOrderKey"))
				{
					String For_Work_Order_KeyValue = element.getAttribute("ForWorkOrderKey");
					For_Work_Order_KeyValue=For_Work_Order_KeyValue == null ? " ":For_Work_Order_KeyValue;
					setFor_Work_Order_Key(For_Work_Order_KeyValue);					
				}
				
				// LPN number, LPN type and demand location are set here and compared in equals,
				// but they are not in the hashCode text.
				if(element.hasAttribute("LPNNo"))
				{
					String LPN_NoValue = element.getAttribute("LPNNo");
					LPN_NoValue=LPN_NoValue == null ? " ":LPN_NoValue;
					setLPN_No(LPN_NoValue);
				}
				
				if(element.hasAttribute("ForMoveRequestLineKey"))
				{
					String For_Move_Request_Line_KeyValue = element.getAttribute("ForMoveRequestLineKey");
					For_Move_Request_Line_KeyValue=For_Move_Request_Line_KeyValue == null ? " ":For_Move_Request_Line_KeyValue;
					setFor_Move_Request_Line_Key(For_Move_Request_Line_KeyValue);
				}
						
				if(element.hasAttribute("LPNType"))
				{
					String LPN_TypeValue = element.getAttribute("LPNType");
					LPN_TypeValue=LPN_TypeValue == null ? " ":LPN_TypeValue;					
					setLPN_Type(LPN_TypeValue);
				}
						
				if(element.hasAttribute("OrganizationCode"))
				{
					String Organization_CodeValue = element.getAttribute("OrganizationCode");
					Organization_CodeValue=Organization_CodeValue == null ? " ":Organization_CodeValue;
					setOrganization_Code(Organization_CodeValue);
				}
						
				if(element.hasAttribute("ItemId"))
				{
					String Item_IdValue = element.getAttribute("ItemId");
					Item_IdValue=Item_IdValue == null ? " ":Item_IdValue;
					setItem_Id(Item_IdValue);
				}
						
				if(element.hasAttribute("UnitOfMeasure"))
				{
					String UomValue = element.getAttribute("UnitOfMeasure");
					UomValue=UomValue == null ? " ":UomValue;
					setUom(UomValue);
				}
						
				if(element.hasAttribute("ProductClass"))
				{
					String Product_ClassValue = element.getAttribute("ProductClass");
					Product_ClassValue=Product_ClassValue == null ? " ":Product_ClassValue;
					setProduct_Class(Product_ClassValue);
				}
						
				if(element.hasAttribute("InventoryStatus"))
				{
					String Inventory_StatusValue = element.getAttribute("InventoryStatus");
					Inventory_StatusValue=Inventory_StatusValue == null ? " ":Inventory_StatusValue;
					setInventory_Status(Inventory_StatusValue);
				}
				
				if(element.hasAttribute("SegmentType"))
				{
					String Segment_TypeValue = element.getAttribute("SegmentType");
					Segment_TypeValue=Segment_TypeValue == null ? " ":Segment_TypeValue;
					setSegment_Type(Segment_TypeValue);
				}
						
				if(element.hasAttribute("Segment"))
				{
					String SegmentValue = element.getAttribute("Segment");
					SegmentValue=SegmentValue == null ? " ":SegmentValue;
					setSegment(SegmentValue);
				}
				
				if(element.hasAttribute("DemandLocationId"))
				{
					String Demand_Location_IdValue = element.getAttribute("DemandLocationId");
					Demand_Location_IdValue=Demand_Location_IdValue == null ? " ":Demand_Location_IdValue;
					setDemand_Location_Id(Demand_Location_IdValue);
				}
	 }
	/**
	 * When both records have an activity demand key, the key alone decides. Otherwise the records
	 * are unequal if either side has all eighteen natural-key fields null. In any other case all
	 * eighteen fields must match.
	 */
	@Override
	public boolean equals(Object o) {
		if(cat.isDebugEnabled())
			this.cat.debug("inside equals...");
		
		if (o == null || !(o instanceof YFS_Activity_DemandBase)) return false;
				    
		YFS_Activity_DemandBase other = (YFS_Activity_DemandBase) o;		   		
			
		if (!(getActivity_Demand_Key() == null || other.getActivity_Demand_Key() == null)) {
			return equals(getActivity_Demand_Key(), other.getActivity_Demand_Key());
		}
		
		// && binds tighter than ||, so this holds when either side, taken on its own, has every
		// field null.
		if (getNode_Key() == null	&& getFrom_Activity_Group() == null && getFor_Activity_Code() == null &&
			getShipment_Key() == null && getWork_Order_Key() == null && getFor_Shipment_Line_Key() == null &&
			getFor_Work_Order_Key() == null && getFor_Move_Request_Line_Key() == null &&
			getLPN_No() == null && getLPN_Type() == null && getOrganization_Code() == null &&
			getItem_Id() == null && getUom() == null && getProduct_Class() == null &&
			getInventory_Status() == null && getSegment_Type() == null &&
			getSegment() == null &&
			getDemand_Location_Id() == null ||
			
			other.getNode_Key() == null && other.getFrom_Activity_Group() == null &&
			other.getFor_Activity_Code() == null && other.getShipment_Key() == null && 
			other.getWork_Order_Key() == null && other.getFor_Shipment_Line_Key() == null &&
			other.getFor_Work_Order_Key() == null && other.getFor_Move_Request_Line_Key() == null &&
			other.getLPN_No() == null && other.getLPN_Type() == null &&
			other.getOrganization_Code() == null && other.getItem_Id() == null &&
			other.getUom() == null && other.getProduct_Class() == null &&
			other.getInventory_Status() == null && other.getSegment_Type() == null && 
			other.getSegment() == null &&
			other.getDemand_Location_Id() == null)
			return false;	
		 
		// Records equal by these fields also agree on the hashCode subset, so they hash alike.
		return (equals(getNode_Key(), other.getNode_Key()) && equals(getFrom_Activity_Group(), other.getFrom_Activity_Group())
				&& equals(getFor_Activity_Code(), other.getFor_Activity_Code())	&& equals(getShipment_Key(), other.getShipment_Key())
				&& equals(getWork_Order_Key(), other.getWork_Order_Key()) && equals(getFor_Shipment_Line_Key(), other.getFor_Shipment_Line_Key())
				&& equals(getFor_Work_Order_Key(), other.getFor_Work_Order_Key()) && equals(getFor_Move_Request_Line_Key(), other.getFor_Move_Request_Line_Key())
				&& equals(getLPN_No(), other.getLPN_No()) && equals(getLPN_Type(), other.getLPN_Type())
				&& equals(getOrganization_Code(), other.getOrganization_Code()) && equals(getItem_Id(), other.getItem_Id())
				&& equals(getUom(), other.getUom())	&& equals(getProduct_Class(), other.getProduct_Class())
				&& equals(getInventory_Status(), other.getInventory_Status()) && equals(getSegment_Type(), other.getSegment_Type())
				&& equals(getSegment(), other.getSegment()) && equals(getDemand_Location_Id(), other.getDemand_Location_Id()));
	}


	/**
	 * The delete event is raised only after delete returns, and it carries the node key.
	 */
	public void deleteActivityDemand() {
		this.delete();
		WMSEventBridge.raiseEntityEvent(getContext(), this, "DELETE_ACTIVITY_DEMAND", "ON_SUCCESS",this.getNode_Key());
	}


	/**
	 * Shipment and WorkOrder children are dropped, and an Order child's attributes are copied onto
	 * the demand element before readXML. The element passed in is changed in place.
	 */
	public void updateActivityDemandRecord(YFCElement element) {
		YFCElement elemShipment = element.getChildElement("Shipment");
		if (elemShipment != null) {
			element.removeChild(elemShipment);
		}
		YFCElement elemWorkOrder = element.getChildElement("WorkOrder");
		if (elemWorkOrder != null) {
			element.removeChild(elemWorkOrder);
		}
		YFCElement elemOrder = element.getChildElement("Order");
		if (elemOrder != null) {
			element.setAttributes(elemOrder.getAttributes());
			element.removeChild(elemOrder);
		}
		this.readXML(element);
		// The update is written only after readXML's validation has passed.
		this.updateRecursive();
	}


	public void modifyDemandAndRaiseEvent(YFCElement inElem) {
		this.updateActivityDemandRecord(inElem);
		// The modify event is raised only after the update has completed.
		WMSEventBridge.raiseEntityEvent(getContext(), this, "MODIFY_ACTIVITY_DEMAND", "ON_SUCCESS",this.getNode_Key());
	}
	
	private YFSContext getContext(){
		return ((YFSContext) this.getDBContext());
	}	
	
    /**
     * When set through ignoreValidation, disallowModification lets key fields change on existing
     * records.
     */
    private boolean bIgnoreValidation = false;
    private boolean isIgnoreValidation()
    {
        return bIgnoreValidation;
    }
    public void ignoreValidation(boolean ignoreValidation)
    {
        bIgnoreValidation = ignoreValidation;
    }

}
