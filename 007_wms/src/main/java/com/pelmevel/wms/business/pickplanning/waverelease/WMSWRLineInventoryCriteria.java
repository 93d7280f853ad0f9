/*
 * Groups the shipment lines of a wave release that share one item UOM detail, product class,
 * segment, requested tag, serial number, activity determination and enterprise, all taken from the
 * line and objects passed to the constructor. Lines are added through addLine, which fills both an
 * ordered list and a key-to-line map. sortShipmentLines then reorders that list: it first offers
 * the list to a sort user exit, and otherwise sorts with one of two comparators chosen by a system
 * property. Remaining demand is computed by the item UOM detail over the current list, and a
 * separate sorted map totals UOM quantities per line.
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
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Represents a specific combination of inventory criteria for a wave release.
 * It tracks the shipment lines that match this criteria and computes their
 * remaining demand quantity.
 */

public class WMSWRLineInventoryCriteria
{
	private String				sProductClass	= "";
	private String				sSegmentType	= "";
	private String				sSegmentNo		= "";
	private String				sTagNo			= "";
	private String				enterpriseCode	= "";
	private double packageQty = 0;
	private YFS_Pla_Activity_Deter	oPLAActivity	= null;
	/**
	 * Set true when the line carries a requested tag number or at least one tag attribute is
	 * copied into oTag; addLine reads it to mark lines.
	 */
	private boolean				bTagAttributeDefined=false;
	/**
	 * Holds the tag attribute values copied from the constructor line's inventory attribute
	 * request, one for each name in the item's tag attribute list.
	 */
	private YFS_Shipment_Line_Req_Tag	oTag			= YFS_Shipment_Line_Req_Tag.newInstance();
	
	/**
	 * Lines stay in insertion order until sortShipmentLines reorders them; remaining demand and
	 * the user exit input are both built from this list.
	 */
	private List				 lineList	= new ArrayList();
	
	/*
	 * Map of ShipmentLineKey to shipment line
	 */
	private Map lineMap = new HashMap();

	/**
	 * Keys are WMSLineQtyMapKey, ordered by their compareTo (quantity, then line key), and values
	 * are the summed UOM quantity for that line.
	 */
	private SortedMap lineQtyMap = new TreeMap();

