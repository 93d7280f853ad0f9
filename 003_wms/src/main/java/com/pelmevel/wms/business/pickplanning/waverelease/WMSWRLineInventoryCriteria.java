/*
 * Holds one group of shipment lines that share pick activity determination, enterprise, product
 * class, segment, min ship-by date, requested tag and serial; the constructor copies these values
 * from the first line. addLine stores lines both in order and by shipment line key.
 * sortShipmentLines then reorders them either by a user exit's returned key order or, when there
 * is no exit or it returns nothing, by requested shipment date or remaining demand, chosen by a
 * system property. Remaining demand is summed through the owning WMSWRItemUomDetail.
 * WMSLineQtyMapKey pairs a line with a quantity, orders by quantity and is identified by shipment
 * line key.
 */
package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.japi.ue.WMSSortShipmentLinesUE;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Here is where we abstract out the information and process  that are done at the line-tag level
 *
 */
public class WMSWRLineInventoryCriteria {
	private String sProductClass = "";
	private String sSegmentType = "";
	private String sSegmentNo = "";	
	private String sTagNo = "";
	private String enterpriseCode = "";
	private YFS_Pla_Activity_Deter oPLAActivity = null;
	private boolean bTagAttributeDefined = false;
	
	private YFS_Shipment_Line_Req_Tag oTag = YFS_Shipment_Line_Req_Tag.newInstance();	
	private YDate dMinShipByDate = null;
	private List lineList = new ArrayList();
	private Map lineMap = new HashMap();
	
