/*
 * Records how much of an inventory struct is allotted to one location during pick planning, along
 * with boolean flags and replenishment quantities for that location. It also keeps a
 * per-shipment-line quantity tally, which addLine builds and getShipmentLineQty returns.
 * printLocationBreakUp dumps the fields by reflection at debug level, and clone copies the record.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WMSLocationBreakup implements Cloneable{

	public WMSInventoryStruct oInvStruct = null; 

	public double	dQuantity = 0;   
	public double dOverAllocatedQuantity = 0;
	public boolean	bDedicated = false;  	
	public boolean	bDynamic = false;   
	public boolean	bOverAllocated = false;   
	public boolean	bCrossDock = false; 
	public boolean  bConsidered = false;
	public boolean  bStaging = false;
	public boolean  bTaskCreated = false;
	public boolean	bConsideredForReplenishment = false;
	public YFS_SKU_Dedication  oSkuDedLocn = null;
	public boolean bReplenishedToMaxQty = false;
	public double dReplenishQuantity = 0;	
	public double dReqQty = 0;
	public YFS_Location oLocn = null;
	
	private boolean bIsSuggestedLPN = false;
	/**
	 * Keyed by shipment line, with a Double running total as the value; addLine keeps one entry
	 * per line and sums into it.
	 */
	private Map lineQtyMap = new HashMap();	

	public WMSLocationBreakup(WMSInventoryStruct oInv)
	{
		oInvStruct = oInv;
	}
	/**
	 * Object.clone copies fields shallowly, so a clone shares the same oInvStruct, oLocn,
	 * oSkuDedLocn and lineQtyMap objects with the original; only the primitive fields are
	 * independent copies.
	 */
	public Object clone() throws CloneNotSupportedException 
	{
		return (WMSLocationBreakup)super.clone();
	}
	
	public void printLocationBreakUp(boolean deepPrint)
	{
		// Returns before any reflection work when debug logging is off, so the call costs nothing
		// in normal runs.
		if ( ! cat.isDebugEnabled() ) return;
		Class myClass = this.getClass();
		Field[] inventoryStructFields = myClass.getDeclaredFields();
		try
		{
			StringBuffer stringToPrint = new StringBuffer(myClass.getName()+": {");
			String fieldName = "";
			Object fieldValue = null;
			boolean printed = false;
			for ( int i=0; ; )
			{				
				Field field = inventoryStructFields[i];
				fieldName = field.getName();
				fieldValue = field.get(this);
				// Fields whose name or value is void are left out, and so is the static logger; a
				// skipped field sets printed to false, so no separator follows it.
				if (!YFCObject.isVoid(fieldName) && !"cat".equals(fieldName) && !YFCObject.isVoid(fieldValue))
				{
					// The inventory struct is expanded through its own printInventoryStruct only
					// when deepPrint is set; otherwise it is left out of the output.
					if ("oInvStruct".equals(fieldName)) 
					{
						if (deepPrint)
						{
							stringToPrint.append(oInvStruct.printInventoryStruct());
							printed = true;
						}
					}
					else 
					{			
						stringToPrint.append(fieldName+"=\""+fieldValue+"\"");
						printed = true;
					}
				}
				else 
					printed  = false;
				// The index test comes before the separator, so no trailing comma is written after
				// the last field.
				if (++i >= inventoryStructFields.length) break;
				if (printed) stringToPrint.append(", ");
			}
			
			cat.debug(stringToPrint.toString()+" }");
		}
		catch (IllegalArgumentException iae) {}
		catch (IllegalAccessException iacce) {}
	}	
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSLocationBreakup.class);
	
	public Map getShipmentLineQty() {
	  return lineQtyMap;
	}
	
	/**
	 * Adds dQty to the running total for the line; for example, calls with 2 and then 3 leave 5.0.
	 * A void shipment line is ignored.
	 */
	public void addLine(YFS_Shipment_Line shipmentLine, double dQty) {
	  if (!YFCObject.isVoid(shipmentLine)) {
	    if (lineQtyMap.containsKey(shipmentLine)) {
        double eQty = ((Double) lineQtyMap.get(shipmentLine)).doubleValue();
	      lineQtyMap.put(shipmentLine, new Double(eQty + dQty));
	    }
	    else {
	      lineQtyMap.put(shipmentLine, new Double(dQty));
	    }
	  }
	    
	}
	
    public boolean isSuggestedLPN () 
    {
        return bIsSuggestedLPN;
    }
    
    public void setIsSuggestedLPN (boolean suggestLPN) 
    {
        bIsSuggestedLPN = suggestLPN;
    }
	
}