	private WMSWRItemUomDetail	itemUomDetail	= null;
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWRLineInventoryCriteria.class);
	private String sSerialNo = "";

	public WMSWRLineInventoryCriteria(WMSWRItemUomDetail oItemDetail, YFS_Shipment_Line oLine,
			YFS_Pla_Activity_Deter oPlaActivityDeter)
	{
		// Assigned first because setTagAttributes reads the item's tag attribute list from it.
		itemUomDetail = oItemDetail;
		sProductClass = oLine.getProduct_Class();
		setSegmentNo(oLine.getSegment());
		setSegmentType(oLine.getSegment_Type());
		setTagAttributes(oLine);
		setPlaActivity(oPlaActivityDeter);
		setSerialNo(oLine.getRequested_Serial_No());
		setEnterpriseCode(oLine.getShipment().getEnterprise_Code());
	}

	public double getRemainingDemandQuantity()
	{
		// Delegates to the item UOM detail, passing only this criteria's lines, so the result
		// reflects the lines added so far.
		return itemUomDetail.getRemainingDemandQuantity(lineList);
	}

	public void addLine(YFS_Shipment_Line oLine)
	{
		// A line is marked RequestedTagAttrs=Y only when no tag number was requested but at least
		// one tag attribute was.
		if(YFCCommon.isVoid(sTagNo))
		{
			if (isTagAttributeDefined())
			{
				cat.debug("Setting RequestedTagAttrs to Y for shipment line :"  + 
						oLine.getShipment_Line_Key());
				oLine.setAttribute("RequestedTagAttrs", "Y");
			}
		}
		lineList.add(oLine);
		// The map lets sortShipmentLinesUsingUEOutput resolve the keys returned by the user exit
		// back to these line objects.
		lineMap.put(oLine.getShipment_Line_Key(), oLine);
	}

	public void addLine(YFS_Shipment_Line oLine,Integer uomQty) {
		WMSLineQtyMapKey newObj = new WMSLineQtyMapKey(oLine,uomQty);
		// TreeMap locates and orders keys with compareTo, which looks at the quantity before the
		// line key.
		Integer obj = (Integer)lineQtyMap.get(newObj);
		if(obj == null)
		{newObj = new WMSLineQtyMapKey(oLine,uomQty);
			lineQtyMap.put(newObj, uomQty);
		}else{
			Integer temp = obj;
			double qty = uomQty.doubleValue();
			if (temp != null )
				qty = qty + temp.doubleValue();
			// The entry is removed and reinserted rather than updated in place, because changing a
			// key's quantity while it sits in the TreeMap would leave it in the wrong sorted
			// position. Example: a stored 2 plus an incoming 2 is removed, and a key with quantity
			// 4 is put back with value 4.
			lineQtyMap.remove(newObj);
			newObj.setQty(new Integer((int)qty));
			lineQtyMap.put(newObj, newObj.getQty());
		}
		if(cat.isDebugEnabled())
		printQtyMap();
		
	}
	
	public double getPackageQty() {
		
		return packageQty;
	}



	public void setPackageQty(double d) {
		
		packageQty = d;
	}



	public void sortShipmentLines(YFSContext ctx)
	{
		// Left empty, so the user exit is looked up without an enterprise code.
		String sEnterpriseCode = "";
		WMSSortShipmentLinesUE ue = null;
		// Clear the enterprise code set by a previous user exit.
		ctx.setUEParam("EnterpriseCode", "");

		boolean bSortedByUE = false;
		try
		{
			ue =
					(WMSSortShipmentLinesUE) YFSUserExitHelper.getUserExit(ctx, sEnterpriseCode,
							"wms.ue.sortShipmentLines.class");
			if (ue != null)
			{
				((WMSUserExitProxy) ue)
						.setDefaultErrorCode("wms.ue.sortShipmentLines.class");
				// The input holds every current line, each rendered through the ShipmentLine
				// element of the configured user exit template.
				YFCDocument oInDoc = this.getInputDocForUe(ctx);
				// The UE will return the Sorted Lines in a document
				YFCDocument outDoc = YFCDocument.getDocumentFor(ue.sortShipmentLines(ctx,oInDoc.getDocument()));
				cat.debug("Output from UE:" + outDoc.getDocumentElement());
				// True only when the output has at least one child; otherwise the built-in sort
				// below still runs.
				bSortedByUE = this.sortShipmentLinesUsingUEOutput(outDoc);

			}
		} catch (YFSUserExitException e)
		{
			// Wraps the user exit failure with the exit name attached, so it propagates as an
			// unchecked YFCException out of this method.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "wms.ue.sortShipmentLines.class");
			throw (ex);
		}
		if(cat.isDebugEnabled())cat.debug("Shipment Lines Sorted by UE:"+bSortedByUE);

		// Only the exact value Y selects the date sort; an unset property or any other value falls
		// back to the quantity sort.
		boolean datePropertySet = YFCObject.equals(YFSSystem.getProperty("yfs.releaseWave.SortShipmentsByDateAndKey"), "Y")?true:false;
		if(cat.isDebugEnabled())cat.debug("DateProperty set:"+datePropertySet);

		if (!bSortedByUE)
		{
			if(datePropertySet)
				// sort shipment lines by Requested_Shipment_Date and shipment key if yfs.releaseWave.SortShipmentsByDateAndKey is set to Y.
				Collections.sort(lineList, new ShipByDateComparator());	
			else
				Collections.sort(lineList, new quantityComparator());
		}
	}
	/**
	 * This method sorts the line list according to the output provided by the sorting UE. 
	 * If the method returns false, lines are sorted using the built-in sort. 
	 */
	private boolean sortShipmentLinesUsingUEOutput(YFCDocument outDoc)
	{
		// A missing or childless output leaves the current order and tells the caller to apply the
		// built-in sort.
		if (outDoc == null
				|| outDoc.getDocumentElement().getChildNodes().getLength() == 0)
		{

			return false;
		}
		// The list is rebuilt in the order the user exit returned, so lines it leaves out drop out
		// of lineList, and keys not found in lineMap are skipped.
		lineList.clear();
		Iterator ite = outDoc.getDocumentElement().getChildren();
		while (ite.hasNext())
		{
			YFCElement lineElem = (YFCElement) ite.next();
			String sLineKey = lineElem.getAttribute("ShipmentLineKey");
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) lineMap.get(sLineKey);
			if (oLine != null)
			{
				lineList.add(oLine);
			}

		}
		return true;
	}
	/**
	 * This method produces the inputXML that is to be sent to the SortShipment lines UE
	 */
	private YFCDocument getInputDocForUe(YFSContext ctx)
	{
		// Throws YFS10430 from getUserExitTemplate when no template is configured, so no input is
		// built without one.
		YFCElement inputTemplate = getUserExitTemplate(ctx);
		if(cat.isDebugEnabled())
		cat.debug("User Exit Template Obtained:"+inputTemplate);
		YFCDocument oInDoc = YFCDocument.createDocument("ShipmentLines");
		YFCElement inElem = oInDoc.getDocumentElement();
		Iterator ite = lineList.iterator();
		while (ite.hasNext())
		{
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) ite.next();
			YFCElement lineElem = oLine.getXML(oInDoc , inputTemplate.getChildElement("ShipmentLine"));
			inElem.appendChild(lineElem);
		}
		if(cat.isDebugEnabled())cat.debug("Input passed to UE:"+oInDoc.getDocumentElement());
		return oInDoc;
	}

	/**
	 * This method gets the user exit template from the template manager. 
	 */
	private YFCElement getUserExitTemplate(YFSContext ctx)
	{
		YFCDocument ueTemplateXML =
				YCPTemplateManager.getInstance().getUserExitTemplate(ctx,
						"wms.ue.sortShipmentLines.class");
		if (ueTemplateXML == null)
		{
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName", "wms.ue.sortShipmentLines.class");
			throw (ex);
		}
		return ueTemplateXML.getDocumentElement();
	}

	/**
	 * Inner class to compare shipment lines on 2 different elements: 1.Qty 2.Key  
	 */
	private class quantityComparator implements Comparator
	{
		/**
		 * Orders by ascending remaining demand from the item's tracker and breaks ties by
		 * ascending shipment line key. Example: lines with remaining 2 and 5 place the 2 first;
		 * two lines with 3 each sort by key.
		 */
		public int compare(Object obj1, Object obj2)
		{
			YFS_Shipment_Line oLine1 = (YFS_Shipment_Line) obj1;
			YFS_Shipment_Line oLine2 = (YFS_Shipment_Line) obj2;


			// first sorting by tracked demand quantity,second by line key
			double q1 =
				itemUomDetail.getTracker().getRemainingDemandQuantity(oLine1.getShipment_Line_Key());
		double q2 =
				itemUomDetail.getTracker().getRemainingDemandQuantity(oLine2.getShipment_Line_Key());
		if (q1 > q2)
		{
			return 1;
		}
		else if (q1 < q2)
		{
			return -1;
		}

		// Same remaining demand, so fall back on the shipment line key.
		return oLine1.getShipment_Line_Key().compareTo(oLine2.getShipment_Line_Key());
		}
	}


	private class ShipByDateComparator implements Comparator
	{
		/**
		 * Orders by ascending requested shipment date of each line's shipment and breaks ties by
		 * shipment key. Lines from the same shipment compare equal, and since Collections.sort is
		 * stable they keep their previous relative order.
		 */
		public int compare(Object obj1, Object obj2)
		{
			YFS_Shipment_Line oLine1 = (YFS_Shipment_Line) obj1;
			YFS_Shipment_Line oLine2 = (YFS_Shipment_Line) obj2;

			//	first sorting by requested shipment date,second by shipment key
			if(cat.isDebugEnabled())cat.debug("Comparing:"+oLine1.getShipment_Line_Key()+"|"+oLine2.getShipment_Line_Key());
			int dateComparisonValue =  oLine1.getShipment().getRequested_Shipment_Date().compareTo(oLine2.getShipment().getRequested_Shipment_Date());
			if(cat.isDebugEnabled())cat.debug("Got Result is :"+dateComparisonValue);
			if(dateComparisonValue != 0)
				return dateComparisonValue;

			// Same requested shipment date, so fall back on the shipment key.
			return oLine1.getShipment_Key().compareTo(oLine2.getShipment_Key());
		}
	}
	/**
	 * @return Returns the lineList.
	 */
	public List getLineList()
	{
		// Returns the live list, so changes made by callers alter this criteria's demand and sort
		// order.
		return this.lineList;
	}
	/**
	 * @return Returns the productClass.
	 */
	public String getProductClass()
	{
		return this.sProductClass;
	}
	/**
	 * @return Returns the segmentNo.
	 */
	public String getSegmentNo()
	{
		return this.sSegmentNo;
	}
	/**
	 * @return Returns the segmentType.
	 */
	public String getSegmentType()
	{
		return sSegmentType;
	}
	/**
	 * @return Returns the tagNo.
	 */
	public String getTagNo()
	{
		return sTagNo;
	}
	/**
	 * @return Returns the plaActivity.
	 */
	public YFS_Pla_Activity_Deter getPlaActivity()
	{
		return this.oPLAActivity;
	}
	/**
	 * @param segmentNo
	 *            The segmentNo to set.
	 */
	public void setSegmentNo(String segmentNo)
	{
		this.sSegmentNo = segmentNo;
	}
	/**
	 * @param segmentType
	 *            The segmentType to set.
	 */
	public void setSegmentType(String segmentType)
	{
		this.sSegmentType = segmentType;
	}

	/**
	 * @param tagNo
	 *            The tagNo to set.
	 */
	public void setTagNo(String tagNo)
	{
		this.sTagNo = tagNo;
	}
	/**
	 * @return Returns the tagAttributesDefined.
	 */
	public boolean isTagAttributeDefined()
	{
		return bTagAttributeDefined;
	}
	/**
	 * @param tagAttributesDefined
	 *            The tagAttributesDefined to set.
	 */
	public void setTagAttributesDefined(boolean tagAttributesDefined)
	{
		this.bTagAttributeDefined = tagAttributesDefined;
	}
	/**
	 * @return Returns the tag.
	 */
	public YFS_Shipment_Line_Req_Tag getTag()
	{
		return this.oTag;
	}
	/**
	 * @param tag
	 *            The tag to set.
	 */
	public void setTag(YFS_Shipment_Line_Req_Tag tag)
	{
		this.oTag = tag;
	}

	public String getEnterpriseCode()
	{
		return enterpriseCode;
	}

	private void setEnterpriseCode(String enterpriseCode)
	{
		this.enterpriseCode = enterpriseCode;
	}

	public void setTagAttributes(YFS_Shipment_Line oLine)
	{
		// A requested tag number takes precedence: when present, no attributes are copied into
		// oTag.
		sTagNo = oLine.getRequested_Tag_No();
		if (!YFCCommon.isVoid(sTagNo))
		{
			setTagAttributesDefined(true);
			return;
		}
		YFS_Shipment_Line_Req_Tag lineTag = oLine.getShipmentLineInvAttRequest();
		if (lineTag == null)
		{
			return;
		}
		// Only attribute names configured on the item are copied; an empty list leaves
		// bTagAttributeDefined unchanged.
		List tagList = itemUomDetail.getTagAttrList();
		if(tagList.size() <= 0)
		{
			return;
		}
		   Iterator itr = tagList.iterator();
		   while(itr.hasNext())
			  {
			   String name =  (String)itr.next();
			   // Copies the line's value for each configured name, even if that value is empty,
			   // and marks attributes as defined once any name is processed.
			   oTag.setAttrForXMLName(name, lineTag.getAttrForXMLName(name));
			   setTagAttributesDefined(true);
			  }
	}
	/**
	 * @param plaActivity
	 *            The plaActivity to set.
	 */
	public void setPlaActivity(YFS_Pla_Activity_Deter plaActivity)
	{
		this.oPLAActivity = plaActivity;
	}
	/**
	 * @return Returns the itemUomDetail.
	 */
	public WMSWRItemUomDetail getItemUomDetail()
	{
		return this.itemUomDetail;
	}

	/**
	 * Sort key for lineQtyMap that pairs a line with its accumulated quantity; equals and hashCode
	 * use only the shipment line key, while compareTo orders by quantity first.
	 */
	public static class WMSLineQtyMapKey implements Comparable
	{
		private YFS_Shipment_Line oLine;
		private Integer qty;
		
		public WMSLineQtyMapKey(YFS_Shipment_Line oLine,Integer qty)
		{
			this.oLine = oLine;
			this.qty = qty;
		}
		public Integer getQty()
		{
			return this.qty;
		}
		public void setQty(Integer q)
		{
			this.qty = q;
		}
		
		
		
		public YFS_Shipment_Line getLine()
		{
			return this.oLine;
		}
		public boolean equals(Object obj)
		{
			if(obj instanceof WMSLineQtyMapKey )
			{
				if(obj == null) return false;
				WMSLineQtyMapKey oth = (WMSLineQtyMapKey) obj;
				if(YFCCommon.equals(oth.getLine().getShipment_Line_Key(),this.oLine.getShipment_Line_Key()))
				{
					return true;
				}
				else
					return false;
			}
			else
				return false;
		}
		public int hashCode()
		{
			return this.oLine.getShipment_Line_Key().hashCode();
		}
		public int compareTo(Object o)
		{
			// The cast makes this call resolve to the typed overload below.
			return this.compareTo((WMSLineQtyMapKey)o);
		}
		/**
		 * Lower quantities sort first, and a null quantity on this key sorts before the other. On
		 * equal quantities the other key is compared against this one, giving descending line key
		 * order: keys A and B with quantity 3 each place B before A.
		 */
		public int compareTo(WMSLineQtyMapKey other)
		{
			double d1 = 0;
			double d2 = 0.0;
			
			if(this.qty == null)
			{		
				return -1;
			}
			d1 = this.qty.doubleValue();
			if(other != null)
			{
				d2 =  (other.getQty()).doubleValue();
			}
			if (d1 > d2)
			{
				return 1;
			}
			else if(d1 < d2)
			{
				return -1;
			}
			else
				return other.getLine().getShipment_Line_Key().compareTo(this.getLine().getShipment_Line_Key());
			
		}
		
	}
	public String getSerialNo() {
		return sSerialNo;
	}
	public void setSerialNo(String serialNo) {
		sSerialNo = serialNo;
	}
	/**
	 * Returns the live sorted map, keyed by WMSLineQtyMapKey with summed quantities as values.
	 */
	public Map getLineQtyMap() {
		return this.lineQtyMap;
	}
	private void printQtyMap()
	{
		// Entries come out in TreeMap order, that is by quantity and then by descending line key.
		Iterator itr = this.lineQtyMap.entrySet().iterator();
		while(itr.hasNext())
		{
			Map.Entry entry = (Map.Entry)itr.next();
			WMSLineQtyMapKey obj = (WMSLineQtyMapKey)entry.getKey();
			cat.debug("HashCode:"+obj.hashCode()+":Instance:"+obj);
			cat.debug("Line Key:"+obj.getLine().getShipment_Line_Key()+":Item:"+obj.getLine().getItem_Id()+":Qty:"+obj.getQty().intValue()+":Map Qty:"+entry.getValue());
		}
	}
}