	private WMSWRItemUomDetail itemUomDetail = null;
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWRLineInventoryCriteria.class);
	
	public WMSWRLineInventoryCriteria(WMSWRItemUomDetail oItemDetail,YFS_Shipment_Line oLine,YFS_Pla_Activity_Deter oPlaActivityDeter) {
		// Must be assigned before setTagAttributes, which reads the item's tag attribute list
		// through it.
		itemUomDetail = oItemDetail;
		sProductClass = oLine.getProduct_Class();
		setSegmentNo(oLine.getSegment());
		setSegmentType(oLine.getSegment_Type());
		setTagAttributes(oLine);
		setMinShipByDate(oLine.getMin_Ship_By_Date());
		setPlaActivity(oPlaActivityDeter);
		setSerialNo(oLine.getRequested_Serial_No());
		setEnterpriseCode(oLine.getShipment().getEnterprise_Code());
	}
	
	public double getRemainingDemandQuantity() {
		return itemUomDetail.getRemainingDemandQuantity(lineList);
	}
	
	public void addLine(YFS_Shipment_Line oLine) {
		// Lines in a group that uses attribute-level tags but no tag number are marked with
		// RequestedTagAttrs=Y.
		if(YFCCommon.isVoid(sTagNo) && isTagAttributeDefined()) {		
			cat.debug("Setting RequestedTagAttrs to Y for shipment line :"+oLine.getShipment_Line_Key());
			oLine.setAttribute("RequestedTagAttrs", "Y");
		}
		lineList.add(oLine);
		// The key map lets sortShipmentLinesUsingUEOutput turn returned keys back into line
		// objects.
		lineMap.put(oLine.getShipment_Line_Key(),oLine);
	}
	
	public void sortShipmentLines(YFSContext ctx) {
		String sEnterpriseCode = "";
		WMSSortShipmentLinesUE ue = null;
		// The exit is looked up with an empty enterprise code, and the EnterpriseCode parameter is
		// set empty to match.
		ctx.setUEParam("EnterpriseCode", "");
		boolean bSortedByUE = false;
		try {
			 ue = (WMSSortShipmentLinesUE)YFSUserExitHelper.getUserExit(ctx,sEnterpriseCode,"wms.ue.sortShipmentLines.class");
			 if(ue!=null) {
				 ((WMSUserExitProxy)ue).setDefaultErrorCode("wms.ue.sortShipmentLines.class"); 
		
				 YFCDocument inDoc = getInputDocForUe(ctx);			
				 YFCDocument outDoc = YFCDocument.getDocumentFor(ue.sortShipmentLines(ctx, inDoc.getDocument()));			
					cat.debug("Output from UE:"+outDoc.getDocumentElement());		
					bSortedByUE = sortShipmentLinesUsingUEOutput(outDoc);		
			 }
		}
		catch (YFSUserExitException err) {
			// A user exit failure is rethrown as a YFCException tagged with the exit name.
			YFCException ex2 = new YFCException(err, err.getMessage());
			ex2.setAttribute("UserExit","wms.ue.sortShipmentLines.class" );			
			throw ex2;
		} 
		
		cat.debug("Shipment Lines Sorted by UE:"+bSortedByUE);
		// The fallback sort applies only when the exit was absent or returned no children. A
		// property value of Y sorts by date; anything else sorts by remaining quantity.
		boolean datePropertySet = YFCObject.equals(YFSSystem.getProperty("yfs.releaseWave.SortShipmentsByDateAndKey"), "Y");
		cat.debug("DateProperty set:"+datePropertySet); 
		if(!bSortedByUE) {
			if(datePropertySet) {
				Collections.sort(lineList, new ShipByDateComparator());
			} 
			else
			{
				Collections.sort(lineList, new quantityComparator());				
			}
		}
			
	}
	
	private boolean sortShipmentLinesUsingUEOutput(YFCDocument outDoc) {
		// An output with no child elements leaves the current order and triggers the fallback
		// sort.
		if(outDoc == null || outDoc.getDocumentElement().getChildNodes().getLength() == 0) {
			return false;
		}
		else {
			// The list is rebuilt from the returned keys alone, so keys not in lineMap are skipped
			// and lines the exit omits drop out. For example, A,B,C with output C,A becomes C,A.
			lineList.clear();
			Iterator ite = outDoc.getDocumentElement().getChildren();
			while(ite.hasNext()) {
				YFCElement lineElem = (YFCElement)ite.next(); 
				String sLineKey = lineElem.getAttribute("ShipmentLineKey");
				YFS_Shipment_Line oLine = (YFS_Shipment_Line)lineMap.get(sLineKey);
				if(oLine!=null) {
					lineList.add(oLine);
				}
			}
			return true;
		}
	}
	
	/**
	 * Builds the user exit input from all lines, using the ShipmentLine element of the user exit template.
	 */
	private YFCDocument getInputDocForUe(YFSContext ctx) {
		// Throws YFS10430 when no template is configured for the exit.
		YFCElement inputTemplate = getUserExitTemplate(ctx);
		cat.debug("User Exit Template Obtained:"+inputTemplate);
		YFCDocument oInDoc = YFCDocument.createDocument("ShipmentLines");
		YFCElement inElem = oInDoc.getDocumentElement();
		for(Iterator ite = lineList.iterator(); ite.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line)ite.next();
			// Each line is serialized by the template's ShipmentLine element, so only the
			// attributes it names reach the exit.
			YFCElement lineElem = oLine.getXML(oInDoc, inputTemplate.getChildElement("ShipmentLine"));
			inElem.appendChild(lineElem);
		}
		cat.debug("Input passed to UE:"+oInDoc.getDocumentElement());
		return oInDoc;
	} 
	
	private YFCElement getUserExitTemplate(YFSContext ctx) {
		YFCDocument ueTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(
				ctx, "wms.ue.sortShipmentLines.class"); 

		   if (ueTemplateXML == null) {
			   YFCException ex = new YFCException("YFS10430");
			   ex.setAttribute("UserExitName","wms.ue.sortShipmentLines.class" );		
			   throw ex;
		   }
		   return ueTemplateXML.getDocumentElement();
	}
	
	private class quantityComparator implements Comparator {
		// Lines with lower remaining quantity come first.
			public int compare(Object obj1,Object obj2) {
				YFS_Shipment_Line oLine1 = (YFS_Shipment_Line)obj1;
				YFS_Shipment_Line oLine2 = (YFS_Shipment_Line)obj2;
				// Remaining demand comes from the shared tracker; e.g. lines with 2 and 5
				// remaining sort as 2 then 5, and ties fall back to ascending shipment line key.
				double q1 =  itemUomDetail.getTracker().getRemainingDemandQuantity(oLine1.getShipment_Line_Key());
				double q2 =  itemUomDetail.getTracker().getRemainingDemandQuantity(oLine2.getShipment_Line_Key());
				if(q1 > q2) {
					return 1;
				}
				else if(q1 < q2) {
					return -1;
				}
				else {
					// ambiguous - sort by shipment line key so that atleast it will pick the lines in the same order
					// everytime.
					return oLine1.getShipment_Line_Key().compareTo(oLine2.getShipment_Line_Key());
				}
			}
	}
	
	/**
	 * Class to enable the comparison of shipments on the basis of RequestedShipmentDate. What
	 * this essentially means is that we want the ordering to happen thus: shipments having
	 * RequestedShipmentDate earlier would be picked first. We have used a compund key to ensure
	 * a no-collision compare using primary key and secondary key.
	 */
	private class ShipByDateComparator implements Comparator {
	public int compare(Object obj1,Object obj2) {
		YFS_Shipment_Line oLine1 = (YFS_Shipment_Line)obj1;
		YFS_Shipment_Line oLine2 = (YFS_Shipment_Line)obj2;
		cat.debug("Comparing:"+oLine1.getShipment_Line_Key()+"|"+oLine2.getShipment_Line_Key());
		// Ties on date fall back to shipment key, so lines of one shipment compare equal and keep
		// their relative order, since Collections.sort is stable.
		int dateComparisonValue = oLine1.getShipment().getRequested_Shipment_Date().compareTo(oLine2.getShipment().getRequested_Shipment_Date());
		cat.debug("Got Result is :"+dateComparisonValue);
		if(dateComparisonValue ==0) {
			return oLine1.getShipment_Key().compareTo(oLine2.getShipment_Key());
		}
		else {
			return dateComparisonValue;
		}
	}
	
	}
	
	public List getLineList() {
		return lineList;
	}
	public String getProductClass() {
		return sProductClass;
	}
	public String getSegmentNo() {
		return sSegmentNo;
	}
	public String getSegmentType() {
		return sSegmentType;
	}
	
	public YDate getMinShipByDate() {
		return dMinShipByDate;
	}
	public String getTagNo() {
		return sTagNo;
	}
	public YFS_Pla_Activity_Deter getPlaActivity() {
		return oPLAActivity;
	}
	public void setSegmentNo(String segmentNo) {
		this.sSegmentNo = segmentNo;
	}
	
	public void setSegmentType(String segmentType) {
		this.sSegmentType = segmentType;
	}
	
	public void setMinShipByDate(YDate date) {
		dMinShipByDate = date;
	}
	public void setTagNo(String tagNo) {
		this.sTagNo = tagNo;
	}
	public boolean isTagAttributeDefined() {
		return bTagAttributeDefined;
	}
	public void setTagAttributesDefined(boolean defined) {
		this.bTagAttributeDefined = defined;
	}
	public YFS_Shipment_Line_Req_Tag getTag() {
		return oTag;
	}
	public void setTag(YFS_Shipment_Line_Req_Tag oTag) {
		this.oTag = oTag;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}
	private void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}
	/**
	 * A requested tag number takes precedence and marks the tag as defined. Otherwise each item
	 * tag attribute is copied from the line's request into oTag, and the flag is set only if the
	 * line has a request and the item list is not empty.
	 */
	public void setTagAttributes(YFS_Shipment_Line oLine) {
		sTagNo = oLine.getRequested_Tag_No();		
		if(!YFCCommon.isVoid(sTagNo)) {
			setTagAttributesDefined(true);
			return;
		}
		YFS_Shipment_Line_Req_Tag lineTag = oLine.getShipmentLineInvAttRequest();
		if(lineTag == null) {
			return;
		}
		List tagList = itemUomDetail.getTagAttrList();
		if(tagList.size()<=0) {
			return;
		}
		for(Iterator itr = tagList.iterator();itr.hasNext();) {
			String name = (String)itr.next();
			// The flag is set even when the line's value for the attribute is empty.
			oTag.setAttrForXMLName(name, lineTag.getAttrForXMLName(name));
			setTagAttributesDefined(true);
		}
	}
	public void setPlaActivity(YFS_Pla_Activity_Deter plaActivity) {
		this.oPLAActivity = plaActivity;
	}
	
	public WMSWRItemUomDetail getItemUomDetail() {
		return itemUomDetail;
	}
	
	/**
	 * Equality and hash use only the shipment line key, so changing the quantity with setQty does
	 * not change identity.
	 */
	public static class WMSLineQtyMapKey implements Comparable{
		private YFS_Shipment_Line oLine;		
		private Integer qty;
				
		public WMSLineQtyMapKey(YFS_Shipment_Line oLine,Integer qty) {
			this.oLine = oLine;
			this.qty = qty;
		}
		public Integer getQty() {
			return qty;
		}
		public void setQty(Integer q) {			
			qty = q;
		}
		public YFS_Shipment_Line getLine() {
			return oLine;
		}
		
		public boolean equals(Object obj) {
			if(obj instanceof WMSLineQtyMapKey) {
				if(obj == null) {
					return false;
				}
				WMSLineQtyMapKey oth = (WMSLineQtyMapKey)obj;			
				if(YFCCommon.equals(oth.getLine().getShipment_Line_Key(), oLine.getShipment_Line_Key())) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}			
		}
		public int hashCode() {
			return oLine.getShipment_Line_Key().hashCode();
		}
		
		public int compareTo(Object o) { 
			return compareTo((WMSLineQtyMapKey)o);
		}

		/**
		 * Lower quantity goes first; on equal quantities the shipment line keys are compared in descending order.
		 */
		public int compareTo(WMSLineQtyMapKey other) {
			// A key with no quantity always sorts before the other one.
			if(qty == null) {
				return -1;
			}
			double d1 = qty.doubleValue();
			double d2 = 0.0;
			if(other!=null) {
				d2 = other.getQty().doubleValue();				
			}
			if(d1 > d2) {
				return 1;
			}
			else if(d1 < d2) { 
				return -1;
			}
			else {
				//equal quantities: compare by key, so that atleast its consistent
				return (other.getLine().getShipment_Line_Key().compareTo(getLine().getShipment_Line_Key()));
				
			}
			
		}
		
	}
	
	/**
	 * Starts empty; the constructor replaces it with the first line's requested serial, which
	 * doesSerialMatch compares.
	 */
	private String sSerialNo="";
	public String getSerialNo()
	{
		return sSerialNo;
	}
	public void setSerialNo(String sSerialNo)
	{
		this.sSerialNo=sSerialNo;
	}

	
}
