/*
 * Holds one inventory record as public fields and converts it to and from XML through the
 * YFCStruct base, using the attribute names paired with fields in the constructor. Before either
 * conversion, the class name is registered against the caller's element name, so the same struct
 * can read or write elements with different names. Two structs are equal when their location,
 * inventory item key and LPN match, and hashCode and toString use those same three fields. The LPN
 * header object lives only in memory and is reached through its getter and setter.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCStruct;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Inventory struct used to hold inventory detail information during processing
 * 
 */
@SuppressWarnings("serial")
public class WMSInventoryStruct extends YFCStruct implements Cloneable {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryStruct.class);

	/**
	 *	Constructor 
	 */
	
	public WMSInventoryStruct() {
		
		// Pairs each field name with the attribute name used in XML, for example
		// sFreezeLocationForPick with FreezeMoveOut; fields not paired here, such as sParentLPN or
		// dAllocQty, get no attribute name from this constructor.
		registerTag("sItemId", "ItemID");
		registerTag("sProductClass", "ProductClass");
		registerTag("sUOM", "UnitOfMeasure");
		registerTag("sInventoryOrgCode", "OrganizationCode");
		registerTag("sInventoryItemKey", "InventoryItemKey");
		registerTag("sInventoryTagKey", "InventoryTagKey");
		registerTag("sShipNode", "Node");
		registerTag("sLocationId", "LocationId");
		registerTag("sZoneKey", "ZoneKey");
		registerTag("sZoneId", "ZoneId");
		registerTag("sFreezeLocationForPick", "FreezeMoveOut");
		registerTag("sInventoryStatus", "InventoryStatus");
		registerTag("sSegmentType", "SegmentType");
		registerTag("sSegment", "Segment");
		registerTag("lFifoNo", "FifoNo");
		registerTag("sCountryOfOrigin", "CountryOfOrigin");
		registerTag("oShipByDate", "ShipByDate");
		registerTag("dQuantity", "Quantity");
		registerTag("dPendInQty", "PendInQty");
		registerTag("dPendOutQty", "PendOutQty");
		registerTag("sReceiptNo", "ReceiptNo");
		registerTag("oReceiptDate", "ReceiptDate");
		registerTag("sReceiptHeaderKey", "ReceiptHeaderKey");
		registerTag("sLPNHdrKey", "LPNHdrKey");
		registerTag("sLPN", "LPNNo");
		registerTag("sLPNType", "LPNType");
		registerTag("sEnterpriseCode", "EnterpriseCode");
		registerTag("sMultiple", "MultipleSummaryAttributes");
		registerTag("sReceivingNode", "ReceivingNode");
		registerTag("sFreezeLocationForPutaway", "FreezeMoveIn");
		registerTag("sFreezeLocationOnVariance", "FreezeOnVariance");
		registerTag("oDetailsList", "InventoryDetail");
	}

	public YFCElement getXML(YFCDocument odoc, YFCElement oTemplate,
			String sElementName) {

		// Passes this struct as the object to convert and an empty primitive element name.
		return getXML(this, odoc, oTemplate, "", sElementName);
	}

	@SuppressWarnings("rawtypes")
	public YFCElement getXML(Object o, YFCDocument odoc, YFCElement oTemplate,
			String sPrimitiveElementName, String sElementName) {
		
		// The element name is registered on every call, so the name used last decides the element
		// name for this instance.
		registerTag("com.pelmevel.wms.business.common.WMSInventoryStruct",
				sElementName);
		YFCElement retElem = super.getXML(o, odoc, oTemplate,
				sPrimitiveElementName);
		 
			// A ship-by date that is null or equal to YDate.getHighDate() is written as an empty
			// attribute.
			if(retElem.hasAttribute("ShipByDate")){
				
				YDate dShipByDate = retElem.getYDateAttribute("ShipByDate");
									
				if ( dShipByDate == null || dShipByDate.equals(YDate.getHighDate()))
					retElem.setAttribute("ShipByDate", "");
			}
						
		return retElem;
		
	}

	/**
	 * @param inElem 		Input element that should correspond to the struct
	 * @param sElementName 	Name of the element
	 * @return the struct populated from the element
	 */

	public WMSInventoryStruct getInstance(YFCElement inElem,String sElementName){

		// Registers the element name before reading, so a caller can parse an element under any
		// name into this type; the result is a new instance built by the base class, not this one.
		registerTag("com.pelmevel.wms.business.common.WMSInventoryStruct",
				sElementName);
		return (WMSInventoryStruct) getInstance(WMSInventoryStruct.class,
				inElem);
		
	}

	
	/**
	 * Method used to check if an inventory object meets another one's criteria
	 */

	public boolean equals(Object obj) {
	
			// Any object that is not a WMSInventoryStruct, including null, returns false.
			if (obj instanceof WMSInventoryStruct) {
				
				WMSInventoryStruct oInvObj = (WMSInventoryStruct) obj;
				
				// All three of location id, inventory item key and LPN must match; quantities,
				// status and all other fields are ignored.
				return ((this.sLocationId.equals(oInvObj.sLocationId) &&
						this.sInventoryItemKey.equals(oInvObj.sInventoryItemKey) &&
						this.sLPN.equals(oInvObj.sLPN)));
	
			} else {
				
				return false;
				
			}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	
	public int hashCode() {
		
		// Uses the same three fields as equals, so equal structs give the same string and the same
		// hash.
		return toString().hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	
	public String toString() {
		
		// For example, location "A1", LPN "L9" and item key "K" give "A1L9K".
		return this.sLocationId + this.sLPN + this.sInventoryItemKey;
	}
	
	public String printInventoryStruct(){
		
		StringBuffer stringToPrint = new StringBuffer();

		// When debug logging is off, nothing is built and an empty string is returned.
		if (cat.isDebugEnabled()) {

			Class myClass = this.getClass();
			stringToPrint.append(myClass.getName()+": {");
			// Covers only fields declared on the runtime class itself, not fields inherited from a
			// superclass.
			Field[] inventoryStructFields = myClass.getDeclaredFields();

			try {

				String fieldName = "";
				Object fieldValue = null;

				boolean printed = false;
				
				for (int i = 0 ; i < inventoryStructFields.length ; i++) {

					Field field = inventoryStructFields[i];

					fieldName = field.getName();
					fieldValue = field.get(this);

					// Skips the logger field and any field whose name or value is void.
					if (!(isVoid(fieldName) || "cat".equals(fieldName) || isVoid(fieldValue))) {

						stringToPrint.append(fieldName + "=\""
								+ fieldValue + "\"");
						printed = true;
					} else {
						printed = false;
					}

					// A separator follows each printed field except the last declared one, so a
					// skipped last field can leave a trailing ", ".
					if (printed && (i != (inventoryStructFields.length - 1))) {

						stringToPrint.append(", ");
					}

				}

				// The logged text ends with " }", but the returned string does not; after a
				// reflection error, the text built so far is returned and nothing is logged.
				cat.debug(stringToPrint.toString() + " }");

			}

			catch (IllegalArgumentException e) {

			}

			catch (IllegalAccessException e) {

			}
		}

		return stringToPrint.toString();
		
	}

	public String sItemId="";
	public String sProductClass="";
	public String sUOM="";
	public String sInventoryOrgCode="";
	public String sCatalogOrgCode="";
	public String sInventoryItemKey="";
	public String sShipNode="";
	public String sLocationId="";
	public String sZoneId="";
	public String sZoneKey="";
	public String sInventoryStatus="";
	public String sSegmentType="";
	public String sSegment="";
	public String sCountryOfOrigin="";
	public double dQuantity;
	public double dPendInQty;
	public double dPendOutQty;
	public String lFifoNo;
	public YDate oShipByDate=null;
	public String sReceiptNo="";
	public String sReceiptHeaderKey="";
	public String sReceivingNode="";
	public YDate oReceiptDate;
	public String sInventoryTagKey="";
	public YFCElement oTagNode=null;
	public String sEnterpriseCode="";
	public String sLPN="";
	public String sParentLPN="";
	public String sOuterMostLPN="";
	public String sLpnDtlKey="";
	public String sLPNType="";
	public String sLPNHdrKey="";
	public String sTargetLocation="";
	public String sIsOutboundContainer="";
	public String sLPNLocationKey="";
	public double dAllocQty;
	public String sConsolidationLPN="";
	public String sConsolidationLPNType="";
	public String sParentLPNType="";
	public String sOuterMostLPNType="";
	public boolean isAllocated=false;
	public String sFreezeLocationForPick="";
	/**
	 * Defaults to "N".
	 */
	public String sMultiple="N";
	public Map oLpnTypeMap=null;
	public List oDetailsList=null;
	public Map oQryTypeMap=null;
	public Map oAttrRangeMap=null;
	public boolean isInventoryQueried=false;
	/**
	 * Both record limits start at Integer.MAX_VALUE, which leaves the count effectively unbounded.
	 */
	public int iMaxRecords=Integer.MAX_VALUE;
	public int iMaxDBRowsPerQuery=Integer.MAX_VALUE;
	public YFCElement oSerialElement=null;
	public List oSerialList=null;
	public String sFreezeLocationForPutaway="";
	public String sFreezeLocationOnVariance="";
	public String[] sZones=null;
	public String[] sInventoryStatuses=null;
	public String[] sItems=null;
	public String[] sLocations=null;
	public boolean bIgnoreFullLocations=false;
	public String[] sLpns=null;
	public String sGlobalItemId="";
	public boolean bConsiderConsumableInventory=false;
	public List oConsumableInvOrgList=null;
	public Map oItemsMap=null;
	public String[] sInventoryItemKeys=null;
	public String sOwnerInventoryOrg = "";
	/**
	 * Not registered as a tag, so it is not written to or read from XML.
	 */
	private YFS_LPN_Hdr oLPNHdr = null;
	
	public YFS_LPN_Hdr getLPN_Hdr(){
		
		return oLPNHdr;		
	}
	
	public void setLPN_Hdr(YFS_LPN_Hdr oLPNHdr){
		
		this.oLPNHdr = oLPNHdr;
		
	}
	
	/**
	 * Returns a shallow copy of this struct.
	 */
	public Object clone(){
		
		Object obj = null;

		try{

			// A clone failure is rethrown unchecked, keeping only the message.
			obj = super.clone();
			
		}catch(Exception ex){

			throw new RuntimeException(ex.getMessage());
		}		
		return obj;
	}	
	
}
