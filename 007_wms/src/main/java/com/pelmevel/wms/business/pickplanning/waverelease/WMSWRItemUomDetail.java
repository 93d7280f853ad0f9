package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Logically represent the Wave Released ItemUom path.
 */
public class WMSWRItemUomDetail
{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWRItemUomDetail.class);
	
	private YFS_Item item = YFS_Item.newInstance();
	
	private YFS_Item_UOM itemUom = YFS_Item_UOM.newInstance();
	
	private List lineList = new ArrayList();

	private List tagAttrList = null;
	
	private Map lineQtyMap = new HashMap();
	
	private double packageQty = 0;
	
	private WMSShipmentLineInventoryTracker oInvTracker = null;
	
	private WMSPLAActivity itemPick = new WMSPLAActivity("ItemPick", this);
	private WMSPLAActivity orderPick = new WMSPLAActivity("OrderPick", this);
	private WMSPLAActivity batchPick = new WMSPLAActivity("BatchPick", this);
	
	
	private Set inventoryUomSet = new HashSet();
	private Set productClassSet = new HashSet();
	private Set inventoryOrgCodeSet = new HashSet();
	
	/**
	 * Returns the quantity recorded for each line.
	 */
	public Map getLineQtyMap()
	{
		return lineQtyMap;
		
	}
	public WMSWRItemUomDetail(YFSContext oEnv, YFS_Item_UOM oItemUom)
	{		
		// The item is taken from the given item UOM, replacing the default instance.
		item = oItemUom.getItem();
		itemUom = oItemUom;
		oInvTracker =WMSShipmentLineInventoryTracker.getInstance(oEnv);
	}
	
	/**
	 * This constructor leaves the tracker null, and the remaining demand methods need the tracker
	 * set by the other constructor.
	 */
	public WMSWRItemUomDetail()
	{		
	}
	
	public String getItemId()
	{
		return getItem().getItem_Id();
	}
	
	public Set getLineInventoryUOMs()
	{
		return inventoryUomSet;
	}
	
	public Set getLineProductClasses()
	{
		return productClassSet;
	}
	
	public Set getInventoryOrgCodeSet()
	{
		return inventoryOrgCodeSet;
	}
	
	/**
	 * Returns the item for which this detail is created.
	 */
	public YFS_Item getItem()
	{
		return item;
	}
	/**
	 * Returns the package quantity to consume. 
	 */
	public double getPackageQty()
	{
		return packageQty;
	}
	
	public void setPackageQty(double qty)
	{
		packageQty = qty;
	}
	
	/**
	 * Returns the item uom for which this detail is created.
	 */
	public YFS_Item_UOM getItemUom()
	{
		return itemUom;
	}
	
	/**
	 * Add line for which this package detail applies.
	 */
	public void addLine(YFS_Shipment_Line oLine, Integer oQty)
	{
		lineList.add(oLine);
		lineQtyMap.put(oLine, oQty);
		// Quantities accumulate, so lines added with 3 and 5 give a packageQty of 8. A null
		// quantity fails when it is unboxed.
		packageQty = packageQty+ oQty.doubleValue();
	}
	
	/**
	 * This overload records no quantity and leaves packageQty unchanged. It collects the line's
	 * UOM, product class and inventory organization into the sets.
	 */
	public void addLine(YFS_Shipment_Line oLine)
	{
		lineList.add(oLine);
		inventoryUomSet.add(oLine.getUom());
		productClassSet.add(oLine.getProduct_Class());
		
		YFSContext oEnv = (YFSContext)oLine.getDBContext();
		// The inventory organization is found through the shipment's enterprise code in the cached
		// organization.
		YFS_Organization org = YCPFactory.getCache(oEnv).getOrganization(oEnv,oLine.getShipment().getEnterprise_Code());
		inventoryOrgCodeSet.add(org.getInventory_Organization_Code());
	}
	
	/**
	 * Return line list.
	 */
	public List getLineList()
	{
		return lineList;
	}
	
	public WMSPLAActivity getItemPickActivity()
	{
		return itemPick;
	}
	public WMSPLAActivity getOrderPickActivity()
	{
		return orderPick;
	}
	
	public WMSPLAActivity getBatchPickActivity()
	{
		return batchPick;
	}
	
	/**
	 * Returns the inventory tracker for maintaining the views of inventory available on hand.
	 */
	public WMSShipmentLineInventoryTracker getTracker()
	{
		return oInvTracker;
	}
	
	/**
	 * Returns the demand for all the lines in the package details. 
	 */
	public double getRemainingDemandQuantity()
	{
		return getRemainingDemandQuantity(lineList);			
	}
	
	/**
	 * Returns the demand for given set of lines. 
	 */
	public double getRemainingDemandQuantity(List lines)
	{
		// Sums the tracker's remaining demand per shipment line key. An empty list gives 0.
		double dQty = 0;
		for(Iterator lineItr = lines.iterator() ; lineItr.hasNext(); )
		{
			YFS_Shipment_Line oLine = (YFS_Shipment_Line)lineItr.next();
			dQty = dQty+ oInvTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key());	
		}			
		return dQty;		
	}
	
	/**
	 * Pick activity group holding the lines of one activity for this item uom.
	 */
	public class WMSPLAActivity
	{
		private Map activityLineMap = new HashMap();
		private List activityLineList = new ArrayList();
		private String sActivity = null;
		private WMSWRItemUomDetail oItemUomDetail = null;
		private List lineInventoryCriteriaList = new ArrayList();
		
		
		public WMSPLAActivity(String activity, WMSWRItemUomDetail itemUomDetail)
		{
			sActivity = activity;
			oItemUomDetail = itemUomDetail;
		}
		
		public String getActivity()
		{
			return sActivity;
		}
		
		public WMSWRItemUomDetail getItemUomDetail()
		{
			return oItemUomDetail;
		}
		
		public List getActivityLineList()
		{
			return activityLineList;
		}
		
		public Map getActivityLineMap()
		{
			return activityLineMap;
		}
		
		public void addLine(YFS_Shipment_Line oLine, YFS_Pla_Activity_Deter oPlaActDeter)
		{
			activityLineMap.put(oLine, oPlaActDeter);
			activityLineList.add(oLine);
		}
		
		public List getInventoryCriteriaList()
		{
			return lineInventoryCriteriaList;
		}
		
		/**
		 * For the set of Lines group by the supply filter attributes so that the lines can be optimized.
		 */
		public void groupLineByInvAttributes()
		{
			/**
			 * Group the set of lines for the activity based on inventory attributes. Currently the attributes supported are:
			 * INVENTORY-UOM-LEVEL
			 * ENTERPRISE CODE
			 * PLA ACTIVITY
			 * ITEM ID
			 * PRODUCT CLASS
			 * SEGMENT NO
			 * SEGMENT TYPE
			 * TAG NO
			 * SERIAL NO
			 * 
			 */
			for(Iterator itr = activityLineMap.keySet().iterator(); itr.hasNext();)
			{				
				YFS_Shipment_Line oLine = (YFS_Shipment_Line)itr.next();
				cat.debug("Grouping the Line:"+ oLine.getShipment_Line_Key());
				
				// Look for inv criteria that satisfy all the line attributes.
				YFS_Pla_Activity_Deter oActDeter = (YFS_Pla_Activity_Deter)activityLineMap.get(oLine);
				WMSWRLineInventoryCriteria obj = 
					getLineInventoryCriteriaIfExists(oLine, oActDeter, lineInventoryCriteriaList); 
				
				if(obj == null)// new criteria creation.
				{
					obj = new WMSWRLineInventoryCriteria(oItemUomDetail, oLine, oActDeter);
					lineInventoryCriteriaList.add(obj);
					cat.debug("New criteria");
				}
				else
					cat.debug("Found criteria");
				
				cat.debug("***Adding line criteria for:" + oLine.getShipment_Line_Key()+":" 
						+oLine.getItem_Id()
						+":Uom:" + itemUom.getUom());
				
				// When allocating by alternate UOM, the line is added with its recorded quantity.
				String sAllocatebasedOnAlternateUOM = YFSSystem.getProperty("yfs.releaseWave.allocation.based.on.alternateUOM");
				
				cat.debug("Property yfs.releaseWave.allocation.based.on.alternateUOM:"+sAllocatebasedOnAlternateUOM);
				
				// Only the exact value "Y" selects the alternate UOM path. Any other value, or no
				// value, adds the line without a quantity. The property is read again for every
				// line.
				boolean bAllocatebasedOnAlternateUOM = YFCObject.equals(sAllocatebasedOnAlternateUOM, "Y");
				
				if(!bAllocatebasedOnAlternateUOM){
				obj.addLine(oLine);
				continue;					
				}else{
					// The quantity comes from lineQtyMap, which only the two-argument addLine of
					// this class fills.
					obj.addLine(oLine, (Integer)lineQtyMap.get(oLine));					
				}
			}			
		}
	}
	
	/**
	 * Look for existing inventory criteria set for given line and Plan Activity.
	 * This would check for many other data attributes.
	 */
	private WMSWRLineInventoryCriteria getLineInventoryCriteriaIfExists(YFS_Shipment_Line oLine, YFS_Pla_Activity_Deter oPlaActivityDeter, List lineInventoryCriteriaList)
	{
		// The first line grouped always gets a new criteria.
		if(lineInventoryCriteriaList.size() == 0)
			return null;
		
		WMSWRLineInventoryCriteria obj = null;
		for(Iterator itr = lineInventoryCriteriaList.iterator(); itr.hasNext(); )
		{
			obj = (WMSWRLineInventoryCriteria)itr.next();
			// The activities match when both are null or both have the same deter key. A null on
			// only one side never matches.
			if(obj.getPlaActivity()!= null)
			{
				if(oPlaActivityDeter == null)
					continue;
				
				if(YFCObject.equals(obj.getPlaActivity().getPla_Activity_Deter_Key(),oPlaActivityDeter.getPla_Activity_Deter_Key()) == false)
				{
					continue;
				}
			}
			else 
			{
				if(oPlaActivityDeter != null)
					continue;
			}
			
			// Criteria with same plan activity found.
			
			// Check for enterprise code
			if(YFCCommon.equals(obj.getEnterpriseCode(), oLine.getShipment().getEnterprise_Code()) == false)
			{
				cat.debug("***********EnterpriseCode DOES NOT mATCH***********");
				continue;				
			}
			
			// Check for product class
			if(YFCCommon.equals(obj.getProductClass(), oLine.getProduct_Class()) == false)
			{								
				continue;
			}
			
			// Check for Segment and Segment Type.
			if(doesSegmentMatch(obj, oLine) == false)
			{
				cat.debug("***********SEGMENT DOES NOT mATCH***********");
				continue;
			}
			
			// Check for Tag 
			if(doesTagMatch(obj, oLine) == false)
			{
				cat.debug("***********TAG DOES NOT mATCH***********");
				continue;
			}
			
			// Check for Serial
			if(doesSerialMatch(obj, oLine) == false)
			{
				cat.debug("***********SERIAL DOES NOT MATCH***********");
				continue;
			}
			
			// The first criteria in list order that passes every check is reused.
			return obj;			
		}
		return null;
	}
	
	private boolean doesSegmentMatch(WMSWRLineInventoryCriteria obj, YFS_Shipment_Line oLine) 
	{	
		// Both segment number and segment type must match.
		if(!YFCCommon.equals(obj.getSegmentNo(), oLine.getSegment()) || !YFCCommon.equals(obj.getSegmentType(), oLine.getSegment_Type()))
			return false;
		
		return true;			
	}
	
	private boolean doesTagMatch(WMSWRLineInventoryCriteria obj, YFS_Shipment_Line oLine) 
	{	
		cat.debug("*Line TagNo:"+oLine.getRequested_Tag_No()+":Criteria:"+obj.getTagNo());
		// With no tag number on either side, the match falls back to tag attributes. A line with
		// no tag request matches only a criteria with no tag attributes defined. When either side
		// has a tag number, the two tag numbers must be equal.
		if(YFCCommon.isVoid(oLine.getRequested_Tag_No()) && YFCCommon.isVoid(obj.getTagNo()))
		{
			YFS_Shipment_Line_Req_Tag oLineTag = (YFS_Shipment_Line_Req_Tag )oLine.getShipmentLineInvAttRequest();
			
			if(oLineTag == null)				
			{							
				if(obj.isTagAttributeDefined() == false)
					return true;
				else
					return false;				
			}
			
			List tagAttributes = this.getTagAttrList(); 
			
			// Every attribute in the item's tag attribute list must hold the same value on the
			// line's tag request and on the criteria's tag.
			for(Iterator itr = tagAttributes.iterator(); itr.hasNext();)
			{
				String tagAttr = (String)itr.next();
				if(!YFCCommon.equals(oLineTag.getValue(tagAttr),obj.getTag().getValue(tagAttr)))
					return false;
			}
			return true;
			
		}
		
		if(YFCCommon.equals(obj.getTagNo(), oLine.getRequested_Tag_No()))
		{
			return true;
		}
		return false;					
	}
	
	public List getTagAttrList()
	{
		// The list is built on first use only. When the item has no tag attributes it stays empty
		// rather than null, so it is not rebuilt.
		if(tagAttrList==null)
			setTagAttrList();
		return tagAttrList;
	}
	
	public void setTagAttrList()
	{
		
		tagAttrList = new ArrayList();
		YFS_Item_Tag oItemTag = item.getInventoryTagAttributes();
		if(oItemTag == null)
			return;
		
		if(oItemTag != null)
		{
			Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
			Iterator attrItr = attrNames.iterator();
			
			while(attrItr.hasNext())
			{
				String sName = (String)attrItr.next();
				// Only attribute names whose value on the item tag equals "02" are collected.
				if(YFCCommon.equals(oItemTag.getAttrForXMLName(sName), "02"))
				{
					tagAttrList.add(sName);
					// Extension attributes are also listed without their "Extn_" prefix.
					if(sName.startsWith("Extn_"))
						tagAttrList.add(sName.substring(5)); 
					
				}				
			}
		}
	}
	
	
	private boolean doesSerialMatch(WMSWRLineInventoryCriteria obj, YFS_Shipment_Line oLine) 
	{	
		return YFCCommon.equals(obj.getSerialNo(), oLine.getRequested_Serial_No());				
	}
}
