/*
 * Holds one inventory record (item, location, LPN, quantities, dates and query filters) and
 * converts it to and from XML through the YFCStruct base class. The constructor pairs field names
 * with XML attribute names through registerTag. getXML and getInstance also register the class
 * name against the element name the caller passes before they delegate to the base. equals,
 * hashCode and toString all rest on location, LPN and inventory item key, so structs that share
 * those three values count as one in hash sets and maps. printInventoryStruct dumps non-empty
 * fields by reflection, and only when debug logging is on.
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

public class WMSInventoryStruct extends YFCStruct implements Cloneable{
    
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryStruct.class);    
    
    /**
     * Each registerTag call pairs a public field with the XML name the base class uses for it;
     * lFifoNo is registered as FifoNo although it holds a String.
     */
    public WMSInventoryStruct() {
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
        registerTag("oMinShipByDate", "MinShipByDate");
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
    
    /**
     * Passes this struct and an empty primitive element name to the five-argument overload, so the
     * result gets the same ShipByDate handling.
     */
    public YFCElement getXML(YFCDocument odoc, YFCElement oTemplate, String sElementName) {
        return getXML(this, odoc, oTemplate, "", sElementName);
    }

    /**
     * overrides the getXML of YFCStruct in order to
     * blank the ShipByDate attribute if it is null or the high date
     *
     * @param o Object
     * @param odoc YFCDocument
     * @param oTemplate YFCElement
     * @param sPrimitiveElementName String
     * @param sElementName String
     * @return YFCElement
     */
    public YFCElement getXML(Object o, YFCDocument odoc, YFCElement oTemplate, String sPrimitiveElementName, String sElementName){
        // The class name is mapped to the caller's element name before the base builds the
        // element, so the output element takes the name the caller requested.
        registerTag("com.pelmevel.wms.business.common.WMSInventoryStruct", sElementName);
        YFCElement retElem = super.getXML(o, odoc, oTemplate, sPrimitiveElementName);
        
        // Only an attribute the base already wrote is checked; when ShipByDate is absent, nothing
        // is added.
        if(retElem.hasAttribute("ShipByDate")) {
          YDate dShipByDate = retElem.getYDateAttribute("ShipByDate");
          // For null date the object returned by the YFC API does not point to null, instead it is a ref 
          // to high date
          if(dShipByDate==null || dShipByDate.equals(YDate.getHighDate())) {
        	  // The attribute is kept but set empty rather than removed, so readers see
        	  // ShipByDate="" instead of the high date.
        	  retElem.setAttribute("ShipByDate", "");
          }
        }
        
        return retElem;
    }    
    
    /**
     * Builds a new struct from inElem through the base getInstance, after the same element-name
     * registration as getXML; the cast holds because WMSInventoryStruct.class is the type
     * requested.
     */
    public WMSInventoryStruct getInstance(YFCElement inElem, String sElementName){
        registerTag("com.pelmevel.wms.business.common.WMSInventoryStruct", sElementName);
        return(WMSInventoryStruct) getInstance(WMSInventoryStruct.class, inElem);
    }
    
    /**
     * Returns true if the Object is a WMSInventoryStruct
     * has same sLocationId, sInventoryItemKey and sLPN
     */
    public boolean equals(Object obj) {
        if(obj instanceof WMSInventoryStruct) {
            WMSInventoryStruct oInvObj = (WMSInventoryStruct)obj;
            // equals is called on this object's three fields, so they must be non-null; each one
            // defaults to "".
            return sLocationId.equals(oInvObj.sLocationId) && sInventoryItemKey.equals(oInvObj.sInventoryItemKey) 
                        && sLPN.equals(oInvObj.sLPN);
        } else {
            return false;
        }
    }
    
    public int hashCode() {
        // toString joins the same three fields that equals compares, so equal structs hash alike.
        // For example, location "A" with LPN "BC" and location "AB" with LPN "C" give the same
        // hash but are not equal.
        return toString().hashCode();
    }
    
    public String toString() {
        return sLocationId+sLPN+sInventoryItemKey;
    }
    
    public String printInventoryStruct() {
        
        StringBuffer stringToPrint = new StringBuffer();
        
        // With debug off the method returns an empty string and skips the reflection work.
        if(!cat.isDebugEnabled()){
            return stringToPrint.toString();
        }
        
        // This method will print out all the variables of Object
        Class myClass = this.getClass();
        stringToPrint.append(myClass.getName() + ": {");
        // getDeclaredFields lists only fields declared in the runtime class, including the private
        // oLPNHdr and the static logger.
        Field[] inventoryStructFields = myClass.getDeclaredFields();
        try{
            int i = 0;
            String fieldName = "";
            Object fieldValue = null;
            boolean printed = false;
            while(i < (inventoryStructFields.length)){
                Field f = inventoryStructFields[i];
                fieldName = f.getName();
                fieldValue = f.get(this);
                // The static logger and fields whose value isVoid judges empty are left out, so
                // only populated fields show.
                if (isVoid(fieldName) || "cat".equals(fieldName) || isVoid(fieldValue)) {
                    printed = false;
                } else {
                    stringToPrint.append(fieldName + "=\"" + fieldValue + "\"");
                    printed = true;
                }
              
                i++;
                // A separator follows only a printed field, and the debug line is logged once
                // after the last field is read.
                if (i < inventoryStructFields.length) {
                    if (printed) {
                    stringToPrint.append(", ");
                    }
                } else {
                  // The logged text ends with " }", but the returned string does not.
                  cat.debug(stringToPrint.toString() + " }");
                }
            }
        }catch(IllegalArgumentException e1){}
        catch(IllegalAccessException e2){}
        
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
    /**
     * The quantity fields start at 0.0 until set or read from XML.
     */
    public double dQuantity;
    public double dPendInQty;
    public double dPendOutQty;
    /**
     * Unlike most String fields here, lFifoNo starts as null.
     */
    public String lFifoNo;
    public YDate oShipByDate = null;
    public YDate oMinShipByDate = null;
    public String sReceiptNo="";
    public String sReceiptHeaderKey = "";
    public String sReceivingNode = "";
    public YDate oReceiptDate;
    public String sInventoryTagKey = "";
    public YFCElement oTagNode = null;
    public String sEnterpriseCode="";
    public String sLPN="";
    public String sParentLPN="";
    public String sOuterMostLPN="";
    public String sLpnDtlKey="";
    public String sLPNType="";
    public String sLPNHdrKey="";
    public String sTargetLocation="";
    public String sIsOutboundContainer="";
    public String sLPNLocationKey = "";
    public double dAllocQty;
    public String sConsolidationLPN="";
    public String sConsolidationLPNType="";
    public String sParentLPNType="";
    public String sOuterMostLPNType="";
    public boolean isAllocated = false;
    public String sFreezeLocationForPick = "";
    /**
     * Defaults to "N" and is read and written as MultipleSummaryAttributes.
     */
    public String sMultiple = "N";
    public java.util.Map oLpnTypeMap = null;
    public List oDetailsList = null;
    public java.util.Map oQryTypeMap = null;
	public java.util.Map oAttrRangeMap = null;
    public boolean isInventoryQueried = false;
    public int iMaxRecords = Integer.MAX_VALUE;
    public int iMaxDBRowsPerQuery = Integer.MAX_VALUE;
    public YFCElement oSerialElement = null;
    public java.util.List oSerialList = null;
    public String sFreezeLocationForPutaway = "";
    public String sFreezeLocationOnVariance = "";
   
    /**
     * These filter arrays start as null and are not registered as XML tags in the constructor.
     */
    public String sZones[] = null;
    public String sInventoryStatuses[] = null;
    public String sItems[] = null;
    public String sLocations[] = null;    
    public boolean bIgnoreFullLocations = false;
    public String sLpns[] = null;
    public String sGlobalItemId = "";
    public boolean bConsiderConsumableInventory = false;
	public java.util.List oConsumableInvOrgList = null;
	public java.util.Map oItemsMap = null;
	public String[] sInventoryItemKeys = null;
	public String sOwnerInventoryOrg = "";
	/**
	 * Reached only through getLPN_Hdr and setLPN_Hdr, although printInventoryStruct still reads it
	 * by reflection.
	 */
	private YFS_LPN_Hdr oLPNHdr = null;
	public boolean bSameSegment=false;
    
	public YFS_LPN_Hdr getLPN_Hdr() {
		return oLPNHdr;
	}

	public void setLPN_Hdr(YFS_LPN_Hdr hdr) {
		oLPNHdr = hdr;
	}
	
    public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (Exception ex) {
			// Any failure from super.clone is rethrown unchecked, carrying only its message.
			throw new RuntimeException(ex.getMessage());
		}
		return obj;
	}
}
