package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.yfc.date.YDate;

/**
 * One quantity of an inventory item with its inventory attributes, as an LPN detail
 * (YFS_LPN_Dtl) or a location inventory row (YFS_Location_Inventory) holds it. Inventory
 * updates, audits and capacity checks handle both through this contract.
 */
public interface WMSItemInventory
{
	public YFS_Inventory_Item getInventory_Item();

	public String getInventory_Item_Key();

	public void setInventory_Item_Key(String sInventoryItemKey);

	public String getInventory_Tag_Key();

	public void setInventory_Tag_Key(String sInventoryTagKey);

	public YFS_Inventory_Tag getInventory_Tag();

	public String getInventory_Status();

	public void setInventory_Status(String sInventoryStatus);

	public double getQuantity();

	public void setQuantity(double dQuantity);

	public String getCountry_Of_Origin();

	public void setCountry_Of_Origin(String sCountryOfOrigin);

	public long getFifo_No();

	public void setFifo_No(long lFifoNo);

	public String getReceipt_Header_Key();

	public void setReceipt_Header_Key(String sReceiptHeaderKey);

	public String getSegment();

	public void setSegment(String sSegment);

	public String getSegment_Type();

	public void setSegment_Type(String sSegmentType);

	public YDate getShip_By_Date();

	public void setShip_By_Date(YDate oShipByDate);

	/**
	 * The value an attribute (by its XML name, e.g. "FifoNo") had when the record was read, or
	 * null when it has not changed.
	 */
	public Object getOldValue(String sAttrName);
}
