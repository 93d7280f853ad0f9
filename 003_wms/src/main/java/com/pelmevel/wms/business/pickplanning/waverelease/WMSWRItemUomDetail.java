/*
 * Collects the shipment lines of one item unit of measure for wave release, records the distinct
 * line UOMs, product classes and inventory organization codes they bring, and sums their remaining
 * demand through a shared inventory tracker. Three activity buckets (item, order and batch pick)
 * each pair lines with an activity determination, and groupLineByInvAttributes merges those lines
 * into WMSWRLineInventoryCriteria groups. A line joins a group when its activity, enterprise,
 * product class, segment, min ship-by date, tag and serial all match; otherwise it starts a new
 * group. Tag matching relies on a lazily built list of tag attribute names taken from the item,
 * which the criteria constructor also reads. The tracker is set only by the two-argument
 * constructor, so demand sums rely on an instance built with a context.
 */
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSWRItemUomDetail {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWRItemUomDetail.class);
	
	/**
	 * The two-argument constructor replaces these with the given item UOM and its item; the
	 * no-argument constructor keeps these fresh instances.
	 */
	private YFS_Item item = YFS_Item.newInstance();
	private YFS_Item_UOM itemUom = YFS_Item_UOM.newInstance();
	/**
	 * Every line passed to addLine, in insertion order; it is the default input of
	 * getRemainingDemandQuantity().
	 */
	private List lineList = new ArrayList();
	/**
	 * Null until getTagAttrList or setTagAttrList first runs; after that it is a list, possibly
	 * empty, and is not rebuilt.
	 */
	private List tagAttrList = null;
		
	
	//INV_TRACKER
	private WMSShipmentLineInventoryTracker oInvTracker = null;

	/**
	 * Each activity keeps a back-reference to this detail so the criteria it creates can reach the
	 * item's tag attribute list and tracker.
	 */
	private WMSPLAActivity itemPick = new WMSPLAActivity("ItemPick",this);	
	private WMSPLAActivity orderPick = new WMSPLAActivity("OrderPick",this);
	private WMSPLAActivity batchPick = new WMSPLAActivity("BatchPick",this);
		
	/**
	 * Sets drop repeats across lines, e.g. lines with UOMs EACH, EACH and CASE leave {EACH, CASE}.
	 */
	private Set inventoryUomSet = new HashSet();
	private Set productClassSet = new HashSet();
	private Set inventoryOrgCodeSet = new HashSet();
	public WMSWRItemUomDetail(YFSContext oEnv,YFS_Item_UOM oItemUom) {
		item = oItemUom.getItem();
		itemUom = oItemUom;	
		oInvTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
		
	}
	public WMSWRItemUomDetail() {
	}
	public String getItemId() {
		return getItem().getItem_Id();
	}
	// ##INV_tracker
	public Set getLineInventoryUOMs() {
		return inventoryUomSet;
	}
	// ##INV_tracker
	public Set getLineProductClasses() {
		return productClassSet;
	}
	public Set getInventoryOrgCodeSet()
	{
		return inventoryOrgCodeSet;
	}
	public YFS_Item getItem() {
		return item;
	}
	public YFS_Item_UOM getItemUom() {
		return itemUom;
	}
	/**
	 * Besides storing the line, records its UOM, product class and the inventory organization of
	 * its shipment's enterprise. Two enterprises that share one inventory organization therefore
	 * add a single code.
	 */
	public void addLine(YFS_Shipment_Line oLine) {
		lineList.add(oLine);
		
		//---INV_TRACKER---		
		inventoryUomSet.add(oLine.getUom());
		productClassSet.add(oLine.getProduct_Class());
		// The organization cache lookup uses the context the line itself carries.
		YFSContext oEnv = (YFSContext)oLine.getDBContext();
		
		YFS_Organization org = YCPFactory.getCache(oEnv).getOrganization(oEnv,oLine.getShipment().getEnterprise_Code());
		inventoryOrgCodeSet.add(org.getInventory_Organization_Code());
	}
	public List getLineList() {
		return lineList;
	}
	
	public WMSPLAActivity getItemPickActivity() {
		return itemPick;
	}
	
	public WMSPLAActivity getOrderPickActivity() {
		return orderPick;
	}
	
	public WMSPLAActivity getBatchPickActivity() {
		return batchPick;
	}
	
	public WMSShipmentLineInventoryTracker getTracker() {
		return oInvTracker;		
	}
	public double getRemainingDemandQuantity() {
		return getRemainingDemandQuantity(lineList);
		
	}
	/**
	 * Adds the tracker's remaining demand for each line's shipment line key; an empty list gives
	 * 0.0. For example, lines with 3 and 2.5 remaining give 5.5. Criteria call this with their own
	 * subset of lines.
	 */
	public double getRemainingDemandQuantity(List lines) {
		double dQty = 0.0;
		for(Iterator lineItr = lines.iterator(); lineItr.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line)lineItr.next();
			dQty += oInvTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key());
		}
		return dQty;
	}
	
	public void setTagAttrList() {
		// The list is reset before the null check, so an item without inventory tag attributes
		// ends with an empty list rather than null, and getTagAttrList will not try again.
		tagAttrList = new ArrayList();
		YFS_Item_Tag oItemTag = item.getInventoryTagAttributes();
		if(oItemTag == null) {
			return;
		}
		if(oItemTag!=null) {
			Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
			for (Iterator i = attrNames.iterator(); i.hasNext(); ) {
				String sName = (String)i.next();
				// Only attributes whose setting on the item equals "02" are kept. Extension
				// attributes are added twice, e.g. "Extn_Color" adds both "Extn_Color" and
				// "Color".
				if(YFCCommon.equals(oItemTag.getAttrForXMLName(sName),"02")) {					
					  tagAttrList.add(sName);
					  if(sName.startsWith("Extn_")) {
						  tagAttrList.add(sName.substring(5));
					  }
				}
			}			
		}
	}	
	
	/**
	 * Lines chosen for one pick activity, each mapped to its activity determination, which may be
	 * null; the list keeps arrival order.
	 */
	public class WMSPLAActivity {
		private Map activityLineMap = new HashMap();
		private List activityLineList = new ArrayList();
		private String sActivity = null;
		private WMSWRItemUomDetail oItemUomDetail = null;
		private List lineInventoryCriteriaList = new ArrayList();
		public WMSPLAActivity(String activity,WMSWRItemUomDetail itemUomDetail) {
			this.sActivity = activity;
			this.oItemUomDetail = itemUomDetail;
		}
		public String getActivity() {
			return sActivity;
		}
		public WMSWRItemUomDetail getItemUomDetail() {
			return oItemUomDetail;
		}
		
		public List getActivityLineList() {
			return activityLineList;
		}
		public Map getActivityLineMap() {
			return activityLineMap;
		}
		public void addLine(YFS_Shipment_Line oLine,YFS_Pla_Activity_Deter oPlaActDeter) {
			// The map is keyed by the line object, so adding the same line again replaces its
			// determination but appends a second list entry.
			activityLineMap.put(oLine, oPlaActDeter);
			activityLineList.add(oLine);
		}
		public List getInventoryCriteriaList() {
			return lineInventoryCriteriaList;
		}
		/**
		 * Walks the map keys in HashMap order. Each line joins the first matching criteria, or a
		 * new criteria built from that line is appended to the list.
		 */
		public void groupLineByInvAttributes() {
			for(Iterator itr = activityLineMap.keySet().iterator(); itr.hasNext();) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line)itr.next();
				cat.debug("Grouping the Line:"+oLine.getShipment_Line_Key());
				YFS_Pla_Activity_Deter oActDeter=(YFS_Pla_Activity_Deter)activityLineMap.get(oLine);
				WMSWRLineInventoryCriteria obj = getLineInventoryCriteriaIfExists(oLine,oActDeter,lineInventoryCriteriaList);
				if(obj == null) {
					// The new criteria copies its matching values from this first line, and later
					// lines are compared against them.
					obj = new WMSWRLineInventoryCriteria(oItemUomDetail,oLine,oActDeter);					
					lineInventoryCriteriaList.add(obj);
					cat.debug("New criteria");
				}
				else {
					cat.debug("Found criteria");
				}
				cat.debug("***Adding line criteria for:"+oLine.getShipment_Line_Key()+":"+oLine.getItem_Id()+":Uom:"+itemUom.getUom());
				// Runs for new criteria too, so the line that created the criteria also becomes a
				// member.
				obj.addLine(oLine);	
			}
		}
	
	}
	
	/**
	 * Checks each criteria in list order and moves on at the first failing test; it returns the
	 * first criteria that passes every test, or null.
	 */
	private WMSWRLineInventoryCriteria getLineInventoryCriteriaIfExists(YFS_Shipment_Line oLine,YFS_Pla_Activity_Deter oPlaActivityDeter,List lineInventoryCriteriaList) {
		if(lineInventoryCriteriaList.size()==0) {
			return null;
		}
		WMSWRLineInventoryCriteria obj = null;
		for(Iterator itr=lineInventoryCriteriaList.iterator(); itr.hasNext();) {
			obj = (WMSWRLineInventoryCriteria)itr.next();
			//compare plaActivity
			if(obj.getPlaActivity()!=null) {		
				// Activities match when both are null, or when both are set and have equal
				// determination keys.
				if(oPlaActivityDeter == null || !YFCObject.equals(obj.getPlaActivity().getPla_Activity_Deter_Key(),oPlaActivityDeter.getPla_Activity_Deter_Key())) {
					continue;
				}
			}
			else {
				if(oPlaActivityDeter != null) {
					continue;
				}
			}
			
			//compare EnterpriseCode
			if(!YFCCommon.equals(obj.getEnterpriseCode(),oLine.getShipment().getEnterprise_Code())) {
				cat.debug("***********EnterpriseCode DOES NOT mATCH***********");
				continue;
			}
			//compare Productclass
			if(!YFCCommon.equals(obj.getProductClass(),oLine.getProduct_Class())) {
				continue;
			}
			//compare segment
			if(!doesSegmentMatch(obj,oLine)) {
				cat.debug("***********SEGMENT DOES NOT mATCH***********");
				continue;
			}
			//compare minShipByDate
			if(!doesMinShipByDateMatch(obj, oLine)) {
				cat.debug("***********MinShipByDate DOES NOT mATCH***********");
				continue;
			}
			if(!doesTagMatch(obj, oLine)) {
				cat.debug("***********TAG DOES NOT mATCH***********");
				continue;
			}
			//compare serial
			if(doesSerialMatch(obj, oLine)) {
				return obj;				
				}
			else
			{
				cat.debug("***********SERIAL DOES NOT MATCH***********");
			}
		}
		return null;
	}
	
	private boolean doesSegmentMatch(WMSWRLineInventoryCriteria obj,YFS_Shipment_Line oLine) {
		// Both segment number and segment type must be equal.
		if(YFCCommon.equals(obj.getSegmentNo(),oLine.getSegment()) && YFCCommon.equals(obj.getSegmentType(),oLine.getSegment_Type())) {
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * Dates match when both are absent, or both are set and equal. A line without a min ship-by
	 * date joins an existing criteria that has none either.
	 */
	private boolean doesMinShipByDateMatch(WMSWRLineInventoryCriteria obj,YFS_Shipment_Line oLine) {
		cat.debug("*Line MinShipByDate :"+oLine.getMin_Ship_By_Date()+":Criteria:"+obj.getMinShipByDate());
			if(YFCCommon.isVoid(obj.getMinShipByDate()) && YFCCommon.isVoid(oLine.getMin_Ship_By_Date())) {
				return true;
			}
			if(YFCCommon.isVoid(obj.getMinShipByDate()) || YFCCommon.isVoid(oLine.getMin_Ship_By_Date())) {				
				return false;
			}
			else {
				if(YFCCommon.equals(obj.getMinShipByDate(), oLine.getMin_Ship_By_Date())) {
					return true;
				}
				else { 
					return false;
				}
			}
	}
	/**
	 * If either side carries a requested tag number, only the tag numbers are compared. Otherwise
	 * a line with no tag request matches only criteria without tag attributes, and a line with a
	 * request is compared attribute by attribute.
	 */
	private boolean doesTagMatch(WMSWRLineInventoryCriteria obj,YFS_Shipment_Line oLine) {
		cat.debug("*Line TagNo:"+oLine.getRequested_Tag_No()+":Criteria:"+obj.getTagNo());
		if(YFCCommon.isVoid(oLine.getRequested_Tag_No()) && YFCCommon.isVoid(obj.getTagNo())) {
			YFS_Shipment_Line_Req_Tag oLineTag = oLine.getShipmentLineInvAttRequest();
			if(oLineTag==null){
				//line has no requested tag attributes
				
				if(!obj.isTagAttributeDefined()) {
					return true;
				}
				
				else {
					return false;
				}
			}			
			
			//compare attribute by attribute
			List tagAttributes = getTagAttrList();
			// Example: with list [Color], a line requesting Color=Red matches a criteria tag of
			// Red but not Blue. An empty list matches any requested tag.
			for(Iterator itr = tagAttributes.iterator(); itr.hasNext();) {
				String tagAttr = (String)itr.next();				
				if(!YFCCommon.equals(oLineTag.getValue(tagAttr),obj.getTag().getValue(tagAttr))) {
					return false;
				}
			}
			return true;			
		}
		else {
			//just compare tagNo
			if(YFCCommon.equals(obj.getTagNo(),oLine.getRequested_Tag_No())) {
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	/**
	 * Builds the list on first use; later calls return the same list.
	 */
	public List getTagAttrList() {
		if(tagAttrList == null) {
			setTagAttrList();
		}
		return tagAttrList;
	}
	
	private boolean doesSerialMatch(WMSWRLineInventoryCriteria obj,YFS_Shipment_Line oLine)
	
	{
		// Exact comparison of the requested serial with the serial copied from the criteria's
		// first line.
		return YFCCommon.equals(obj.getSerialNo(), oLine.getRequested_Serial_No());
	}
	
}
