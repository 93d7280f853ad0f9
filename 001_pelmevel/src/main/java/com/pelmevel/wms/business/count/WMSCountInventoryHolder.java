/*
 * Holds, for one transaction, a warehouse node's location inventory parsed from a node inventory
 * element tree, and looks up records by item and unit of measure. getInstance returns the holder
 * kept in the transaction cache, and readInventory parses the element once into nested inner
 * objects: node, location list, location record, item, detail list, detail and tag. While the
 * location list is built, each location record is also filed in a map keyed by item ID and unit of
 * measure, and getLocationInventoryList reads that map. readInventory must succeed with a non-null
 * element before any lookup, because the lookup goes through the parsed node inventory.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMSCountInventoryHolder {
 
	// One holder per transaction, kept in the transaction cache
	public static WMSCountInventoryHolder getInstance(YFSContext ctx)
    {
        WMSTransactionCache cache = (WMSTransactionCache)WMSFactory.getInstance().getCache(ctx);
        WMSCountInventoryHolder holder = (WMSCountInventoryHolder)cache.getTransactionSingleton(com.pelmevel.wms.business.count.WMSCountInventoryHolder.class);
        // The first call in a transaction finds nothing and registers a new holder, so every later
        // call in the same transaction shares it and its parsed inventory.
        if(holder == null)
        {
            holder = new WMSCountInventoryHolder();
            cache.registerTransactionSingleton(com.pelmevel.wms.business.count.WMSCountInventoryHolder.class, holder);
        }
        return holder;
    }
 private WMSCountInventoryHolder() {
 
 }
 private static YFCLogCategory cat = YFCLogCategory.instance(com.pelmevel.wms.business.count.WMSCountInventoryHolder.class);
 /**
  * Stays null until readInventory gets a non-null element, and is never replaced after that.
  */
 private NodeInventory cachedNodeInv = null;
 
 public void readInventory(YFCElement getNodeInvElem){
	 // Only the first non-null element is parsed, and later calls are ignored even if they pass a
	 // different element. A null element leaves the holder unparsed and unregistered.
	 if(cachedNodeInv == null && getNodeInvElem != null){
		 cachedNodeInv = new NodeInventory(getNodeInvElem);
		 isRegistered =  true;
	 } 
 }

 /**
  * Becomes true only when readInventory has parsed an element, so it shows whether lookups have
  * data behind them.
  */
 private boolean isRegistered = false;
 
 /**
  * Returns false on a fresh holder and after calls to readInventory with only null elements.
  */
 public boolean isRegistered(){
	 return isRegistered;
 }
 /**
  * Precondition: readInventory has parsed an element that had a LocationInventoryList child.
  * Otherwise the chained calls dereference null. A hit returns the indexed list itself, not a
  * copy, so changes to it change later lookups.
  */
 public List getLocationInventoryList(String itemId, String uom){
	 return cachedNodeInv.getLocationInventoryList().getLocationInventory(itemId, uom);
 }

	public class NodeInventory {
		public String			Node = "";
		public String getNode() {return Node;}
		public void setNode(String val) {Node = val;}
		public String			InventoryOrganizationCode = "";
		public String getInventoryOrganizationCode() {return InventoryOrganizationCode;}
		public void setInventoryOrganizationCode(String val) {InventoryOrganizationCode = val;}
		public String			EnterpriseCode = "";
		public String getEnterpriseCode() {return EnterpriseCode;}
		public void setEnterpriseCode(String val) {EnterpriseCode = val;}
		public LocationInventoryList LocationInventoryList = null;
		public LocationInventoryList getLocationInventoryList() {return LocationInventoryList;}
		public void setLocationInventoryList(LocationInventoryList val) {LocationInventoryList = val;}
		/**
		 * Reads the three node attributes. The location list child is optional and stays null when
		 * missing, which the holder's lookup does not check.
		 */
		private NodeInventory(YFCElement element){
			setNode(element.getAttribute("Node"));
			setInventoryOrganizationCode(element.getAttribute("InventoryOrganizationCode"));
			setEnterpriseCode(element.getAttribute("EnterpriseCode"));
			YFCElement LocationInventoryListElem = element.getChildElement("LocationInventoryList");
			if(LocationInventoryListElem != null){
				setLocationInventoryList(new LocationInventoryList(LocationInventoryListElem));
			}	
		}
	}

	public class LocationInventoryList {
		// "ItemID|UnitOfMeasure" -> list of LocationInventory
		Map itemUomMap = new HashMap();
		/**
		 * Kept as the attribute's text and never compared with how many records were parsed.
		 */
		public String			TotalNumberOfRecords = "";
		public String getTotalNumberOfRecords() {return TotalNumberOfRecords;}
		public void setTotalNumberOfRecords(String val) {TotalNumberOfRecords = val;}
		public List				LocationInventory = new ArrayList();
		public List getLocationInventory() {return LocationInventory;}
		/**
		 * Appends to the flat list and to the item/UOM index together, so both stay in step.
		 * Adding straight to the list returned by getLocationInventory() skips the index.
		 */
		public void addLocationInventory(LocationInventory val) {
			LocationInventory.add(val);
			populateItemUomMap(val);
		}
		/**
		 * Builds the key by joining item ID and unit of measure with a bar, e.g. item "ABC" and
		 * UOM "EACH" give "ABC|EACH". Records with the same key share one list in the order they
		 * were parsed. The record must carry an InventoryItem, or the first line fails.
		 */
		public void populateItemUomMap(LocationInventory val){
			String item = val.getInventoryItem().getItemID();
			String uom = val.getInventoryItem().getUnitOfMeasure();
			String sKey = item + "|" + uom;
			Object value = itemUomMap.get(sKey);
			if(value != null){
				List aList = (List)itemUomMap.get(sKey);
				aList.add(val);
			}else{
				List aList = new ArrayList();
				aList.add(val);
				itemUomMap.put(sKey, aList);
			}
		}
		
		/**
		 * Uses the same key format as populateItemUomMap. A miss returns a new empty list that is
		 * not stored, so callers never get null and the map does not grow.
		 */
		public List getLocationInventory(String item, String uom) {
			String sKey = item + "|" + uom;
			Object value = itemUomMap.get(sKey);
			if(value == null) return new ArrayList();
			return (List)value;
		}		
		/**
		 * Each matching element becomes a record in node-list order, added through
		 * addLocationInventory, so the index is complete once the constructor returns.
		 */
		private LocationInventoryList(YFCElement element){
			setTotalNumberOfRecords(element.getAttribute("TotalNumberOfRecords"));
			YFCNodeList LocationInventoryElemList = element.getElementsByTagName("LocationInventory");
			for(int i=0; i<LocationInventoryElemList.getLength(); i++){
				YFCElement LocationInventoryElem = (YFCElement)LocationInventoryElemList.item(i);
				addLocationInventory(new LocationInventory(LocationInventoryElem));
			}	
		}
	}

	public class LocationInventory {
		public String			InventoryItemKey = "";
		public String getInventoryItemKey() {return InventoryItemKey;}
		public void setInventoryItemKey(String val) {InventoryItemKey = val;}
		public String			MultipleSummaryAttributes = "";
		public String getMultipleSummaryAttributes() {return MultipleSummaryAttributes;}
		public void setMultipleSummaryAttributes(String val) {MultipleSummaryAttributes = val;}
		public String			LocationId = "";
		public String getLocationId() {return LocationId;}
		public void setLocationId(String val) {LocationId = val;}
		public String			ZoneId = "";
		public String getZoneId() {return ZoneId;}
		public void setZoneId(String val) {ZoneId = val;}
		public double			Quantity = 0.0;
		public double getQuantity() {return Quantity;}
		public void setQuantity(double val) {Quantity = val;}
		public InventoryItem	InventoryItem = null;
		public InventoryItem getInventoryItem() {return InventoryItem;}
		public void setInventoryItem(InventoryItem val) {InventoryItem = val;}
		public ItemInventoryDetailList	ItemInventoryDetailList = null;
		public ItemInventoryDetailList getItemInventoryDetailList() {return ItemInventoryDetailList;}
		public void setItemInventoryDetailList(ItemInventoryDetailList val) {ItemInventoryDetailList = val;}
		/**
		 * Quantity is read as a double. The item and detail-list children are optional and left
		 * null when missing, but a missing item makes the index step in addLocationInventory fail.
		 */
		private LocationInventory(YFCElement element){
			setInventoryItemKey(element.getAttribute("InventoryItemKey"));
			setMultipleSummaryAttributes(element.getAttribute("MultipleSummaryAttributes"));
			setLocationId(element.getAttribute("LocationId"));
			setZoneId(element.getAttribute("ZoneId"));
			setQuantity(element.getDoubleAttribute("Quantity"));
			YFCElement InventoryItemElem = element.getChildElement("InventoryItem");
			if(InventoryItemElem != null){
				setInventoryItem(new InventoryItem(InventoryItemElem));
			}	
			YFCElement ItemInventoryDetailListElem = element.getChildElement("ItemInventoryDetailList");
			if(ItemInventoryDetailListElem != null){
				setItemInventoryDetailList(new ItemInventoryDetailList(ItemInventoryDetailListElem));
			}	
		}

	}

	/**
	 * ItemID and UnitOfMeasure here supply the key under which the enclosing location record is
	 * indexed. The other fields are stored but not used for lookup.
	 */
	public class InventoryItem {
		public String			UnitOfMeasure = "";
		 public String getUnitOfMeasure() {return UnitOfMeasure;}
		 public void setUnitOfMeasure(String val) {UnitOfMeasure = val;}
		 public String			ProductClass = "";
		 public String getProductClass() {return ProductClass;}
		 public void setProductClass(String val) {ProductClass = val;}
		 public String			ItemID = "";
		 public String getItemID() {return ItemID;}
		 public void setItemID(String val) {ItemID = val;}
		 public String			OrganizationCode = "";
		 public String getOrganizationCode() {return OrganizationCode;}
		 public void setOrganizationCode(String val) {OrganizationCode = val;}
		 private InventoryItem(YFCElement element){
			 setUnitOfMeasure(element.getAttribute("UnitOfMeasure"));
			 setProductClass(element.getAttribute("ProductClass"));
			 setItemID(element.getAttribute("ItemID"));
			 setOrganizationCode(element.getAttribute("OrganizationCode"));
		 }

	}			

	/**
	 * Holds a location record's detail rows in parse order. Unlike the location list, it builds no
	 * index, so finding a row means scanning the list.
	 */
	public class ItemInventoryDetailList {
		public String			TotalNumberOfRecords = "";
		public String getTotalNumberOfRecords() {return TotalNumberOfRecords;}
		public void setTotalNumberOfRecords(String val) {TotalNumberOfRecords = val;}
		public List				ItemInventoryDetail = new ArrayList();
		public List getItemInventoryDetail() {return ItemInventoryDetail;}
		public void addItemInventoryDetail(ItemInventoryDetail val) {ItemInventoryDetail.add(val);}
		
		/**
		 * Builds one detail per matching element in node-list order. The count attribute is stored
		 * as text and not checked.
		 */
		private ItemInventoryDetailList(YFCElement element){
			 setTotalNumberOfRecords(element.getAttribute("TotalNumberOfRecords"));
			 YFCNodeList ItemInventoryDetailElemList = element.getElementsByTagName("ItemInventoryDetail");
			 for(int i=0; i<ItemInventoryDetailElemList.getLength(); i++){
					YFCElement ItemInventoryDetailElem = (YFCElement)ItemInventoryDetailElemList.item(i);
					addItemInventoryDetail(new ItemInventoryDetail(ItemInventoryDetailElem));
				}	 
			 
		 }
	}		

	
	public class ItemInventoryDetail {
		 public String			InventoryItemKey = "";
		 public String getInventoryItemKey() {return InventoryItemKey;}
		 public void setInventoryItemKey(String val) {InventoryItemKey = val;}
		 public YFCDate ShipByDate = null;
		 public YFCDate getShipByDate() {return ShipByDate;}
		 public void setShipByDate(YFCDate val) {ShipByDate = val;}
		 public String			CountryOfOrigin = "";
		 public String getCountryOfOrigin() {return CountryOfOrigin;}
		 public void setCountryOfOrigin(String val) {CountryOfOrigin = val;}
		 public String			LPNNo = "";
		 public String getLPNNo() {return LPNNo;}
		 public void setLPNNo(String val) {LPNNo = val;}
		 public String			LPNType = "";
		 public String getLPNType() {return LPNType;}
		 public void setLPNType(String val) {LPNType = val;}
		 public String			FifoNo = "";
		 public String getFifoNo() {return FifoNo;}
		 public void setFifoNo(String val) {FifoNo = val;}
		 public String			Segment = "";
		 public String getSegment() {return Segment;}
		 public void setSegment(String val) {Segment = val;}
		 public String			InventoryTagKey = "";
		 public String getInventoryTagKey() {return InventoryTagKey;}
		 public void setInventoryTagKey(String val) {InventoryTagKey = val;}
		 public String			SegmentType = "";
		 public String getSegmentType() {return SegmentType;}
		 public void setSegmentType(String val) {SegmentType = val;}
		 public String			PalletId = "";
		 public String getPalletId() {return PalletId;}
		 public void setPalletId(String val) {PalletId = val;}
		 public String			CaseId = "";
		 public String getCaseId() {return CaseId;}
		 public void setCaseId(String val) {CaseId = val;}
		 public String			ReceiptHeaderKey = "";
		 public String getReceiptHeaderKey() {return ReceiptHeaderKey;}
		 public void setReceiptHeaderKey(String val) {ReceiptHeaderKey = val;}
		 public String			InventoryStatus = "";
		 public String getInventoryStatus() {return InventoryStatus;}
		 public void setInventoryStatus(String val) {InventoryStatus = val;}
		 public double			Quantity = 0.0;
		 public double getQuantity() {return Quantity;}
		 public void setQuantity(double val) {Quantity = val;}
		 public InventoryTag InventoryTag = null; 
		 public void setInventoryTag(InventoryTag val){ InventoryTag = val;}
		 public InventoryTag getInventoryTag(){ return InventoryTag;}
		 /**
		  * Copies the attributes one by one. ShipByDate comes from getDateAttribute as a date
		  * object rather than text, and Quantity is read as a double.
		  */
		 private ItemInventoryDetail(YFCElement element){
			 setInventoryItemKey(element.getAttribute("InventoryItemKey"));
			 setShipByDate(element.getDateAttribute("ShipByDate"));
			 setCountryOfOrigin(element.getAttribute("CountryOfOrigin"));
			 setLPNNo(element.getAttribute("LPNNo"));
			 setLPNType(element.getAttribute("LPNType"));
			 setFifoNo(element.getAttribute("FifoNo"));
			 setSegment(element.getAttribute("Segment"));
			 setInventoryTagKey(element.getAttribute("InventoryTagKey"));
			 setSegmentType(element.getAttribute("SegmentType"));
			 setPalletId(element.getAttribute("PalletId"));
			 setCaseId(element.getAttribute("CaseId"));
			 setReceiptHeaderKey(element.getAttribute("ReceiptHeaderKey"));
			 setInventoryStatus(element.getAttribute("InventoryStatus"));
			 setQuantity(element.getDoubleAttribute("Quantity"));
			 // The tag comes from a child named TagDetail, not InventoryTag, and stays null when
			 // that child is missing.
			 YFCElement tagElem = element.getChildElement("TagDetail");
			 if(tagElem != null){
				 setInventoryTag(new InventoryTag(tagElem));
			 }
		 }
	}		

	
	/**
	 * Holds only the tag number. The field is named TagNo while its accessors and the source
	 * attribute use TagNumber.
	 */
	public class InventoryTag {
		public String TagNo = "";
		public String getTagNumber(){ return TagNo;}
		public void setTagNumber(String value){ TagNo = value;}
		private InventoryTag(YFCElement element){
			setTagNumber(element.getAttribute("TagNumber"));
		}
	}
}
